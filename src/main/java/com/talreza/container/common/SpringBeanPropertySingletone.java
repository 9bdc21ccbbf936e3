/*
 * Reads named settings from a NonForgetfulPropertyPlaceholderConfigurer. The single instance is
 * created lazily with double-checked locking on a volatile field. Its constructor takes the
 * "config" bean from the Spring container, or a new empty configurer if that lookup throws.
 */
package com.talreza.container.common;

import com.talreza.kronos.impl.NonForgetfulPropertyPlaceholderConfigurer;

import java.util.Properties;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SpringBeanPropertySingletone {
	static final Logger LOGGER = LoggerFactory.getLogger(SpringBeanPropertySingletone.class);

	private static volatile SpringBeanPropertySingletone singleton = null;

	static Object lock = new Object();
	NonForgetfulPropertyPlaceholderConfigurer propertiesStorer;
	static String CONFIG = "config";

	public static SpringBeanPropertySingletone getInstance() {

		if (singleton == null) {
			synchronized (lock) {
				if (singleton == null) {
					singleton = new SpringBeanPropertySingletone();
				}
			}
		}
		return singleton;
	}

	private SpringBeanPropertySingletone() {
		try {
			// The container's getBean returns null for a missing bean rather than throwing, so
			// this can store null; get then catches the resulting exception, logs it and returns
			// null.
			propertiesStorer = (NonForgetfulPropertyPlaceholderConfigurer) SpringContainerHelper
					.getBean(CONFIG);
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

			// A null property set or an absent key returns null quietly, without the logging
			// below.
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
