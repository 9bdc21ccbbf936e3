/*
 * Steps of project progress from before starting up to one hundred percent, in order.
 */
package com.talreza.kronos.profile.type;

public enum Progress {
	
	BEFORE,				
	STARTING,			
	PERCENT_10,				
	PRECENT_30,				
	PRECENT_40,				
	PRECENT_50,				
	PRECENT_60,				
	PRECENT_70,				
	PRECENT_80,				
	PRECENT_90,				
	PRECENT_100,			

	
}
