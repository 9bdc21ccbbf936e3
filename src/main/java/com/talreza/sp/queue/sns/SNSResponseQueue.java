/*
 * Exchange queue subclass for SNS responses. Its give and take return the message unchanged, null
 * included, getNextQueue returns null, and main does nothing.
 */
package com.talreza.sp.queue.sns;

import com.talreza.sp.queue.AbstractExchangeQueue;

public class SNSResponseQueue extends AbstractExchangeQueue {

	public static String SNS_RES_QUEUE = "SNS_RES_QUEUE"; 
	
	public SNSResponseQueue(String queueName) {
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

	public static void main(String args[]) {
		
	}
}
