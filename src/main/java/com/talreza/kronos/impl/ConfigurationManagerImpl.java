/*
 * Reads the platform's settings and hands them out with defaults. load() takes the property set
 * from the shared Spring property store when there is one and then fixes the home folder from
 * kronos.home, or the working folder if that key is unset. Each getter reads one key. Folder
 * getters resolve relative paths against getHome(), and number getters go through getLong.
 */
package com.talreza.kronos.impl;

import com.talreza.container.common.SpringContainerPropertySingletone;
import com.talreza.kronos.ConfigurationManager;

import java.io.File;
import java.util.Properties;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The platform's settings, read by load() from the "config" bean (kronos.properties). Relative
 * folders are resolved against the home folder.
 */
public class ConfigurationManagerImpl extends AbstractKronos implements ConfigurationManager {
	static final Logger logger = LoggerFactory.getLogger(ConfigurationManagerImpl.class);

	Properties properties = new Properties();

	@Override
	public void load() {
		try {
			Properties props = SpringContainerPropertySingletone.getInstance().getPropertiesStorer().getProps();
			// When the store yields null, the empty Properties stays, so every getter returns its
			// default.
			if (props != null) {
				properties = props;
			}
		} catch (Exception e) {
			// A failed read is only logged, and the defaults stay in force.
			logger.error(e.toString(), e);
		}
		home = new File(properties.getProperty("kronos.home", System.getProperty("user.dir")));
		logger.debug("Kronos home is [" + home.getAbsolutePath() + "]");
	}

	private File getDir(String key, String def) {
		File dir = new File(properties.getProperty(key, def));
		// With home /opt/k and kronos.lock.dir unset, the result is /opt/k/lock, while an absolute
		// /var/lock is kept as is.
		return dir.isAbsolute() ? dir : new File(getHome(), dir.getPath());
	}

	private long getLong(String key, long def) {
		// The value is trimmed first, and text that is not a number throws NumberFormatException
		// to the caller.
		return Long.parseLong(properties.getProperty(key, def + "").trim());
	}

	@Override
	public File getHome() {
		// This lets getHome() work before load() has run, and the result is kept for later calls.
		if (home == null) {
			home = new File(properties.getProperty("kronos.home", System.getProperty("user.dir")));
		}
		return home;
	}

	@Override
	public File getCommandDir() {
		return getDir("kronos.command.dir", "command");
	}

	@Override
	public long getContainerManagerSleepTime() {
		return getLong("kronos.container.manager.sleep.time", 5000);
	}

	@Override
	public long getContainerSleepTime() {
		return getLong("kronos.container.sleep.time", 1000);
	}

	@Override
	public String getLibraryPath() {
		return properties.getProperty("kronos.library.path");
	}

	@Override
	public String getKronosIP() {
		return properties.getProperty("kronos.ip", "127.0.0.1");
	}

	@Override
	public int getKronosPort() {
		return (int) getLong("kronos.port", 1617);
	}

	@Override
	public boolean isLockEnable() {
		// Only "true", in any letter case, enables the lock; any other value gives false.
		return Boolean.valueOf(properties.getProperty("kronos.lock.enable", "false").trim());
	}

	@Override
	public long getLockDelay() {
		return getLong("kronos.lock.delay", 1000);
	}

	@Override
	public File getLockDir() {
		return getDir("kronos.lock.dir", "lock");
	}

	@Override
	public Properties getProperties() {
		return properties;
	}

	@Override
	public void shutdown() {
	}

	@Override
	public void startup() {
	}
}
