/*
 * Plain holder for four connection settings, each read and written through the ConnectionInfo
 * interface with no checks or defaults.
 */
package com.talreza.sp.clark.impl;

import com.talreza.sp.clark.ConnectionInfo;

/**
 * The JDBC settings ConnectionManager opens a connection with (one connection per url).
 */
public class ConnectionInfoImpl implements ConnectionInfo {

	String url;
	String id;
	String password;
	/**
	 * Kept as given, since nothing in this class loads or validates the driver class.
	 */
	String driver;

	@Override
	public String getUrl() {
		return url;
	}

	@Override
	public void setUrl(String url) {
		this.url = url;
	}

	@Override
	public String getId() {
		return id;
	}

	@Override
	public void setId(String id) {
		this.id = id;
	}

	@Override
	public String getPassword() {
		return password;
	}

	@Override
	public void setPassword(String password) {
		this.password = password;
	}

	@Override
	public String getDriver() {
		return driver;
	}

	@Override
	public void setDriver(String driver) {
		this.driver = driver;
	}
}
