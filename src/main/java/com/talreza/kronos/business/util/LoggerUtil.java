/*
 * Logging helpers over java.util.logging under this class's name: a flag-gated three-line INFO
 * block, an error path that prints the stack trace then logs SEVERE, and single-object logging.
 */
package com.talreza.kronos.business.util;

import java.util.logging.Level;
import java.util.logging.Logger;

public class LoggerUtil {
	
	public static void log(Object o){		
	
		// A record at Level.ALL passes only when the logger and handler levels are also ALL, which
		// the default configuration is not.
		Logger.getLogger(LoggerUtil.class.getName()).log(Level.ALL, o+"" ) ;
	}
	
	public static void log(String name, String value){
		
	}
	
	public static void log(String title, String name, String value){
		
	}
	
	public static void log(boolean b, String title, String name, String value){
		
		if(b){
		
			Logger.getLogger(LoggerUtil.class.getName()).log(Level.INFO, "---------"+title+"--------" ) ;
			Logger.getLogger(LoggerUtil.class.getName()).log(Level.INFO, name+"=["+value+"]" ) ;
			Logger.getLogger(LoggerUtil.class.getName()).log(Level.INFO, "----------------------------------" ) ;			
		}
		
	}
	
	public static void err(Exception e){
		e.printStackTrace();
		Logger.getLogger(LoggerUtil.class.getName()).log(Level.SEVERE, e+"" ) ;
	}
	
	public static void log(String title, String[] name, String[] value){
		
	}	
	
}
