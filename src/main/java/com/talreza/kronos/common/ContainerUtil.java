/*
 * Drives container start and stop by pairing file renames in the configured command directory with
 * a platform event. Each start or stop helper passes a from, middle and to suffix to
 * changeContainer. That method renames the command file to the in-progress suffix, sends the event
 * to the platform callback while the lock is held, then renames the file to the final suffix. isOK
 * and err read the ERR_CODE and ERR_DESC entries of a result map.
 */
package com.talreza.kronos.common;

import com.talreza.kronos.ConfigurationManager;
import com.talreza.kronos.LockManager;
import com.talreza.kronos.PlatformCallBack;
import com.talreza.kronos.PlatformEvent;
import com.talreza.kronos.impl.PlatformEventImpl;

import com.talreza.kronos.container.util.RoundRobin;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class ContainerUtil {
	private static HashMap<String, RoundRobin> nameService = new HashMap<String, RoundRobin>();
	private static HashMap<String, ArrayList<Long>> failCheck = new HashMap<String, ArrayList<Long>>();

	public static void changeContainer(ConfigurationManager configuration, LockManager lockManager, PlatformCallBack platformCallBack, String containerName, int platformEvent,
			String from, String middle, String to) throws Exception {

		// Marks the change as in progress before the event fires; for example web.stop becomes
		// web.stopping.
		setChangeContainerCommand(configuration, containerName, from, middle);

		// The lock covers only the callback. If changePlatform throws, the finally still releases
		// the lock, but the last rename is skipped and the file keeps its middle suffix.
		lockManager.lock(); //lock for thread block
		try {
			PlatformEvent event = new PlatformEventImpl();
			event.setEvent(platformEvent);
			event.setEventTarget(containerName);

			platformCallBack.changePlatform(event);
		} finally {
			lockManager.release(); //release thread block
		}

		setChangeContainerCommand(configuration, containerName, middle, to);

	}

	public static String err(HashMap<String, Object> result) {
		return (String) result.get("ERR_DESC");
	}

	/**
	 * A null map, or one with no ERR_CODE entry, counts as success; any ERR_CODE value counts as
	 * failure.
	 */
	public static boolean isOK(HashMap<String, Object> result) {
		if (result == null) {
			return true;
		}

		Object object = result.get("ERR_CODE");
		if (object == null)
			return true;

		return false;
	}

	public static void runContainer(ConfigurationManager configuration, LockManager lockManager, PlatformCallBack platformCallBack, String containerName) throws Exception {
		changeContainer(configuration, lockManager, platformCallBack, containerName, PlatformEvent.CONTAINER_START, "start", "starting", "started");
	}

	public static void setChangeContainerCommand(ConfigurationManager configuration, String containerName, String from, String to) {

		// With containerName web and from start, web.start becomes web.starting; if no such file
		// exists, renameTo returns false and nothing changes.
		File f = new File(configuration.getCommandDir(), containerName + "." + from);
		f.renameTo(new File(configuration.getCommandDir(), containerName + "." + to));
	}

	public static void startAllContainer(ConfigurationManager configuration, LockManager lockManager, PlatformCallBack platformCallBack, String containerName) throws Exception {
		changeContainer(configuration, lockManager, platformCallBack, containerName, PlatformEvent.ALL_CONTAINER_START, "startall", "startingall", "started");
	}

	/**
	 * Both stop helpers end at the stopped suffix, so the final file name does not show whether
	 * one container or all were stopped.
	 */
	public static void stopAllContainer(ConfigurationManager configuration, LockManager lockManager, PlatformCallBack platformCallBack, String containerName) throws Exception {
		changeContainer(configuration, lockManager, platformCallBack, containerName, PlatformEvent.ALL_CONTAINER_STOP, "stopall", "stoppingall", "stopped");
	}

	public static void stopContainer(ConfigurationManager configuration, LockManager lockManager, PlatformCallBack platformCallBack, String containerName) throws Exception {
		changeContainer(configuration, lockManager, platformCallBack, containerName, PlatformEvent.CONTAINER_STOP, "stop", "stopping", "stopped");
	}
}
