/*
 * Checks that WaydReactiveExecutor runs its step callback once per request above one, then runs
 * the subscription and subscriber callbacks.
 */
package com.talreza.kronos.socialproject.reactive;

import static org.junit.jupiter.api.Assertions.*;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.jupiter.api.Test;

/**
 * The reactive executor runs its steps and completes.
 */
class WaydReactiveTest {

	@Test
	void executorCountsDownToCompletion() throws Exception {
		AtomicInteger steps = new AtomicInteger();
		CountDownLatch subscription = new CountDownLatch(1), subscriber = new CountDownLatch(1);
		// Starts from 5 requests; steps counts the step runs, and each latch records that its
		// callback ran.
		WaydReactiveExecutor.execute(5, 2, steps::incrementAndGet, subscription::countDown, subscriber::countDown);
		// Waits up to five seconds, since completion may come on another thread.
		assertTrue(subscriber.await(5, TimeUnit.SECONDS));
		assertEquals(0, subscription.getCount());
		assertEquals(4, steps.get(), "requests 5, 4, 3 and 2 are steps, 1 completes");
	}
}
