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

	static AbstractCallableThread callback(String name, String in, String out, Object value) {
		return new AbstractCallableThread(name) {
			@Override
			public HashMap<String, Object> getInitInput() {
				HashMap<String, Object> input = new HashMap<>();
				input.put(in, null);
				return input;
			}

			@Override
			public HashMap<String, Object> execute(HashMap<String, Object> input) {
				HashMap<String, Object> result = new HashMap<>();
				result.put(out, value + "<-" + input.get(in));
				return result;
			}
		};
	}

	@Test
	void callbacksChainThroughTheirOutputsAndDispatchSuccess() throws Exception {
		CountDownLatch done = new CountDownLatch(1);
		MultiHashMap map = new MultiHashMap() {
			private static final long serialVersionUID = 1L;

			@Override
			public void success() {
				done.countDown();
			}

			@Override
			public void fail() {
			}
		};
		map.setCallBack(callback("first", "NAME", "AGE", 30));
		map.setCallBack(callback("second", "AGE", "WHO", "kim"));
		map.put("NAME", "lee");
		assertTrue(done.await(5, TimeUnit.SECONDS));
		// success may come from the first callback once none is left waiting; the last one's
		// output follows on its own thread
		for (int i = 0; i < 100 && !map.containsKey("WHO"); i++)
			Thread.sleep(50);
		assertEquals("kim<-30<-lee", map.get("WHO"));
		assertNull(map.get("WHO"), "a value is taken once");
	}

	@Test
	void everySimpleWorkerMapRunsOnItsOwn() throws Exception {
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
			map.put("N", 21);
			assertTrue(ok.await(5, TimeUnit.SECONDS), "run " + run);
			assertEquals(42, map.get("DOUBLE"));
		}
	}
}
