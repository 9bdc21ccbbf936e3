/*
 * What a callback calls back into: put results, read values, unregister itself, set the outcome
 * and end the run.
 */
package com.talreza.kronos.multi;

public interface Notifiable {
	public void notifyWithPut(String name, Object object);	
	public Object notifyWithGet(String name);
	public void removeCallBack(String name);
	public void dispatch();
	public boolean isEmpty();
	
	public void setOK();
	public void setERR();
}
