/*
 * Bounded FIFO over ArrayBlockingQueue; put blocks while full, get returns null when empty.
 */
package com.talreza.sp.queue;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;

public class Queue {
	private BlockingQueue<Object> queue;

	/**
	 * size must be at least 1, or ArrayBlockingQueue throws IllegalArgumentException.
	 */
	public Queue(int size) {
		queue = new ArrayBlockingQueue<Object>(size);
	}

	public void put(Object object) throws InterruptedException {
		queue.put(object);
	}

	public Object get() {
		return queue.poll();
	}
}
