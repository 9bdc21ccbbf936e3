package com.talreza.sp.clark.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * The chat side's date helpers: the same as the platform's business.util.DateUtil.
 */
public class DateUtil extends com.talreza.kronos.business.util.DateUtil {

	/**
	 * The date days later (earlier when negative), same time of day.
	 */
	public static Date addDay(Date date, int days) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		cal.add(Calendar.DATE, days);
		return cal.getTime();
	}

	/**
	 * The date as yyyy-MM-dd.
	 */
	public static String getNormalDate(Date date) {
		return new SimpleDateFormat("yyyy-MM-dd").format(date);
	}

	/**
	 * A stored date: a Date as it is, any other value read as yyyyMMdd text.
	 */
	public static Date getCommonDate(Object date) throws ParseException {
		if (date instanceof Date)
			return (Date) date;
		return getYYYYMMDD(date + "");
	}

	/**
	 * yyyyMMdd text as a Date.
	 */
	public static Date getYYYYMMDD(String date) throws ParseException {
		return new SimpleDateFormat("yyyyMMdd").parse(date);
	}
}
