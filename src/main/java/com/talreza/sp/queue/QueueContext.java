/*
 * A singleton that keeps IN, OUT and ERR counters per queue name. in, out and err each create the
 * name's entry on first use, then add one to its counter. A single lock guards every update and
 * the full status dump. The LinkedHashMap keeps insertion order, so status lists queues in the
 * order they were first counted.
 */
package com.talreza.sp.queue;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Set;

public class QueueContext {
	private static QueueContext ctx = new QueueContext();

	private QueueContext() {
	}

	public static QueueContext getInstance() {
		return ctx;
	}

	private LinkedHashMap<String, Count> map;
	private Object lock;

	/**
	 * The counters are public and unsynchronized. Read or change them only while holding the
	 * context's lock, as the methods here do.
	 */
	public class Count {
		public long IN;
		public long OUT;
		public long ERR;
	}

	{
		// The instance initializer runs before the private constructor body, so map and lock exist
		// before the singleton is first used.
		map = new LinkedHashMap<String, Count>();
		lock = new Object();
	}

	public void in(String name) {
		synchronized (lock) {
			if (!map.containsKey(name)) {
				map.put(name, new Count());
			}
			map.get(name).IN = map.get(name).IN + 1;
		}
	}

	public void out(String name) {
		synchronized (lock) {
			if (!map.containsKey(name)) {
				map.put(name, new Count());
			}
			map.get(name).OUT = map.get(name).OUT + 1;
		}
	}

	public void err(String name) {
		synchronized (lock) {
			if (!map.containsKey(name)) {
				map.put(name, new Count());
			}
			map.get(name).ERR = map.get(name).ERR + 1;
		}
	}

	/**
	 * Output format is name[IN][OUT][ERR]. For example, "orders[5][3][0]" means five items in,
	 * three out and no errors. status() calls this while holding the lock.
	 */
	public String status(String name) {
		StringBuffer sb = new StringBuffer();
		sb.append(name);
		sb.append("[" + map.get(name).IN + "]");
		sb.append("[" + map.get(name).OUT + "]");
		sb.append("[" + map.get(name).ERR + "]");
		return sb.toString();
	}

	public String status() {
		StringBuffer sb = new StringBuffer();
		// Each line ends with a newline, and an empty map yields an empty string.
		synchronized (lock) {
			Set<String> set = map.keySet();
			Iterator<String> it = set.iterator();
			while (it.hasNext()) {
				String key = it.next();
				sb.append(status(key) + "\n");
			}
		}
		return sb.toString();
	}

}
