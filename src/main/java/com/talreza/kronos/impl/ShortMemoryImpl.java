/*
 * Keeps the most recent keyed messages in insertion order, up to size entries, and discards the
 * oldest first.
 */
package com.talreza.kronos.impl;

import com.talreza.kronos.IShortMemory;
import com.talreza.kronos.IShortMemoryItem;

import java.util.ArrayList;
import java.util.List;

public class ShortMemoryImpl implements IShortMemory{
	int size = 100;
	List<IShortMemoryItem> memory = new ArrayList<IShortMemoryItem>();

	public IShortMemoryItem newItem(int k, String m){
		IShortMemoryItem item = new ShortMemoryItemImpl();
		item.setKey(k);
		item.setMessage(m);

		return item;
	}

	@Override
	public int getSize() {
		return size;
	}

	@Override
	public void setSize(int size) {
		this.size = size;
	}

	@Override
	public void save(int key, String message) {

		// Removes from the head until there is room, so lowering size trims several entries at
		// once. With size 100 and 100 stored items, item 0 is removed before the add.
		while(memory.size() >= this.getSize()){
			int k = 0;
			memory.remove(k);
		}

		memory.add(newItem(key, message));

	}

	@Override
	public IShortMemoryItem getRelatedItem(String message) {

		memory.forEach((item) -> {

		});

		return null;
	}


}
