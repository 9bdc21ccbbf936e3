/*
 * Exchange queue subclass whose give and take return the passed message unchanged, null included,
 * and whose getNextQueue returns null, naming no following queue.
 */
package com.talreza.sp.queue.process;

import com.talreza.sp.queue.AbstractExchangeQueue;

public class ProcessQueue extends AbstractExchangeQueue {
	public static String PROCESS_QUEUE = "PROCESS_QUEUE"; 
	public ProcessQueue(String queueName) {
		super(queueName);
	}
	
	@Override
	public Object give(Object msg) {
		return msg != null ? msg : null;
	}
	
	@Override
	public Object take(Object msg) {
		return msg != null ? msg : null;
	}

	@Override
	public String getNextQueue() {
		return null;
	}
}
