/*
 * Base for containers that load their settings from a remote endpoint. start and refresh both run
 * loadConfiguration, which sends the container group name to configurationUrl through callRest. It
 * keeps the returned configuration only when the reply passes its checks, then hands the current
 * configuration to the subclass's configure. Errors from the request and from configure are
 * logged, not passed to the caller.
 */
package com.talreza.kronos.impl;

import com.talreza.kronos.Refreshable;
import com.talreza.kronos.business.util.MapUtil;

import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class AbstractConfigurableContainerImpl extends AbstractWaydServletContainerImpl implements Refreshable {
	
	static Logger logger = LoggerFactory.getLogger(AbstractConfigurableContainerImpl.class);
	
	/**
	 * Holds the last accepted map. A reply that fails the checks leaves it unchanged, so configure
	 * runs again with the earlier settings.
	 */
	Map<String, Object> configuration;
	String configurationUrl;
	
	public Map<String, Object> getConfiguration() {
		return configuration;
	}

	public void setConfiguration(Map<String, Object> configuration) {
		this.configuration = configuration;
	}

	public String getConfigurationUrl() {
		return configurationUrl;
	}

	public void setConfigurationUrl(String configUrl) {
		this.configurationUrl = configUrl;
	}

	public void loadConfiguration() {
		// The request description, serialised to JSON, carries only the endpoint URL and the POST
		// method. The separate parameter map carries the container group name.
		Map<String, Object> config = new HashMap<>();
		config.put("url", this.getConfigurationUrl());
		config.put("method", "POST");
		String json;
		json = MapUtil.map2JSON(config);
		Map<String, Object> parameter = new HashMap<>();
		try {
			parameter.put("container", getContainerGroupName());
			Map<String, Object> result = this.callRest(json, parameter);
			// All four conditions must hold. "exist" is compared with the string "true", so a
			// reply with a Boolean true there is rejected.
			if(result != null 
					&& this.getContainerGroupName().equals(result.get("container"))
					&& "true".equals(result.get("exist"))
					&& result.get("configuration") != null) {
				Object configObject = result.get("configuration");
				// A configuration value that is not a Map is skipped without any log entry.
				if(configObject instanceof Map) {
					this.setConfiguration((Map<String, Object>)configObject);
				}
			}
			// Runs even when this reply was rejected, provided an earlier or externally set
			// configuration exists.
			if(this.getConfiguration() != null) {
				this.configure(this.getConfiguration());
			}
		} catch (Exception e) {
			logger.error(e.toString(), e);
		}
	}
	
	public abstract void configure(Map<String, Object> configuration) throws Exception;
	
	@Override
	public void start() {
		try {
			this.loadConfiguration();
		} catch (Exception e) {
			logger.error(e.toString(), e);
		}
	}
	
	/**
	 * The client id and secret key are not used; any refresh notice simply reloads the
	 * configuration.
	 */
	@Override
	public void afterRefresh(String clientId, String secretKey) {
		try {
			this.refresh();
		} catch (Exception e) {
			logger.error(e.toString(), e);
		}
	}
	
	public void refresh() throws Exception {
		this.loadConfiguration();
	}
	
}
