/*
 * A ChatRoom with a list of user names that produces a string answer.
 */
package com.talreza.sp.clark;

import java.util.List;

public interface One2Group extends ChatRoom {

	public List<String> getUserName();
	public void setUserName(List<String> userName);
	public String answer();
}
