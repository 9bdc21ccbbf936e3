/*
 * Eight interaction kinds; User stores them as its often, last and longest used values.
 */
package com.talreza.kronos.profile.type;

public enum UX {	//call as sequence
	
	ENTER_UX,
	LOGIN_UX,
	LISTEN_UX,
	FEEDBACK_UX,
	UPLOAD_UX,
	DOWNLOAD_UX,
	REGISTER_UX,
	MODIFY_UX,
	
}
