/*
 * Wraps one MultiComplexMapMasher per instance, handing Worker registrations under one or more
 * names to its attach and values to its put. Exceptions thrown by attach are logged and not
 * rethrown. Every method returns this, so calls chain.
 */
package com.talreza.kronos.socialproject.observe.engine;

import com.talreza.kronos.multi.Worker;
import com.talreza.kronos.socialproject.observe.MultiComplexMapMasher;

import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class EngineMapWorker {
	static Logger logger = LoggerFactory.getLogger(EngineMapWorker.class);
	/**
	 * Built with two no-op lambdas; each instance owns a separate map.
	 */
	MultiComplexMapMasher map = MultiComplexMapMasher.newMap((m) -> {}, (m) -> {});
	public EngineMapWorker() { 
	}
	
	public EngineMapWorker addEventListener(String name, Worker worker){ 
		try {
			map.attach(worker, name);
		} catch (Exception e) {
			logger.error(e.toString(), e);
		}
		return this;
	}
	public EngineMapWorker addEventListener(String[] name, Worker worker){ 
		try {
			map.attach(worker, name);
		} catch (Exception e) {
			logger.error(e.toString(), e);
		}
		return this;
	}
	public EngineMapWorker addEventListener(Worker worker, String ...string){ 
		try {
			map.attach(worker, string);
		} catch (Exception e) {
			logger.error(e.toString(), e);
		}
		return this;
	}
	public EngineMapWorker put(String name, Object object){
		map.put(name, object);
		return this;
	}
	/**
	 * Each entry goes through put one at a time, in the map's iteration order.
	 */
	public EngineMapWorker apply(Map<String, Object> parameter) {
		parameter.forEach((k, v) -> {
			put(k, v);
		});
		return this;
	}
	
}
