package com.talreza.sp.clark.util;

/**
 * The chat side's date helpers: the same as the platform's business.util.DateUtil.
 */
public class DateUtil extends com.talreza.kronos.business.util.DateUtil {
}
