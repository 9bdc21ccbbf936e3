/*
 * Writes messages through java.util.logging under this class's logger name, mostly at INFO, with
 * name=[value] lines framed by dashed separator records.
 */
package com.talreza.sp.clark.util;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Logging Util
 */
public class LoggerUtil {
	
	/**
	 * Logged at Level.INFO, so the message shows under the default logging configuration.
	 */
	public static void log(Object message) {
		Logger.getLogger(LoggerUtil.class.getName()).log(Level.INFO, message + "");
	}
	
	/**
	 * Prints the stack trace to standard error, then logs only the exception's toString at SEVERE.
	 */
	public static void err(Exception e) {
		e.printStackTrace();
		
		Logger.getLogger(LoggerUtil.class.getName()).log(Level.SEVERE, e + "");
	}
	
	/**
	 * Writes three INFO records: a dashed line, name=[value] and a dashed line. For example, name
	 * id with value 7 logs id=[7].
	 */
	public static void log(String name, String value) {
		Logger.getLogger(LoggerUtil.class.getName()).log(Level.INFO, "----------------------------------");
		Logger.getLogger(LoggerUtil.class.getName()).log(Level.INFO, name + "=[" + value + "]");
		Logger.getLogger(LoggerUtil.class.getName()).log(Level.INFO, "----------------------------------");
	}
	
	public static void log(String title, String name, String value) {
		Logger.getLogger(LoggerUtil.class.getName()).log(Level.INFO, "---------" + title + "--------");
		Logger.getLogger(LoggerUtil.class.getName()).log(Level.INFO, name + "=[" + value + "]");
		Logger.getLogger(LoggerUtil.class.getName()).log(Level.INFO, "----------------------------------");
	}
	
	/**
	 * Logs nothing when b is false, so a caller can switch a trace point off with a flag instead
	 * of an if.
	 */
	public static void log(boolean b, String title, String name, String value) {
		if (b) {
			Logger.getLogger(LoggerUtil.class.getName()).log(Level.INFO, "---------" + title + "--------");
			Logger.getLogger(LoggerUtil.class.getName()).log(Level.INFO, name + "=[" + value + "]");
			Logger.getLogger(LoggerUtil.class.getName()).log(Level.INFO, "----------------------------------");
		}
	}
	
	/**
	 * Logs one name=[value] record per entry of names, pairing the two arrays by index, so values
	 * must be at least as long as names.
	 */
	public static void log(String title, String[] names, String[] values) {
		Logger.getLogger(LoggerUtil.class.getName()).log(Level.INFO, "---------" + title + "--------");
		for (int i = 0; i < names.length; i++) {
			Logger.getLogger(LoggerUtil.class.getName()).log(Level.INFO, names[i] + "=[" + values[i] + "]");
		}
		
		
		Logger.getLogger(LoggerUtil.class.getName()).log(Level.INFO, "----------------------------------");
	}
}
