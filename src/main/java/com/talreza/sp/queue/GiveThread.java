/*
 * Scheduled producer task: each run calls the visitor's in with a null input.
 */
package com.talreza.sp.queue;

public class GiveThread extends AbstractQueueThread{
	
	public GiveThread(Visitor visitor) {
		super(visitor);
	}

	@Override
	public void exec() throws InterruptedException {
		getVisitor().in(null);
	}
	
}
