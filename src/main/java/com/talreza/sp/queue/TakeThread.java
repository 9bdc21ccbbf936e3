/*
 * Scheduled consumer task: each run calls the visitor's out to drain queued items.
 */
package com.talreza.sp.queue;

public class TakeThread extends AbstractQueueThread {

	public TakeThread(Visitor visitor) {
		super(visitor);
	}

	@Override
	public void exec() throws InterruptedException {
		getVisitor().out();
	}

}
