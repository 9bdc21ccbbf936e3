/*
 * Callback contract for MultiHashMap: receives keys, reports which keys it waits on and whether it
 * has already started.
 */
package com.talreza.kronos.multi;

public interface IOCallBack {
	
	public void notify(String key, Object object)throws Exception;
	public String getName();
	public void setLast(boolean last);
	public void setNotifiable(Notifiable notifiable);
	public boolean contains( String name);
	public boolean isDone();
}
