package com.talreza.kronos.impl;

import com.talreza.kronos.ThreadPoolManager;

import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * The platform's threads. Every container clone holds a thread for its whole life, so the pool
 * grows as far as maxThreadPoolCount; its threads are not daemons and keep the JVM alive.
 */
public class ThreadPoolManagerImpl extends AbstractKronos implements ThreadPoolManager {

	int keepAliveTime = 60;
	int maxThreadPoolCount = Integer.MAX_VALUE;
	int minThreadPoolCount = 0;
	ExecutorService executor;

	@Override
	public synchronized void startup() {
		if (executor == null) {
			executor = new ThreadPoolExecutor(minThreadPoolCount, maxThreadPoolCount, keepAliveTime, TimeUnit.SECONDS,
					new SynchronousQueue<Runnable>());
		}
	}

	@Override
	public void shutdown() {
		if (executor != null) {
			executor.shutdownNow();
		}
	}

	@Override
	public Future<?> executeThread(Runnable runnable) throws Exception {
		startup();
		return executor.submit(runnable);
	}

	@Override
	public Future<?> executeThread(final Runnable runnable, final String containerName) throws Exception {
		startup();
		return executor.submit(new Runnable() {
			public void run() {
				Thread.currentThread().setName(containerName);
				runnable.run();
			}
		});
	}

	@Override
	public Future<?> callThread(Callable<Map<String, Object>> callable) throws Exception {
		startup();
		return executor.submit(callable);
	}

	@Override
	public Future<?> callThread(Callable<Map<String, Object>> callable, String containerName) throws Exception {
		return callThread(callable);
	}

	/**
	 * Nothing to do: a container's thread ends on its own, running its stop sequence once its step
	 * is set to stopped, so it is not interrupted here.
	 */
	@Override
	public void removeThread(String name) {
	}

	@Override
	public int getKeepAliveTime() {
		return keepAliveTime;
	}

	@Override
	public void setKeepAliveTime(int keepAliveTime) {
		this.keepAliveTime = keepAliveTime;
	}

	@Override
	public int getMaxThreadPoolCount() {
		return maxThreadPoolCount;
	}

	@Override
	public void setMaxThreadPoolCount(int maxThreadPoolCount) {
		this.maxThreadPoolCount = maxThreadPoolCount;
	}

	@Override
	public int getMinThreadPoolCount() {
		return minThreadPoolCount;
	}

	@Override
	public void setMinThreadPoolCount(int minThreadPoolCount) {
		this.minThreadPoolCount = minThreadPoolCount;
	}
}
