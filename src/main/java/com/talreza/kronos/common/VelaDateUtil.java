package com.talreza.kronos.common;

import java.time.Duration;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

/**
 * Date arithmetic for the HSQL routines of HSQLUtil.
 */
public class VelaDateUtil {

	static final DateTimeFormatter FORMAT = DateTimeFormatter.ofPattern("yyyyMMddHHmmss");

	/**
	 * Seconds from from to to (negative when to is earlier). Timestamps are yyyyMMddHHmmss; the
	 * separators of yyyy-MM-dd HH:mm:ss and a fraction of a second are ignored.
	 */
	public static int secondsBetween(String from, String to) {
		return (int) Duration.between(parse(from), parse(to)).getSeconds();
	}

	static LocalDateTime parse(String timestamp) {
		String digits = timestamp.replaceAll("[^0-9]", "");
		return LocalDateTime.parse(digits.substring(0, Math.min(14, digits.length())), FORMAT);
	}
}
