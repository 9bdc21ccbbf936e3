/*
 * A singleton with one bounded queue of 5000 items. put blocks while full, and get returns null
 * when empty.
 */
package com.talreza.sp.queue;

public class SingleQueue {
	private static SingleQueue queueManager = new SingleQueue();

	private Queue queue;

	private SingleQueue() {
		queue = new Queue(5000);
	}

	public static SingleQueue getInstance() {
		return queueManager;
	}

	public void put(Object object) throws InterruptedException {
		queue.put(object);
	}

	public Object get() {
		return queue.get();
	}

}
