package com.talreza.kronos.impl;

import com.talreza.kronos.LockManager;

import java.io.File;
import java.util.concurrent.locks.ReentrantLock;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Blocks the platform's threads against each other, and, when the configuration enables locking,
 * also holds a lock file in the lock folder so that servers sharing the folder do not change
 * containers at the same time. A lock file held by another server is waited for once, for the
 * configured lock delay.
 */
public class LockManagerImpl extends AbstractKronos implements LockManager {
	static Logger logger = LoggerFactory.getLogger(LockManagerImpl.class);
	public static final String LOCK_FILE = "kronos.lock";
	final ReentrantLock threadLock = new ReentrantLock();
	boolean lockEnable = false;
	long lockDelay = 0;
	File lockDir;
	boolean fileLocked = false;

	@Override
	public void load() {
		lockEnable = getConfigurationManager().isLockEnable();
		lockDelay = getConfigurationManager().getLockDelay();
		lockDir = getConfigurationManager().getLockDir();
		logger.debug("Lock enable [" + lockEnable + "], delay [" + lockDelay + "], folder [" + lockDir + "]");
	}

	@Override
	public boolean lock() throws Exception {
		threadLock.lock();
		if (!lockEnable) {
			return true;
		}
		lockDir.mkdirs();
		File lockFile = new File(lockDir, LOCK_FILE);
		fileLocked = lockFile.createNewFile();
		if (!fileLocked) {
			Thread.sleep(lockDelay);
			fileLocked = lockFile.createNewFile();
		}
		return fileLocked;
	}

	@Override
	public void release() throws Exception {
		try {
			if (fileLocked) {
				new File(lockDir, LOCK_FILE).delete();
				fileLocked = false;
			}
		} finally {
			if (threadLock.isHeldByCurrentThread()) {
				threadLock.unlock();
			}
		}
	}

	/**
	 * Whether the lock is held now: the lock file when locking is enabled, else the thread lock.
	 */
	@Override
	public boolean isAlive() throws Exception {
		return lockEnable ? new File(lockDir, LOCK_FILE).exists() : threadLock.isLocked();
	}

	@Override
	public void startup() {
		load();
	}

	@Override
	public void shutdown() {
		if (fileLocked) {
			new File(lockDir, LOCK_FILE).delete();
			fileLocked = false;
		}
	}
}
