/*
 * Checks the callback maps of the multi package. A MultiHashMap runs each registered
 * AbstractCallableThread once the keys in its initial input have been put. It puts the callback's
 * output back into the map so another callback can pick it up, and calls success when the chain is
 * done. SimpleWorkerMap offers the same through lambdas.
 */
package com.talreza.kronos.multi;

import static org.junit.jupiter.api.Assertions.*;

import java.util.HashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

/**
 * The multi package's maps run their callbacks when the keys they wait for are put.
 */
class MultiHashMapTest {

	/**
	 * Builds a callback that waits for key in, sleeps millis, then puts out as value + "<-" + the
	 * input, so the final string shows the chain's order; for example NAME=lee gives AGE=30<-lee.
	 */
	static AbstractCallableThread callback(String name, String in, String out, Object value, long millis) {
		return new AbstractCallableThread(name) {
			@Override
			public HashMap<String, Object> getInitInput() {
				HashMap<String, Object> input = new HashMap<>();
				// A null value marks in as a key that is still awaited.
				input.put(in, null);
				return input;
			}

			@Override
			public HashMap<String, Object> execute(HashMap<String, Object> input) {
				try {
					Thread.sleep(millis);
				} catch (InterruptedException e) {
					throw new IllegalStateException(e);
				}
				HashMap<String, Object> result = new HashMap<>();
				result.put(out, value + "<-" + input.get(in));
				return result;
			}
		};
	}

	@Test
	void callbacksChainThroughTheirOutputsAndDispatchSuccess() throws Exception {
		CountDownLatch done = new CountDownLatch(1);
		Object[] whoAtSuccess = new Object[1];
		MultiHashMap map = new MultiHashMap() {
			private static final long serialVersionUID = 1L;

			@Override
			public void success() {
				// Read through super.get, which is why map.get("WHO") is null afterwards.
				whoAtSuccess[0] = super.get("WHO");
				done.countDown();
			}

			// a slow publisher: the first callback is still publishing once the second has started
			@Override
			public void notifyWithPut(String name, Object object) {
				super.notifyWithPut(name, object);
				try {
					Thread.sleep(200);
				} catch (InterruptedException e) {
					throw new IllegalStateException(e);
				}
			}

			@Override
			public void fail() {
			}
		};
		map.setCallBack(callback("first", "NAME", "AGE", 30, 0));
		// The second callback waits for AGE, which only the first produces, and sleeps 500 ms, so
		// a success fired early would miss WHO.
		map.setCallBack(callback("second", "AGE", "WHO", "kim", 500));
		map.put("NAME", "lee");
		assertTrue(done.await(5, TimeUnit.SECONDS));
		// success waits for the second callback's output
		assertEquals("kim<-30<-lee", whoAtSuccess[0]);
		assertNull(map.get("WHO"), "a value is taken once");
	}

	@Test
	void everySimpleWorkerMapRunsOnItsOwn() throws Exception {
		// Two runs, each with a new map, show that a map's work is not affected by an earlier one.
		for (int run = 0; run < 2; run++) {
			CountDownLatch ok = new CountDownLatch(1);
			SimpleWorkerMap map = SimpleWorkerMap.newMap(ok::countDown, () -> {});
			map.work("double", () -> {
				HashMap<String, Object> in = new HashMap<>();
				in.put("N", null);
				return in;
			}, m -> {
				HashMap<String, Object> out = new HashMap<>();
				out.put("DOUBLE", (Integer) m.get("N") * 2);
				return out;
			});
			// N=21 triggers the work, and its DOUBLE=42 is read once success has counted down.
			map.put("N", 21);
			assertTrue(ok.await(5, TimeUnit.SECONDS), "run " + run);
			assertEquals(42, map.get("DOUBLE"));
		}
	}
}
