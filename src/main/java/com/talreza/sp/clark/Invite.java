/*
 * A ChatRoom that adds one invite operation taking no arguments.
 */
package com.talreza.sp.clark;

public interface Invite extends ChatRoom {
	
	public void invite(); 
	
}
