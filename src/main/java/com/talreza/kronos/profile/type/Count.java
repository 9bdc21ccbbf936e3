/*
 * Buckets a monthly count into ranges, ordered from LESS_10 up to the largest.
 */
package com.talreza.kronos.profile.type;

public enum Count { // count for 1 month
	
	LESS_10,		
	LESS_20,		
	LESS_30,		
	LESS_40,		
	LESS_50,		
	LESS_100,		
	LESS_300,		
	LESS_500,		
	LESS_1000,		
	LESS_10000,		
	LESS_100000,		
	MOPRE_1000000		

	
}
