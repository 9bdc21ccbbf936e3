/*
 * Reads named settings for the Spring container from a NonForgetfulPropertyPlaceholderConfigurer.
 * The single instance is created lazily with double-checked locking on a volatile field. Its
 * constructor takes the "config" bean from the container, or a new empty configurer if that lookup
 * throws. get returns null when the key, the property set or the stored configurer is missing.
 */
package com.talreza.container.common;

import com.talreza.kronos.impl.NonForgetfulPropertyPlaceholderConfigurer;

import java.util.Properties;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;


public class SpringContainerPropertySingletone {
	static final Logger LOGGER = LoggerFactory.getLogger(SpringContainerPropertySingletone.class);

	private static volatile SpringContainerPropertySingletone singleton = null;
	public static SpringContainerPropertySingletone getInstance() {

		if (singleton == null) {
			synchronized (lock) {
				if (singleton == null) {
					singleton = new SpringContainerPropertySingletone();
				}
			}
		}
		return singleton;
	}
	/**
	 * Static fields are initialized when the class loads, so lock is already set before any
	 * getInstance call, although it is declared below that method.
	 */
	static Object lock = new Object();
	NonForgetfulPropertyPlaceholderConfigurer propertiesStorer;
	static String CONFIG = "config";

	private SpringContainerPropertySingletone() {
		try {
			// A missing bean gives null here rather than an exception, because the container's
			// getBean returns null; get then catches the resulting exception and returns null.
			propertiesStorer = (NonForgetfulPropertyPlaceholderConfigurer) SpringContainerHelper.getBean(CONFIG);
		} catch (Exception e) {
			propertiesStorer = new NonForgetfulPropertyPlaceholderConfigurer();
		}

	}

	public NonForgetfulPropertyPlaceholderConfigurer getPropertiesStorer() {
		return propertiesStorer;
	}

	public void setPropertiesStorer(
			NonForgetfulPropertyPlaceholderConfigurer propertiesStorer) {
		this.propertiesStorer = propertiesStorer;
	}

	public String get(String name) {

		String value = null;

		try {

			Properties props = propertiesStorer.getProps();

			// A null property set or an absent key returns null without logging; only an exception
			// reaches the debug lines below.
			if (props == null || !props.containsKey(name)) {
				return null;
			}
			value = props.getProperty(name);
		} catch (Exception ex) {
			ex.printStackTrace();
			LOGGER.debug("------------------------------------------");
			LOGGER.debug("[SEVERE] " + name + " property does not exist.");
			LOGGER.debug("------------------------------------------");
		}

		return value;
	}

}
