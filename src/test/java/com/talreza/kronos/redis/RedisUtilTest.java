package com.talreza.kronos.redis;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.talreza.kronos.impl.ClassLoaderManager;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Needs a Redis server, by default 127.0.0.1:6379 without password (-Dkronos.redis.host/port/password
 * change it).
 */
class RedisUtilTest {
	static RedisUtil redis;
	static String run = "t" + System.nanoTime();

	/** Sets a settings key before the platform first reads them (each test class runs in its own JVM). */
	static void setting(String key, String value) {
		// the launcher registers its class loader before the platform reads settings
		if (ClassLoaderManager.getInstance().getLoaderList().isEmpty()) ClassLoaderManager.getInstance().addLoader(RedisUtilTest.class.getClassLoader());
		System.setProperty(key, System.getProperty(key, value));
	}

	@BeforeAll
	static void connect() throws Exception {
		setting("kronos.redis.host", "127.0.0.1");
		setting("kronos.redis.port", "6379");
		setting("kronos.redis.password", "");
		redis = new RedisUtil();
	}

	@Test
	void putAndGetAMapEntry() {
		redis.put(run + ":ctx", "state", "waiting");
		redis.put(run + ":ctx", "state", "done");
		assertEquals("done", redis.get(run + ":ctx", "state"));
		assertNull(redis.get(run + ":ctx", "other"));
	}

	@Test
	void putAndGetAUsersMap() {
		Map<String, Object> map = new HashMap<>();
		map.put("step", "order");
		map.put("count", 3);
		map.put("items", Arrays.asList("a", "b"));
		redis.put("TELEGRAM", run, "shopBot", "u1", map);
		assertEquals(map, redis.get("TELEGRAM", run, "shopBot", "u1"));
		assertTrue(redis.get("TELEGRAM", run, "shopBot", "u2").isEmpty());
		assertTrue(redis.get("SLACK", run, "shopBot", "u1").isEmpty());
	}
}
