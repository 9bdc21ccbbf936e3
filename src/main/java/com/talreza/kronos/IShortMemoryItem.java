/*
 * One stored entry of a short memory: an int key paired with a message.
 */
package com.talreza.kronos;

public interface IShortMemoryItem {
    int getKey();
    void setKey(int key);
    String getMessage();
    void setMessage(String message);
}
