/*
 * The four seasons in calendar order, starting with Spring.
 */
package com.talreza.kronos.profile.type;

public enum Season {
	
	Spring,					
	Summer,				
	Fall,					
	Winter,				

}
