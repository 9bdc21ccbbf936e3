/*
 * Sized message store that saves keyed messages and returns one item related to a filter word.
 */
package com.talreza.kronos;

public interface IShortMemory {
    int getSize();
    void setSize(int size);
    void save(int key, String message);
    IShortMemoryItem getRelatedItem(String filterWord);
}
