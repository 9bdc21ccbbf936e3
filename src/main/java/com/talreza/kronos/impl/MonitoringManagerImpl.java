/*
 * Watches the command folder and turns each control file into a container start or stop. startup
 * sets the run flag, and monitoring submits one pool thread that calls doCommand and then sleeps,
 * looping while the flag is true. shutdown clears the flag, so the loop ends after its current
 * round. monitoring must follow startup; otherwise the thread sees false and exits at once.
 */
package com.talreza.kronos.impl;

import com.talreza.kronos.LockManager;
import com.talreza.kronos.MonitoringManager;
import com.talreza.kronos.PlatformCallBack;
import com.talreza.kronos.common.ContainerUtil;

import java.io.File;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Polls the configuration's command folder every getContainerManagerSleepTime() ms and hands each
 * command file (name.start, name.stop, name.startall, name.stopall) to ContainerUtil, which renames
 * it and sends the platform event under the lock manager's lock.
 */
public class MonitoringManagerImpl extends AbstractKronos implements MonitoringManager {
	static Logger logger = LoggerFactory.getLogger(MonitoringManagerImpl.class);
	LockManager lockManager;
	/**
	 * volatile so the loop thread sees the write from shutdown without locking.
	 */
	volatile boolean run = false;

	@Override
	public LockManager getLockManager() {
		return lockManager;
	}

	@Override
	public void setLockManager(LockManager lockManager) {
		this.lockManager = lockManager;
	}

	/**
	 * Handles the command files found in the command folder once.
	 */
	public void doCommand(PlatformCallBack platformCallBack) throws Exception {
		File[] files = getConfigurationManager().getCommandDir().listFiles();
		// listFiles returns null when the folder is missing or unreadable, and this round is then
		// skipped.
		if (files == null) {
			return;
		}
		for (File file : files) {
			String fileName = file.getName();
			int dot = fileName.lastIndexOf(".");
			// Skips names with no dot or a leading one, such as ".start". Because lastIndexOf is
			// used, "a.b.stop" gives container "a.b" and command "stop".
			if (dot <= 0) {
				continue;
			}
			String containerName = fileName.substring(0, dot);
			String command = fileName.substring(dot + 1);
			logger.debug("Command file [" + fileName + "]");
			// Any other suffix is ignored here, so such a file stays and is seen again every
			// round.
			if (command.equals("start")) {
				ContainerUtil.runContainer(getConfigurationManager(), getLockManager(), platformCallBack, containerName);
			} else if (command.equals("stop")) {
				ContainerUtil.stopContainer(getConfigurationManager(), getLockManager(), platformCallBack, containerName);
			} else if (command.equals("startall")) {
				ContainerUtil.startAllContainer(getConfigurationManager(), getLockManager(), platformCallBack, containerName);
			} else if (command.equals("stopall")) {
				ContainerUtil.stopAllContainer(getConfigurationManager(), getLockManager(), platformCallBack, containerName);
			}
		}
	}

	@Override
	public void monitoring(final PlatformCallBack platformCallBack) throws Exception {
		getThreadPoolManager().executeThread(new Runnable() {
			public void run() {
				while (run) {
					try {
						doCommand(platformCallBack);
					} catch (Exception e) {
						logger.error(e.toString(), e);
					}
					try {
						Thread.sleep(getConfigurationManager().getContainerManagerSleepTime());
					} catch (InterruptedException e) {
						// An interrupt ends the thread at once, without waiting for run to become
						// false.
						return;
					}
				}
			}
		}, "MonitoringManager Thread");
	}

	@Override
	public void startup() {
		run = true;
	}

	@Override
	public void shutdown() {
		run = false;
	}
}
