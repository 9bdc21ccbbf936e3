package com.talreza.kronos.realtime;

import java.util.Map;

/**
 * A realtime source of named values for one domain, read as a key-to-value map.
 */
public interface Factor { //realtime element for preeding status

	public enum KIND { ADVICE, TIME, SCORE, INDEX } // 1. kinds define like as advice , 2. index(number)
	
	public KIND getKind();
	public String getDomain();
	
	public String[] getNames();
	public String getNameString();
	
	/**
	 * Takes query parameters and returns the values found, keyed by name.
	 */
	public Map<String,Object> getDatas(Map<String,Object> data); // all memberVari. update
	
	public Map<String,Object> merge(Factor f, Map<String,Object> data); // output as this class , parameter : factor
	
}
