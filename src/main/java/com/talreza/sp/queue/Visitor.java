/*
 * A pipeline stage: give produces items for in, take transforms items drained by out, and
 * getNextQueue names where results go.
 */
package com.talreza.sp.queue;

public interface Visitor {
	public void setName(String name);

	public String getName();

	public Object give(Object object);

	public Object take(Object object);

	public String getNextQueue();

	public void in(Object object) throws InterruptedException;

	public Object out() throws InterruptedException;

	public void status();
	
}
