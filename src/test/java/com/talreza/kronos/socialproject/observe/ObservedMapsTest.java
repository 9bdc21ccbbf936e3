/*
 * Tests the observed maps, which run workers bound to keys when those keys are put. It covers a
 * single-key worker map, a masher that waits for all its keys, group mashers that wait for a named
 * key set, and a react map that fires only on a changed value. It also covers the engine and SP
 * map workers. Every worker comes from log, which appends its name to ran, so each assertion
 * checks which workers ran and in what order.
 */
package com.talreza.kronos.socialproject.observe;

import static org.junit.jupiter.api.Assertions.*;

import com.talreza.kronos.socialproject.observe.engine.EngineMapWorker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

/**
 * The observed maps run their workers when their keys are put.
 */
class ObservedMapsTest {

	/**
	 * Fresh for each test, since JUnit makes a new instance per test method.
	 */
	List<String> ran = new ArrayList<>();

	/**
	 * Returns a worker that records its name and returns an empty map.
	 */
	com.talreza.kronos.multi.Worker log(String name) {
		return m -> {
			ran.add(name);
			return new HashMap<>();
		};
	}

	@Test
	void mapWorkerRunsOnPutOfANonNullValue() {
		MapWorker map = MapWorker.newMap(m -> {}, m -> {});
		map.attach("A", log("A"));
		// A null value runs no worker.
		map.put("A", null);
		map.put("B", "x");
		map.put("A", "1");
		// With repeat off, a key whose worker has already run does not run it again.
		map.setRepeatWork(false);
		map.put("A", "2");
		assertEquals(List.of("A"), ran, "no worker on null, none for B, no repeat once it has a result");
	}

	@Test
	void mapMasherWaitsForEveryKey() {
		MapMasher map = MapMasher.newMap(m -> {}, m -> {});
		map.attach("A", log("A")).attach("B", log("B"));
		map.put("A", "1");
		assertTrue(ran.isEmpty());
		// Putting B completes the key set; only B's worker shows in ran.
		map.put("B", "2");
		assertEquals(List.of("B"), ran);
	}

	@Test
	void complexMashersRunOnceAKeyGroupIsComplete() throws Exception {
		ComplexMapMasher complex = ComplexMapMasher.newMap(m -> {}, m -> {}).attach(log("ABC"), "A", "B", "C");
		// B already belongs to a group, so attaching it again throws.
		assertThrows(Exception.class, () -> complex.attach(log("again"), "B"));
		complex.put("A", "1");
		complex.put("B", "2");
		assertTrue(ran.isEmpty());
		complex.put("C", "3");
		assertEquals(List.of("ABC"), ran);

		ran.clear();
		MultiComplexMapMasher multi = MultiComplexMapMasher.newMap(m -> {}, m -> {});
		multi.attach(log("AB"), "A", "B").attach(log("A2"), "A");
		multi.put("B", "1");
		// Putting A completes both the AB group and the A-only group; both workers run, in attach
		// order.
		multi.put("A", "2");
		assertEquals(List.of("AB", "A2"), ran, "a shared name runs every worker bound to it");
		// maps made by newMap keep their own workers
		ran.clear();
		MultiComplexMapMasher other = MultiComplexMapMasher.newMap(m -> {}, m -> {});
		// This map has no workers, so putting its keys runs nothing.
		other.put("A", "x");
		other.put("B", "y");
		assertTrue(ran.isEmpty());
	}

	@Test
	void aWorkerWaitsForItsOwnKeysThoughAnotherGroupIsComplete() throws Exception {
		ComplexMapMasher map = ComplexMapMasher.newMap(m -> {}, m -> {}).attach(log("position"), "lat", "lon")
				.attach(log("city"), "city");
		map.put("city", "Seoul");
		// city's one-key group is complete at once, while position still waits for lon.
		map.put("lat", "37.5");
		assertEquals(List.of("city"), ran, "lon is missing");
		map.put("lon", "127.0");
		assertEquals(List.of("city", "position"), ran);
	}

	@Test
	void reactMapFiresOnlyOnAChange() throws Exception {
		ReactMap map = ReactMapFactory.create();
		map.attach(log("V"), "V");
		// The condition gets the name, the new value and the previous value; N fires only above
		// 10.
		map.attach(log("N"), (name, value, before) -> value instanceof Integer && (Integer) value > 10, "N");
		map.put("V", "1");
		map.put("V", "1");
		// A repeated 1 and a blank value do not fire, but 2 does; N = 5 fails the condition and 11
		// passes.
		map.put("V", " ");
		map.put("V", "2");
		map.put("N", 5);
		map.put("N", 11);
		assertEquals(List.of("V", "V", "N"), ran);
	}

	@Test
	void engineMapWorkerAndSpMapWorker() {
		EngineMapWorker engine = new EngineMapWorker().addEventListener("E", log("E"));
		Map<String, Object> event = new HashMap<>();
		event.put("E", "1");
		engine.apply(event);
		assertEquals(List.of("E"), ran);

		Map<String, Object> key = new HashMap<>();
		key.put("clientId", "c1");
		key.put("secretKey", "s");
		key.put("channelId", "ch");
		// The channel map is keyed by clientId, secretKey and channelId; the same key returns the
		// same map.
		MultiComplexMapMasher channel = SPMapWorker.getInstance().findChannelMap(key);
		assertSame(channel, SPMapWorker.getInstance().findChannelMap(key));
		// A project map needs PMCode and is a different map from the channel's.
		assertNull(SPMapWorker.getInstance().findProjectMap(key), "no PMCode");
		key.put("PMCode", "PM");
		assertNotSame(channel, SPMapWorker.getInstance().findProjectMap(key));
		// A different clientId gives a different channel map.
		key.put("clientId", "c2");
		assertNotSame(channel, SPMapWorker.getInstance().findChannelMap(key));
	}
}
