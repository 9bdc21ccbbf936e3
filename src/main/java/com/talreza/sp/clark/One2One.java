/*
 * A ChatRoom for a single user name that produces a string answer.
 */
package com.talreza.sp.clark;

public interface One2One extends ChatRoom {

	public String getUserName();
	public void setUserName(String userName);
	public String answer();
}
