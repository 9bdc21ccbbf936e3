package com.talreza.kronos.profile.type;

/**
 * Grouped by separator comments into start states, guidance states and insight states. NOHELP is
 * the negative guidance case. Keep groups together when adding constants.
 */
public enum Phase {
	
	// domain state
	//---------------------------------------------------------------------
	INIT,// same about some pond about feeling that want to rest or recharging.
	START,// same about some pond about energy that want to some something | energy , positive
	// --------------------------------------------------------------------------------------
	LEAD,
	ADVICE,
	NOHELP,// negative , not-positive
	// --------------------------------------------------------------------------------------
	RECOGNIZE,
	DISCOVER,
	NEWTHINK,
	FEEDBACK,
	//--------------------------------------------------------------------------------------	

}
