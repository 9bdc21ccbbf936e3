/*
 * Fixed set of nine subject areas, the last of them named etc.
 */
package com.talreza.kronos.profile.type;

public enum Field {
	
	Food,					
	Economy,				
	Academy,				
	Health,					
	Computer,				
	Science,				
	People,					
	DIY,					
	etc,					
}
