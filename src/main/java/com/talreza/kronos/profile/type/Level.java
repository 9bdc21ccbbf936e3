package com.talreza.kronos.profile.type;

/**
 * Three ascending steps; mixed-case names must match exactly in valueOf.
 */
public enum Level { // user:iq , logical , creativity 
	
	Low,					
	Middle,				
	High,					

}
