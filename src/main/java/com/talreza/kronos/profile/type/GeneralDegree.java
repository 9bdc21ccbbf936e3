package com.talreza.kronos.profile.type;

/**
 * NA precedes BAD, so ordinal comparison ranks unknown below bad.
 */
public enum GeneralDegree { // general status ( NA , BAD , NORMAL , GOOD , EXCELLENT )
	
	NA,				// none	
	BAD,				// bad
	NORMAL,				// normal
	GOOD,				// good
	EXCELLENT			// excellent

}
