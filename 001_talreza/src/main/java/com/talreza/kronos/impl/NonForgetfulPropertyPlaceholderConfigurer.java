package com.talreza.kronos.impl;

import java.io.IOException;
import java.util.Properties;

import org.springframework.beans.factory.config.PropertyPlaceholderConfigurer;

/**
 * A property placeholder configurer that keeps the merged properties, so they can be read back
 * by name after the context has started. A JVM system property of the same name overrides a key.
 */
@SuppressWarnings("deprecation")
public class NonForgetfulPropertyPlaceholderConfigurer extends PropertyPlaceholderConfigurer {

	private Properties props;

	public Properties getProps() throws IOException {
		if (props == null) {
			props = mergeProperties();
			for (String name : props.stringPropertyNames()) {
				String value = System.getProperty(name);
				if (value != null) {
					props.setProperty(name, value);
				}
			}
		}
		return props;
	}
}
