/*
 * Work step of a callback: maps its input values to result entries and may throw.
 */
package com.talreza.kronos.multi;

import java.util.HashMap;

@FunctionalInterface
public interface Exe {
	public HashMap<String, Object> exe(HashMap<String, Object> map) throws Exception;
}
