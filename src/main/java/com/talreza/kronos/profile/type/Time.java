package com.talreza.kronos.profile.type;

/**
 * Time of day bucket, beside Hour, Date and Season.
 */
public enum Time {
	
	DAWN,
	MORNING,
	AFTERNOON,
	EVENING,
	NIGHT,
	
}
