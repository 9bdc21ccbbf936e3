/*
 * Keeps one shared instance, created when the class loads, whose key method returns whatever
 * SEQUtil.key gives for the prefix.
 */
package com.talreza.kronos.business.util;

public class SimpleKeyUtil {

	public static SimpleKeyUtil simpleKeyUtil;
	static {
		if(simpleKeyUtil == null) {
			simpleKeyUtil = new SimpleKeyUtil();
		}
	}

	private SimpleKeyUtil() {
	    super();
	}

	public static SimpleKeyUtil getInstance() {
		if(simpleKeyUtil == null) {
			simpleKeyUtil = new SimpleKeyUtil();
		}
		return simpleKeyUtil;
	}

    public String key(String prefix) {
        return SEQUtil.key(prefix);
    }
}
