package com.talreza.kronos.common;

public class ConstantContext {
	
	/**
	 * These fields are public and not final, so any class can reassign them at run time.
	 */
	public static int PORT_OFFSET = 0;
	
	public static String SPRING_CONFIG = "*Context.xml";
	public static String CONTAINER_CONFIG = "container-default.xml";
	public static String EACH_CONTAINER_CONFIG = "*-container.xml";
	
	public static boolean DEBUG = false;
	
	/**
	 * Milliseconds between two reloads of the DUNA engine's user databases and rule scripts.
	 */
	public static long REFRESH_PERIOD = 60000;
}
