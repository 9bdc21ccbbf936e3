/*
 * Carries a key string together with a found flag, which starts as false.
 */
package com.talreza.sp.clark.util;

public class CompareKey {
	boolean find = false;
	String key;

	public boolean isFind() {
		return find;
	}

	public void setFind(boolean find) {
		this.find = find;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}
}
