/*
 * Scheduled status task: each run asks the visitor to log its queue counters.
 */
package com.talreza.sp.queue;

public class StatusThread extends AbstractQueueThread {

	public StatusThread(Visitor visitor) {
		super(visitor);
	}

	@Override
	public void exec() throws InterruptedException {
		getVisitor().status();
	}

}
