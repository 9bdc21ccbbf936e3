/*
 * A process-wide registry of named bounded queues. Every access goes through one lock, because the
 * QueueManager's HashMap is not synchronized. getQueue creates a missing queue on first use with
 * capacity queueSize, so poll and offer work for any name without prior registration.
 */
package com.talreza.sp.queue;

public class MultiQueue {
	private static MultiQueue multiQueue = new MultiQueue();
	private QueueManager qm;
	private Object lock;

	private int queueSize = 1000;

	private MultiQueue() {
		qm = new QueueManager();
		lock = new Object();
	}

	public static MultiQueue getInstance() {
		return multiQueue;
	}

	public Queue getQueue(String name) {
		synchronized (lock) {
			if (qm.getQueue(name) == null) {
				Queue q = new Queue(queueSize);
				qm.putQueue(name, q);
			}
			// The lookup stays inside the lock, so two threads asking for a new name share one
			// queue and don't replace each other's.
			return qm.getQueue(name);
		}
	}

	public int getQueueSize() {
		return queueSize;
	}

	/**
	 * The new size applies only to queues created after this call. Existing queues keep their
	 * capacity.
	 */
	public void setQueueSize(int queueSize) {
		this.queueSize = queueSize;
	}

	public void putQueue(String name, Queue queue) {
		synchronized (lock) {
			qm.putQueue(name, queue);
		}
	}

	/**
	 * poll returns null at once when the queue is empty, while offer blocks while the queue is
	 * full.
	 */
	public Object poll(String name) {
		return getQueue(name).get();
	}

	public void offer(String name, Object object) throws InterruptedException {
		getQueue(name).put(object);
	}

	public void remove(String name) {
		synchronized (lock) {
			qm.removeQueue(name);
		}
	}

}
