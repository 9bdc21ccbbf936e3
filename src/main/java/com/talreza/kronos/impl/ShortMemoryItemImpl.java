/*
 * Plain mutable holder for a key and message pair, with no checks; the defaults are zero and null.
 */
package com.talreza.kronos.impl;

import com.talreza.kronos.IShortMemoryItem;

/**
 * One remembered message of ShortMemoryImpl: its key and text.
 */
public class ShortMemoryItemImpl implements IShortMemoryItem {
	int key;
	String message;

	@Override
	public int getKey() {
		return key;
	}

	@Override
	public void setKey(int key) {
		this.key = key;
	}

	@Override
	public String getMessage() {
		return message;
	}

	@Override
	public void setMessage(String message) {
		this.message = message;
	}
}
