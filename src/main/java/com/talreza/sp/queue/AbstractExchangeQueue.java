/*
 * Base class for one named stage in a queue pipeline; subclasses supply give, take and
 * getNextQueue. Scheduled producer ticks call in, which asks give for one item and enqueues it
 * under getName in the shared MultiQueue. Scheduled consumer ticks call out, which drains items
 * from that queue, passes each through take, and forwards non-null results to the queue that
 * getNextQueue names. Both paths update per-name counters in QueueContext. Scheduling, thread
 * counts and run flags all live in the MultiVisitorQueue singleton, so they are shared by every
 * instance.
 */
package com.talreza.sp.queue;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class AbstractExchangeQueue implements Visitor {
	final static Logger logger = LoggerFactory.getLogger(AbstractExchangeQueue.class);

	private String name;
	
	/**
	 * This caps how many items one consumer tick handles, so one tick processes at most 100 items
	 * by default.
	 */
	long maxFetchCount = 100;
	
	public AbstractExchangeQueue() {

	}

	public AbstractExchangeQueue(String name) {
		this.name = name;
	}

	@Override
	public void setName(String name) {
		this.name = name;
	}

	@Override
	public String getName() {
		return this.name;
	}

	public long getMaxFetchCount() {
		return maxFetchCount;
	}

	public void setMaxFetchCount(long maxFetchCount) {
		this.maxFetchCount = maxFetchCount;
	}

	public void startProducer() {
		MultiVisitorQueue.getInstance().startProducer(this);
	}

	public void startConsumer() {
		MultiVisitorQueue.getInstance().startConsumer(this);
	}

	public void startStatus() {
		MultiVisitorQueue.getInstance().startStatus(this);
	}

	/**
	 * These setters change the shared MultiVisitorQueue, so they affect every queue. They take
	 * effect only for pools started after the call.
	 */
	public void setProducerCount(int cnt) {
		MultiVisitorQueue.getInstance().setProducerCount(cnt);
	}

	public void setConsumerCount(int cnt) {
		MultiVisitorQueue.getInstance().setConsumerCount(cnt);
	}

	public void setStatusCount(int cnt) {
		MultiVisitorQueue.getInstance().setStatusCount(cnt);
	}

	public void setProduceTime(long time) {
		MultiVisitorQueue.getInstance().setProduceTime(time);
	}

	public void setConsumeTime(long time) {
		MultiVisitorQueue.getInstance().setConsumeTime(time);
	}

	public void setStatusTime(long time) {
		MultiVisitorQueue.getInstance().setStatusTime(time);
	}

	/**
	 * Only the producer and consumer are started here. The status task needs a separate
	 * startStatus call.
	 */
	public void start() {
		startProducer();
		startConsumer();
	}

	/**
	 * This stops the producer, consumer and status pools of all queues, not only this one.
	 */
	public void stop() {
		MultiVisitorQueue.getInstance().stopAllProducer();
		MultiVisitorQueue.getInstance().stopAllConsumer();
		MultiVisitorQueue.getInstance().stopAllStatus();
	}

	@Override
	public Object out() throws InterruptedException {
		Object object = null;
		if (MultiVisitorQueue.getInstance().isTakeThreadStatus()) {
			// Example: with 250 items waiting and the default cap of 100, one tick handles 100
			// items. The other 150 wait for later ticks.
			for (long i=0;i<getMaxFetchCount();i++) {
				object = MultiVisitorQueue.getInstance().getQueue().poll(getName());
				if(object == null) {
					break;
				}
				object = take(object);
				// OUT is counted even when take returns null and nothing is forwarded.
				QueueContext.getInstance().out(getName());
				// forward the consumed result to the next queue, if any
				if (getNextQueue() != null && object != null) {
					MultiVisitorQueue.getInstance().getQueue().offer(getNextQueue(), object);
				}
			}

		}
		// The result is the last value take returned. It is null if the queue ran empty before the
		// cap, because the final poll overwrote object.
		return object;
	}

	@Override
	public void in(Object parameter) throws InterruptedException {
		if (MultiVisitorQueue.getInstance().isGiveThreadStatus()) {
			Object object = give(parameter);
			// A null from give means nothing was produced this tick, and IN is counted only for
			// items actually enqueued. offer blocks this producer thread while the target queue is
			// full.
			if (object != null) {
				MultiVisitorQueue.getInstance().getQueue().offer(getName(), object);
				QueueContext.getInstance().in(getName());
			}
		}
	}

	@Override
	public void status() {
		// The queue counters are logged at debug level, so they appear only when that logger has
		// debug enabled.
		if (MultiVisitorQueue.getInstance().isStatusThread()) {
			logger.debug("----------[Queue Status]-------------");
			logger.debug("" + QueueContext.getInstance().status());
			logger.debug("----------[Queue Status]-------------");
		}
	}

	@Override
	public abstract Object take(Object object);

	@Override
	public abstract Object give(Object object);

	@Override
	public abstract String getNextQueue();
}
