/*
 * Holds a connection URL, ID and password, and returns a stored Object by key; MemoryData holds
 * one.
 */
package com.talreza.sp.clark;

/**
 * 
 * Java Hsql를 메모리 DB로 사용한다. 
 */
public interface HSQLMemory {

	public String getUrl() ;

	public void setUrl(String url);

	public String getId();

	public void setId(String id);

	public String getPassword();

	public void setPassword(String password);

	public Object getData(String key);
}
