/*
 * A singleton that runs queue work on scheduled thread pools and holds the run flags that
 * AbstractExchangeQueue checks on every tick. Each start call creates a new pool with the
 * configured thread count and schedules one fixed-rate task on it. The pool is also recorded in a
 * list, so the stop methods can shut down every pool ever started. Stopping clears the matching
 * flag first, then shuts the pools down. Exceptions can be parked in a bounded error queue through
 * putError and getError.
 */
package com.talreza.sp.queue;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MultiVisitorQueue {

	/**
	 * Producer and consumer periods are in milliseconds, but the status period is in seconds. So
	 * the default of 10 means a tick every 10 ms for those two, and every 10 s for status.
	 */
	private long produceTime = 10;
	private long consumeTime = 10;
	private long statusTime = 10;

	/**
	 * Each pool gets this many threads. The value is read only when a pool starts, so later
	 * changes affect only later starts.
	 */
	private int producerCount = 10;
	private int consumerCount = 10;
	private int statusCount = 10;

	final static Logger logger = LoggerFactory.getLogger(MultiVisitorQueue.class);

	private static MultiVisitorQueue manager = new MultiVisitorQueue();

	private MultiQueue queue;
	/**
	 * in, out and status test these flags at the start of each run. The start methods never set
	 * them back to true, so after a stop new tasks skip their work until the setter is called with
	 * true.
	 */
	private boolean giveThreadStatus = true;
	private boolean takeThreadStatus = true;

	private boolean statusThread = true;

	private Object lock;

	private Queue errorQueue;

	private MultiVisitorQueue() {
		queue = MultiQueue.getInstance();
		lock = new Object();

		// It holds at most 100 exceptions. putError blocks while the queue is full.
		errorQueue = new Queue(100);
	}

	public static MultiVisitorQueue getInstance() {
		return manager;
	}

	public MultiQueue getQueue() {
		return queue;
	}

	public void setQueue(MultiQueue queue) {
		this.queue = queue;
	}

	public boolean isGiveThreadStatus() {
		return giveThreadStatus;
	}

	public void setGiveThreadStatus(boolean giveThreadStatus) {
		synchronized (lock) {
			this.giveThreadStatus = giveThreadStatus;
		}
	}

	public boolean isTakeThreadStatus() {
		return takeThreadStatus;
	}

	public void setTakeThreadStatus(boolean takeThreadStatus) {
		synchronized (lock) {
			this.takeThreadStatus = takeThreadStatus;
		}
	}

	public boolean isStatusThread() {
		return statusThread;
	}

	public void setStatusThread(boolean statusThread) {
		synchronized (lock) {
			this.statusThread = statusThread;
		}
	}

	public Queue getErrorQueue() {
		return errorQueue;
	}

	public void setErrorQueue(Queue errorQueue) {
		this.errorQueue = errorQueue;
	}

	public Exception getError() {
		// Returns null when no error is queued. The cast holds because putError accepts only
		// Exception.
		return (Exception) getErrorQueue().get();
	}

	public void putError(Exception e) {
		try {
			getErrorQueue().put(e);
		} catch (Exception ee) {
			logger.debug("------------- [CRITICAL ERROR] ---------------");
			ee.printStackTrace();
			logger.debug("------------- [CRITICAL ERROR] ---------------");
		}
	}

	/**
	 * The field holds only the most recent pool. The list keeps every pool, so the stop methods
	 * can reach all of them.
	 */
	ScheduledExecutorService givePool;
	private final List<ScheduledExecutorService> givePools = new CopyOnWriteArrayList<ScheduledExecutorService>();
	ScheduledExecutorService takePool;
	private final List<ScheduledExecutorService> takePools = new CopyOnWriteArrayList<ScheduledExecutorService>();
	ScheduledExecutorService statusPool;
	private final List<ScheduledExecutorService> statusPools = new CopyOnWriteArrayList<ScheduledExecutorService>();

	public void startProducer(Visitor visitor) {
		// Each call makes a separate pool, so starting three queues creates three pools of
		// producerCount threads each.
		givePool = Executors.newScheduledThreadPool(producerCount);
		givePools.add(givePool);
		// The initial delay is 0, so the first run happens at once, then one every produceTime
		// milliseconds.
		givePool.scheduleAtFixedRate(new GiveThread(visitor), 0, produceTime, TimeUnit.MILLISECONDS);
	}

	/**
	 * Returns the pool it started, so a caller can stop just this consumer.
	 */
	public ScheduledExecutorService startConsumer(Visitor visitor) {
		ScheduledExecutorService pool = takePool = Executors.newScheduledThreadPool(consumerCount);
		// Pools that are already shut down, such as one a caller stopped through the returned
		// reference, are pruned so the list does not keep growing.
		takePools.removeIf(ScheduledExecutorService::isShutdown);
		takePools.add(pool);
		pool.scheduleAtFixedRate(new TakeThread(visitor), 0, consumeTime, TimeUnit.MILLISECONDS);
		return pool;
	}

	public void startStatus(Visitor visitor) {
		statusPool = Executors.newScheduledThreadPool(statusCount);
		statusPools.add(statusPool);
		// This runs every statusTime seconds, unlike the millisecond periods used for producers
		// and consumers.
		statusPool.scheduleAtFixedRate(new StatusThread(visitor), 0, statusTime, TimeUnit.SECONDS);

	}

	public void stopAllProducer() {
		// Clearing the flag first makes any tick still running skip its work. shutdown then
		// cancels further periodic runs while letting a run already in progress finish.
		setGiveThreadStatus(false);
		givePool.shutdown();
		for (ScheduledExecutorService pool : givePools) {
			pool.shutdown();
		}
		// The list is emptied after shutdown, so a later start does not record stopped pools
		// again.
		givePools.clear();
	}

	public void stopAllConsumer() {
		setTakeThreadStatus(false);
		takePool.shutdown();
		for (ScheduledExecutorService pool : takePools) {
			pool.shutdown();
		}
		takePools.clear();
	}

	public void stopAllStatus() {
		setStatusThread(false);
		statusPool.shutdown();
		for (ScheduledExecutorService pool : statusPools) {
			pool.shutdown();
		}
		statusPools.clear();
	}

	public long getProduceTime() {
		return produceTime;
	}

	public void setProduceTime(long produceTime) {
		this.produceTime = produceTime;
	}

	public long getConsumeTime() {
		return consumeTime;
	}

	public void setConsumeTime(long consumeTime) {
		this.consumeTime = consumeTime;
	}

	public long getStatusTime() {
		return statusTime;
	}

	public void setStatusTime(long statusTime) {
		this.statusTime = statusTime;
	}

	public int getProducerCount() {
		return producerCount;
	}

	public void setProducerCount(int producerCount) {
		this.producerCount = producerCount;
	}

	public int getConsumerCount() {
		return consumerCount;
	}

	public void setConsumerCount(int consumerCount) {
		this.consumerCount = consumerCount;
	}

	public int getStatusCount() {
		return statusCount;
	}

	public void setStatusCount(int statusCount) {
		this.statusCount = statusCount;
	}

}
