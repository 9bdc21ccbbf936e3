/*
 * Two-way conversion between raw bytes and a String form: encode yields text, and decode turns
 * text back into bytes.
 */
package com.talreza.kronos;

public interface Cryptor {
    String encode(byte[] original);
    byte[] decode(String original);
}
