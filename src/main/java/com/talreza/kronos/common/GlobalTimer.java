/*
 * Process-wide timer singleton: the first three-argument getInstance call builds the one instance
 * through newTimer. It does not call start, so nothing is scheduled here.
 */
package com.talreza.kronos.common;

import com.talreza.kronos.multi.Shutdown;
import com.talreza.kronos.multi.Startup;
import com.talreza.kronos.multi.Worker;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GlobalTimer  extends SocialProjectTimer {

	static Logger logger = LoggerFactory.getLogger(GlobalTimer.class);
		
	public static GlobalTimer globalTimer;
	
	private GlobalTimer(Startup startup, Shutdown shutdown, Worker worker) {
		newTimer(startup, shutdown, worker);
	}
	
	public static GlobalTimer getInstance(Startup startup, Shutdown shutdown, Worker worker) {
		synchronized (lock) {
			// Arguments on later calls are ignored; the lock is the static one inherited from
			// SocialProjectTimer.
			if ( globalTimer == null ) globalTimer = new GlobalTimer(startup, shutdown, worker);
		}
		return globalTimer;
	}	
	
	/**
	 * Returns null until the three-argument getInstance has run.
	 */
	public static GlobalTimer getInstance() {
		return globalTimer;
	}
}
