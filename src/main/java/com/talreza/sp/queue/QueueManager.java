/*
 * A plain name-to-queue map. It is not synchronized, and MultiQueue guards every call with its own
 * lock.
 */
package com.talreza.sp.queue;

import java.util.HashMap;

public class QueueManager {
	private HashMap<String, Queue> repository = new HashMap<String,Queue>();

	public Queue getQueue(String name) {
		return repository.get(name);
	}

	public void putQueue(String name, Queue queue) {
		repository.put(name, queue);
	}

	/**
	 * poll and offer here expect a queue to be registered under name already. Unlike MultiQueue,
	 * they create nothing.
	 */
	public Object poll(String name) {
		return getQueue(name).get();
	}

	public void offer(String name, Object object) throws InterruptedException {
		getQueue(name).put(object);
	}

	public void removeQueue(String name) {
		repository.remove(name);
	}

}
