/*
 * Builds string keys from time and random parts: a UUID with nanoTime and a number below 10000, or
 * a millisecond timestamp with a random number and an optional prefix.
 */
package com.talreza.kronos.business.util;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.UUID;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class KeyUtil {
	final static Logger logger = LoggerFactory.getLogger(KeyUtil.class);
	
	public  static String getKey(){
		StringBuilder sb = new StringBuilder();
		return sb.append(UUID.randomUUID()).append(":").append(System.nanoTime()).append(":").append((int) (Math.random()*10000d)).toString();		
	}
	
	public static String genKey(String prefix){
		return prefix+"-"+ genKey();
	}
	
	public static String genKey(){
		long timesec = System.currentTimeMillis();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmssSSS");
		// The random part runs from 0 to 1000000000 unpadded, so key length varies.
		return sdf.format(new Date(timesec))+"-"+Math.round(Math.random()*1000000000);
	}
	
	public static void main(String[] args){
		logger.debug(""+getKey());
	}
}
