/*
 * Keeps one LocalTimer per client id and uses that timer's ReactMap as the client's key/value map.
 * check lazily creates, starts and registers the timer under a lock, then writes the client's
 * clientId, ChannelId and secretKey into its map. put publishes a one-entry JSON to the client's
 * queue and then updates the local map. check must run for a client before get or put, since those
 * look the timer up with no null test.
 */
package com.talreza.kronos.common;

import com.talreza.kronos.business.util.MapUtil;
import com.talreza.kronos.multi.Shutdown;
import com.talreza.kronos.multi.Startup;
import com.talreza.kronos.multi.Worker;
import com.talreza.sp.queue.MultiQueue;
import com.talreza.sp.queue.Queue;

import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SocialProjectMapWorker {

	static Logger logger = LoggerFactory.getLogger(SocialProjectMapWorker.class);

	Map<String, LocalTimer> mapLocalTimer;
	
	/**
	 * When true, check writes the three connection keys and then overwrites them with null.
	 */
	boolean mapInitialize = false;

	/**
	 * Per-instance lock, separate from the static lock in SocialProjectTimer.
	 */
	Object lock = new Object();
	
	public SocialProjectMapWorker() {
		mapLocalTimer =  new HashMap<>();
	}
	
	public boolean isMapInitialize() {
		return mapInitialize;
	}

	public void setMapInitialize(boolean setInit) {
		this.mapInitialize = setInit;
	}

	public void put(String clientId, String key, Object object) {
		Map<String, Object> m = new HashMap<>();
		m.put(key, object);
		// An interrupted queue put is only logged; the local map below is still updated.
		try {
			this.getQueue(clientId).put(MapUtil.map2JSON(m));
		} catch (InterruptedException e) {
			logger.error(e.toString(), e);
		}// publish to the client's queue
		get(clientId).put(key, object);// update local map
	}

	public Map<String, Object> get(String clientId) {
		return mapLocalTimer.get(clientId).getReactMap();
	}

	public Object get(String clientId, String key) {
		return mapLocalTimer.get(clientId).getReactMap().get(key);
	}

	public void check(Map<String, Object> param, Startup startup, Shutdown shutdown, Worker timerWorker, Worker mapWorker) throws Exception {
 		// Default period is 10000 ms, that is 10 seconds.
 		check(param, 1000l * 10, startup, shutdown, timerWorker, mapWorker);
	}
	
	public void check(Map<String, Object> param, long period, Startup startup, Shutdown shutdown, Worker timerWorker, Worker mapWorker) throws Exception {
		LocalTimer timer;

		// Serializes the lookup, create and register sequence across threads calling check.
		synchronized (lock) {
			timer = mapLocalTimer.get(param.get("clientId"));

			if (timer == null) {

				timer = new LocalTimer(startup, shutdown, timerWorker);
				timer.setPeriod(period);
				timer.start();
				
				timer.getReactMap().attach(mapWorker, "clientId","ChannelId","secretKey");// attach worker to reactMap put key
				
				mapLocalTimer.put(param.get("clientId") + "", timer);
			}
		}

		
		// put key to reactMap put 
		timer.getReactMap().put("clientId", param.get("clientId"));
		timer.getReactMap().put("ChannelId", param.get("ChannelId"));
		timer.getReactMap().put("secretKey", param.get("secretKey"));
		
		// clear the default params from timer reactMap
		if (isMapInitialize()) {
			// Runs after the three puts, so each key first receives its real value and is then
			// reset to null.
			timer.getReactMap().put("clientId", null);
			timer.getReactMap().put("ChannelId", null);
			timer.getReactMap().put("secretKey", null);
		}

	}

	public Queue getQueue(String clientId) {
		return MultiQueue.getInstance().getQueue(clientId);
	}
}
