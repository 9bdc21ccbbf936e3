package com.talreza.kronos.profile.type;

/**
 * Declaration order is not percent order. PEND follows DOING, so ordinal does not measure
 * completion.
 */
public enum PerfectDegree { // complete degree ( NOT , READY , DOING , PEND , ALMOST_COMPLETE , COMPLETE)
	
	NOT, 				// 0 % not doing  
	READY,				// not doing 
	DOING,				// doing
	PEND,				// stoped, pended
	ALMOST_COMPLETE,	// 80~90%
	COMPLETE			// 100% complete

}
