package com.talreza.sp.queue;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Base of the scheduled workers (GiveThread, TakeThread, StatusThread) that MultiVisitorQueue runs
 * at a fixed rate. Each run calls exec() once; a failure is counted as ERR for the visitor's queue
 * and handed to MultiVisitorQueue's error queue, so the schedule keeps running.
 */
public abstract class AbstractQueueThread implements Runnable {
	final static Logger logger = LoggerFactory.getLogger(AbstractQueueThread.class);

	private Visitor visitor;

	public AbstractQueueThread(Visitor visitor) {
		this.visitor = visitor;
	}

	public Visitor getVisitor() {
		return visitor;
	}

	public abstract void exec() throws InterruptedException;

	@Override
	public void run() {
		try {
			exec();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		} catch (Exception e) {
			logger.error("queue " + visitor.getName() + " : " + e.getMessage(), e);
			QueueContext.getInstance().err(visitor.getName());
			MultiVisitorQueue.getInstance().putError(e);
		}
	}
}
