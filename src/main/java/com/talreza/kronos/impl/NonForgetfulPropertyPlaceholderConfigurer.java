package com.talreza.kronos.impl;

import java.io.IOException;
import java.util.Properties;

import org.springframework.beans.factory.config.PropertyPlaceholderConfigurer;

/**
 * A property placeholder configurer that keeps the merged properties, so they can be read back
 * by name after the context has started. JVM system properties override
 * the keys of the same name.
 */
@SuppressWarnings("deprecation")
public class NonForgetfulPropertyPlaceholderConfigurer extends PropertyPlaceholderConfigurer {

	private Properties props;

	public Properties getProps() throws IOException {
		if (props == null) {
			props = mergeProperties();
			props.putAll(System.getProperties());
		}
		return props;
	}
}
