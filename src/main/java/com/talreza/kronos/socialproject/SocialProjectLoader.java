/*
 * Loads a Channel from a vendor, bot name, channel id and team code, unloads it by the first
 * three, and returns schedule rows for a PMCode. Implementors also expose an SPEngine, a DBCP
 * BasicDataSource, two URLs, a message and a parameter map.
 */
package com.talreza.kronos.socialproject;

import com.talreza.kronos.socialproject.engine.SPEngine;

import java.util.List;
import java.util.Map;

import org.apache.commons.dbcp2.BasicDataSource;

public interface SocialProjectLoader {
	public SPEngine getEngine();
	public String getCreateWBSUrl();
	public void setCreateWBSUrl(String createWBSUrl);
	public String getHelperUrl();
	public void setHelperUrl(String helperUrl);
	public String getMessage();
	public void unLoad(String vendor, String botName, String channel) throws Exception;
	public Channel load(String vendor, String botName, String channel, String teamCode) throws Exception;
	public List<Map<String, Object>> getSchedule(String PMCode) throws Exception;
	public BasicDataSource getDataSource();
	public void setDataSource(BasicDataSource dataSource);
	
	public Map<String, Object> getParameter();
	public void setParameter(Map<String, Object> parameter);
}
