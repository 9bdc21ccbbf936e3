/*
 * Makes time-based keys: a seconds timestamp joined by underscores to a random number, with an
 * optional prefix, or a shorter form whose length follows a requested size.
 */
package com.talreza.kronos.business.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SEQUtil {
	
	final static Logger logger = LoggerFactory.getLogger(SEQUtil.class);
	
	public static String key(){
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
		
		// The random part runs from 0 to 1000000 without zero padding, so its width varies.
		return sdf.format(Calendar.getInstance().getTime())+"_"+Math.round(Math.random()*Math.pow(10D, 6D));
	}
	
	public static String getDateFormat(int len){
		// Returns the first len characters of the pattern, capped at its full fourteen.
		if("yyyyMMddHHmmss".length()<=len){
			return  "yyyyMMddHHmmss";
		}else {
			return "yyyyMMddHHmmss".substring(0, len);
		}
	}
	
	/**
	 * Half of len sets both the pattern length and the random digits: len 10 uses pattern yyyyM,
	 * four year digits then an unpadded month, and a number from 0 to 100000.
	 */
	public static String key(int len){
		
		SimpleDateFormat sdf = new SimpleDateFormat(getDateFormat(len/2));
				
		return sdf.format(Calendar.getInstance().getTime())+"_"+Math.round(Math.random()*Math.pow(10D, len/2));
	}
	
	public static String key(String prefix, int len){
		
		SimpleDateFormat sdf = new SimpleDateFormat(getDateFormat(len/2));
				
		return prefix+"_"+sdf.format(Calendar.getInstance().getTime())+"_"+ Math.round(Math.random()*Math.pow(10D, len/2));
	}
	
	public static String key(String prefix){
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
		
		return prefix+"_"+sdf.format(Calendar.getInstance().getTime())+"_"+Math.round(Math.random()*Math.pow(10D, 6D));
	}
	
	public static void main(String[] args){
		
		logger.debug(""+Math.pow(10D, 6D));
		logger.debug(""+key());
		logger.debug(""+key(10));
		logger.debug(""+key("T"));
		logger.debug(""+key("S", 10));		
	}
}
