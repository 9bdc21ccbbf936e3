package com.talreza.kronos.profile.type;

/**
 * Only two constants; an unset gender stays null.
 */
public enum Gender { // user gender
	
	MALE,
	FEMALE,

	
}
