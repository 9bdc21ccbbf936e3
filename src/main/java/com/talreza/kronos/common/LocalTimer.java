/*
 * Non-singleton timer: each instance gets its own Timer and ReactMap from newTimer, and callers
 * set the period and call start.
 */
package com.talreza.kronos.common;

import com.talreza.kronos.multi.Shutdown;
import com.talreza.kronos.multi.Startup;
import com.talreza.kronos.multi.Worker;

public class LocalTimer  extends SocialProjectTimer {

	public LocalTimer(Startup startup, Shutdown shutdown, Worker worker) {
		newTimer(startup, shutdown, worker);
	}
	
}
