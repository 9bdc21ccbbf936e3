/*
 * Five upper bounds on a duration, from under one hour to under five.
 */
package com.talreza.kronos.profile.type;

public enum Hour {
	
	LESS_1_HOUR,		
	LESS_2_HOUR,		
	LESS_3_HOUR,		
	LESS_4_HOUR,		
	LESS_5_HOUR,		
	
}
