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
}
