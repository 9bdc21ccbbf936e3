/*
 * Formats the current time, or the current time shifted by some hours, with SimpleDateFormat
 * patterns, and makes random digit strings.
 */
package com.talreza.kronos.business.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtil {
	public static String getDateFormat(String format, int before){
		SimpleDateFormat sdf = new SimpleDateFormat(format);
		Calendar cal = Calendar.getInstance();
		// before is added in hours, so -24 gives the time one day earlier.
		cal.add(Calendar.HOUR, before);
		return sdf.format(new Date(cal.getTimeInMillis()));	
	}
	public static String getDate(){
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
		return sdf.format(new Date(System.currentTimeMillis()));	
	}
	public static String getDateTime(String format){
		String tmp = format;
		if(tmp==null) tmp = "yyyyMMddHHmmss";
		SimpleDateFormat sdf = new SimpleDateFormat(tmp);
		return sdf.format(new Date(System.currentTimeMillis()));	
	}
	
	public static String getDateTime(){
		return getDateTime(null);	
	}	
	
	public static String getRandom(int unit){
		// Rounds a value below 10^unit, so unit 3 gives 0 to 1000, without zero padding.
		return Math.round((Math.random()*(Math.pow(10d, unit))))+"";
	}
}
