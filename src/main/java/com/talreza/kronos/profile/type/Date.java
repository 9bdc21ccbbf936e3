/*
 * Elapsed-time buckets from one hour up to a hundred days, in ascending order.
 */
package com.talreza.kronos.profile.type;

public enum Date {
	
	BEFORE_1_HOUR,		
	BEFORE_2_HOUR,		
	BEFORE_3_HOUR,		
	BEFORE_4_HOUR,	
	BEFORE_5_HOUR,		
	BEFORE_2_DAY,		
	BEFORE_5_DAY,		
	BEFORE_10_DAY,		
	BEFORE_15_DAY,		
	BEFORE_30_DAY,		
	BEFORE_100_DAY
	
}
