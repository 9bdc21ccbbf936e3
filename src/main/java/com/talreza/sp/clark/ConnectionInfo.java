/*
 * Connection settings held by SQLFormular: URL, user ID, password and driver name as strings.
 */
package com.talreza.sp.clark;

public interface ConnectionInfo {

	public String getUrl();
	public void setUrl(String url);
	public String getId() ;
	public void setId(String id) ;
	public String getPassword();
	public void setPassword(String password) ;
	public String getDriver() ;
	public void setDriver(String driver);
	
}
