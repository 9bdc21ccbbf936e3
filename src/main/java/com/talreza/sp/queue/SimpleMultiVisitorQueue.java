/*
 * Wraps QueueWorker callbacks as producer or consumer queues and can run them on a Spring thread
 * pool. Each attach call builds a new anonymous AbstractExchangeQueue subclass whose role is fixed
 * by a flag. A consumer runs its worker only in take, and a producer only in give. When
 * executeThreadPool is true, work goes to one lazily built executor shared by every queue from
 * this instance.
 */
package com.talreza.sp.queue;

import com.talreza.kronos.business.util.SEQUtil;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executor;

import org.springframework.scheduling.concurrent.ThreadPoolTaskExecutor;

public class SimpleMultiVisitorQueue {
	
	/**
	 * Defaults for core threads, task-queue capacity and maximum threads; with a
	 * ThreadPoolTaskExecutor, threads beyond the 50 core ones start only after 200 tasks are
	 * queued.
	 */
	int pool = 50;
	int capacity = 200;
	int maxPool = 100;

	/**
	 * False by default, so workers run on the caller's thread unless this is set.
	 */
	boolean executeThreadPool;
	
	public int getPool() {
		return pool;
	}



	public void setPool(int pool) {
		this.pool = pool;
	}



	public int getCapacity() {
		return capacity;
	}



	public void setCapacity(int capacity) {
		this.capacity = capacity;
	}



	public int getMaxPool() {
		return maxPool;
	}



	public void setMaxPool(int maxPool) {
		this.maxPool = maxPool;
	}



	public boolean isExecuteThreadPool() {
		return executeThreadPool;
	}



	public void setExecuteThreadPool(boolean executeThreadPool) {
		this.executeThreadPool = executeThreadPool;
	}

	/**
	 * Set only by the synchronized threadPoolTaskExecutor(), which caches it.
	 */
	Executor executor;

	/**
	 * Builds one executor from the field values on the first call and hands it out on every later
	 * call, so setters must be called before the first item.
	 */
	public synchronized Executor threadPoolTaskExecutor() {			
		return executor != null ? executor : (executor = this.threadPoolTaskExecutor(pool, capacity, maxPool));
	}

	/**
	 * Builds a fresh executor on every call without caching it; initialize() must run before it
	 * accepts tasks.
	 */
	public Executor threadPoolTaskExecutor(int pool, int capacity, int maxPool) {
		ThreadPoolTaskExecutor executor = 	new ThreadPoolTaskExecutor();
		executor.setCorePoolSize(pool);
		executor.setQueueCapacity(capacity);
		executor.setMaxPoolSize(maxPool);
		executor.initialize();
		return executor;
	}



	/**
	 * The overloads without a name build the queue name from SEQUtil.key with the role string.
	 */
	public void attachConsumer(QueueWorker runner) {
		getAttachedWorker(SEQUtil.key("consumer"), runner, true).startConsumer();
	}

	public void attachProducer(QueueWorker runner) {
		getAttachedWorker(SEQUtil.key("producer"), runner, false).startProducer();
	}

	public void attachConsumer(String queueName, QueueWorker runner) {
		getAttachedWorker(queueName, runner, true).startConsumer();
	}

	public void attachProducer(String queueName, QueueWorker runner) {
		getAttachedWorker(queueName, runner, false).startProducer();
	}
	
	
	/**
	 * For a consumer, give returns null without running the worker; for a producer, take does the
	 * same.
	 */
	private AbstractExchangeQueue getAttachedWorker(String queueName,
			QueueWorker runner, boolean isConsumer) {
		
		return new AbstractExchangeQueue(queueName) {


			@Override
			public Object take(Object object) {
				Object result = null;
				// 읽기 모드
				if (isConsumer) {
					// Pooled consumer work is fire-and-forget, so the worker's result is dropped
					// and take returns null at once.
					if(isExecuteThreadPool()) {
						threadPoolTaskExecutor().execute(()->{
							runner.work(object);						
						});
					} else {
						result = runner.work(object);
					}
				}
				return result;						
			}

			@Override
			public Object give(Object object) {
				Object result = null;
				// 생성모드 실행
				if (!isConsumer) {
					// Pooled work runs on the executor and its result is returned once it completes.
					if(isExecuteThreadPool()) {
						// join blocks the caller, and an exception from the worker is rethrown
						// wrapped in a CompletionException.
						result = CompletableFuture.supplyAsync(()->{
							return runner.work(object);	
						}, threadPoolTaskExecutor()).join();
					} else {
						result = runner.work(object);
					}
				}
				return result;
			}

			@Override
			public String getNextQueue() {
				return null;
			}
			
		};
				
	}


	/**
	 * Attaches a printing consumer and a key-returning producer under the same name "CON", with
	 * the thread pool left off.
	 */
	public static void main(String[] args) {
		
		SimpleMultiVisitorQueue smvq = new SimpleMultiVisitorQueue();
		
		smvq.attachConsumer("CON", (object)->{
			System.out.println(object+" >> DDDDDDDDDDDDDDDDDDD");
			return null;
		});

		smvq.attachProducer("CON", (dummy)->{
			return SEQUtil.key("producer");
		});

		System.out.println("START....");
		
	}

}
