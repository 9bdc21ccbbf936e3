package com.talreza.kronos.profile.type;

/**
 * Each constant is an exclusive upper bound. There is no 50 bucket, so LESS_60 spans 40 to 59.
 */
public enum Age { // user age - range

	LESS_10,
	LESS_20,
	LESS_30,
	LESS_40,
	LESS_60,
	OVER_60,
	
		
}
