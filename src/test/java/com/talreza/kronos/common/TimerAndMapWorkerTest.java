/*
 * Exercises the date timer and the per-client map worker. A LocalTimer fills its map with date
 * fields once when constructed, and again on each tick after start. SocialProjectMapWorker.check
 * creates one map, timer and queue per client id and reuses them on later calls. Its put stores a
 * value and also queues it as JSON. Timers are stopped in finally blocks so their threads do not
 * outlive a test.
 */
package com.talreza.kronos.common;

import static org.junit.jupiter.api.Assertions.*;

import com.talreza.kronos.business.util.MapUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

/**
 * Timers tick the date fields into their map; SocialProjectMapWorker keeps one timer and
 * queue per client.
 */
class TimerAndMapWorkerTest {

	@Test
	void localTimerTicksIntoItsMap() throws Exception {
		// Two counts: the constructor's immediate fill uses one, and a tick after start() must use
		// the other.
		CountDownLatch ticks = new CountDownLatch(2);
		LocalTimer timer = new LocalTimer(m -> {}, m -> {}, m -> {
			ticks.countDown();
			return m;
		});
		try {
			assertEquals(1, ticks.getCount(), "the first fill fires at once");
			assertNotNull(timer.getReactMap().get(SocialProjectTimer.CURRENT_YEAR));
			timer.setPeriod(100);
			timer.start();
			assertTrue(ticks.await(3, TimeUnit.SECONDS), "a later second fires again");
		} finally {
			timer.stop();
		}
	}

	@Test
	void oneTimerAndQueuePerClient() throws Exception {
		SocialProjectMapWorker worker = new SocialProjectMapWorker();
		Map<String, Object> param = new HashMap<>();
		param.put("clientId", "client-8");
		param.put("ChannelId", "ch");
		param.put("secretKey", "key");
		CountDownLatch registered = new CountDownLatch(1);
		// The last callback counts down, and the assertion after check shows it has run before
		// check returns.
		worker.check(param, 1000L, m -> {}, m -> {}, m -> m, m -> {
			registered.countDown();
			return m;
		});
		try {
			assertEquals(0, registered.getCount(), "the worker runs once the client's keys are in");
			Map<String, Object> map = worker.get("client-8");
			// A second check for the same clientId keeps the existing map, which is why assertSame
			// holds.
			worker.check(param, 1000L, m -> {}, m -> {}, m -> m, m -> m);
			assertSame(map, worker.get("client-8"));
			worker.put("client-8", "TEST", "value");
			assertEquals("value", worker.get("client-8", "TEST"));
			// put also queues the entry, and the queued JSON decodes back to the single pair
			// TEST=value.
			assertEquals(Map.of("TEST", "value"), MapUtil.json2Map((String) worker.getQueue("client-8").get()));
		} finally {
			worker.mapLocalTimer.get("client-8").stop();
		}
	}
}
