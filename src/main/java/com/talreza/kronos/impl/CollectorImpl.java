package com.talreza.kronos.impl;

import com.talreza.kronos.Collector;

import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Keeps, per container, the figures its constants name: calls per second since the first call
 * (TPS), the average response time in ms (RESPONSE_TIME) and the failed calls (ERROR_YN "Y"), and
 * logs them on every call.
 */
public class CollectorImpl implements Collector {
	static Logger logger = LoggerFactory.getLogger(CollectorImpl.class);
	final Map<String, long[]> figures = new HashMap<String, long[]>();

	@Override
	public void collect(String type, String containerName, String serviceName, String position) {
		collect(containerName, null, serviceName, position, ERROR_YN.equals(type) ? "Y" : "N");
	}

	/**
	 * Called with the container name, the call's parameter, its start time, its elapsed ms (empty
	 * when unknown) and "Y" for a failed call, "N" for a good one.
	 */
	@Override
	public synchronized void collect(String containerName, Object value, String serviceName, String position, String type) {
		long now = System.currentTimeMillis();
		// first call time, calls, errors, total elapsed ms, timed calls
		long[] f = figures.computeIfAbsent(containerName, k -> new long[] { now, 0, 0, 0, 0 });
		f[1]++;
		if ("Y".equals(type)) {
			f[2]++;
		}
		if (position != null && position.trim().length() > 0) {
			f[3] += Long.parseLong(position.trim());
			f[4]++;
		}
		double tps = f[1] * 1000.0 / Math.max(1000, now - f[0]);
		logger.info("[" + containerName + "] " + TPS + "=" + String.format("%.2f", tps) + " " + RESPONSE_TIME + "="
				+ (f[4] > 0 ? f[3] / f[4] : 0) + "ms " + ERROR_YN + "=" + type + " calls=" + f[1] + " errors=" + f[2]);
	}
}
