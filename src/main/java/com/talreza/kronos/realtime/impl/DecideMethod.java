package com.talreza.kronos.realtime.impl;

public class DecideMethod {

	/**
	 * Strategy choice; per the comment, min-max is tried first, then high probability.
	 */
	public enum Method {HIGH_PROB, RANDOM, MIN, MAX} // 1st but min-max // 2nd high prob
		
	Method attitude;

	public Method getAttitude() {
		return attitude;
	}

	public void setAttitude(Method attitude) {
		this.attitude = attitude;
	}
	
	
	
}
