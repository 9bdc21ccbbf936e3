package com.talreza.sp.clark.impl;

import com.talreza.sp.clark.One2One;

/**
 * The one-to-one room: ChatClassifierImpl hands it the "/cmd a b" command of a private chat.
 */
public class One2OneImpl extends InviteImpl implements One2One {

	String userName;

	@Override
	public String getUserName() {
		return userName;
	}

	@Override
	public void setUserName(String userName) {
		this.userName = userName;
	}

	@Override
	public String answer() {
		return null;
	}
}
