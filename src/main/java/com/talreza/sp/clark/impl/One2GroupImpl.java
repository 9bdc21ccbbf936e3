/*
 * An invite type that adds a settable list of user names to InviteImpl; its answer method returns
 * null.
 */
package com.talreza.sp.clark.impl;

import com.talreza.sp.clark.One2Group;

import java.util.List;

public class One2GroupImpl extends InviteImpl implements One2Group
{	
	List<String> userName;

	@Override
	public List<String> getUserName()
	{	return userName;	}

	@Override
	public void setUserName( List<String> userName )
	{	this.userName = userName;	}

	@Override
	public String answer()
	{
		return null;
	}
}
