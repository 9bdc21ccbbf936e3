/*
 * Drives the command-file handoff and the lock file in a temporary directory with locking enabled.
 * ContainerUtil renames a command file to its in-progress name and runs the event listener while
 * the LockManagerImpl holds its lock. It then renames the file to its finished name and releases
 * the lock. A second manager on the same configuration is refused while the first holds the lock
 * and succeeds once it is released. A throwing listener propagates its exception, still releases
 * the lock, and leaves the file under its in-progress name.
 */
package com.talreza.kronos.impl;

import static org.junit.jupiter.api.Assertions.*;

import com.talreza.kronos.common.ContainerUtil;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The command-file protocol the monitoring manager hands files to, under the lock manager's lock
 * file (kronos.lock.enable=true).
 */
class CommandFileLockTest {

	Path dir;
	ConfigurationManagerImpl config;
	LockManagerImpl lock;

	/**
	 * Each call builds a fresh manager on the shared configuration and starts it before handing it
	 * out, so several managers can compete for one lock file.
	 */
	LockManagerImpl lockManager() {
		LockManagerImpl manager = new LockManagerImpl();
		manager.setConfigurationManager(config);
		manager.startup();
		return manager;
	}

	@BeforeEach
	void setUp() throws Exception {
		dir = Files.createTempDirectory("kronos-command");
		config = new ConfigurationManagerImpl();
		config.getProperties().setProperty("kronos.command.dir", dir.toString());
		config.getProperties().setProperty("kronos.lock.dir", dir.resolve("lock").toString());
		config.getProperties().setProperty("kronos.lock.enable", "true");
		config.getProperties().setProperty("kronos.lock.delay", "10");
		lock = lockManager();
	}

	@Test
	void commandFileIsRenamedThroughItsMiddleNameWhileTheEventRunsUnderTheLock() throws Exception {
		Files.createFile(dir.resolve("Foo-1.stop"));
		List<String> seen = new ArrayList<String>();
		// At event time the listener records the event code, its target, whether Foo-1.stop has
		// already become Foo-1.stopping, and whether the lock is held.
		ContainerUtil.stopContainer(config, lock, event -> seen.add(event.getEvent() + " " + event.getEventTarget() + " "
				+ Files.exists(dir.resolve("Foo-1.stopping")) + " " + lock.isAlive()), "Foo-1");
		assertEquals(Arrays.asList("2 Foo-1 true true"), seen);
		// Afterwards only the finished Foo-1.stopped and the lock directory remain; the listing is
		// sorted because File.list gives no order.
		assertEquals(Arrays.asList("Foo-1.stopped", "lock"), Arrays.asList(dir.toFile().list()).stream().sorted().toList());
		assertFalse(lock.isAlive());

		// a failing event leaves the file under its middle name
		Files.createFile(dir.resolve("all.startall"));
		assertThrows(IllegalStateException.class, () -> ContainerUtil.startAllContainer(config, lock, event -> {
			throw new IllegalStateException();
		}, "all"));
		assertTrue(Files.exists(dir.resolve("all.startingall")));
	}

	@Test
	void aLockFileHeldElsewhereIsWaitedForOnceThenRefused() throws Exception {
		assertTrue(lock.lock());
		LockManagerImpl other = lockManager();
		assertFalse(other.lock());
		// A release by the manager that never got the lock must not delete the holder's lock file.
		other.release();
		assertTrue(lock.isAlive(), "the refused manager leaves the holder's lock file");
		lock.release();
		assertTrue(other.lock());
		other.release();
	}

	@Test
	void aFailingEventStillReleasesTheLock() throws Exception {
		Files.createFile(dir.resolve("all.startall"));
		assertThrows(IllegalStateException.class, () -> ContainerUtil.startAllContainer(config, lock, event -> {
			throw new IllegalStateException();
		}, "all"));
		assertFalse(lock.isAlive());
		assertTrue(lockManager().lock(), "another manager gets the lock file");
	}
}
