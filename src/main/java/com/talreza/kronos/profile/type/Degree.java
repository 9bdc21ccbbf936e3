/*
 * Nine-step scale from NONE to BEST; ordinal order follows the strength.
 */
package com.talreza.kronos.profile.type;

public enum Degree {		// like , atraction	
	
	NONE,
	ALMOST_NONE,
	LITTLE,
	LITTLE_MORE,		
	AVG,
	MORE,		
	VERY,
	ALMOST_BEST,		
	BEST,
	
}
