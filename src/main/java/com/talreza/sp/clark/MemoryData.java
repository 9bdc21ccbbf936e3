/*
 * Key-value store with put, get and remove that holds an HSQLMemory reference.
 */
package com.talreza.sp.clark;

public interface MemoryData {
	
	public HSQLMemory getHsqlMemroy();
	
	public void setHsqlMemory(HSQLMemory hsqlMemroy);
	
	public void put(String key, Object value);
	
	public Object get(String key);
	
	public void remove(String key);
}
