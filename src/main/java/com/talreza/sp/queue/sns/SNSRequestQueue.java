/*
 * Exchange queue subclass for SNS requests. Its give and take return the message unchanged, null
 * included, and getNextQueue returns null, naming no following queue.
 */
package com.talreza.sp.queue.sns;

import com.talreza.sp.queue.AbstractExchangeQueue;

public class SNSRequestQueue extends AbstractExchangeQueue {

	public static String SNS_REQ_QUEUE = "SNS_REQ_QUEUE"; 
	
	public SNSRequestQueue(String queueName) {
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
