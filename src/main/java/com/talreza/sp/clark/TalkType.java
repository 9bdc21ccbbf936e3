/*
 * Groups six categories of string-to-string maps, each declared as a concrete HashMap with its own
 * getter and setter, so callers must pass a HashMap rather than any Map; IAction carries one
 * TalkType.
 */
package com.talreza.sp.clark;

import java.util.HashMap;

public interface TalkType {

	public HashMap<String, String> getHello() ;
	public void setHello(HashMap<String, String> hello) ;
	public HashMap<String, String> getAppellation() ;
	public void setAppellation(HashMap<String, String> appellation) ;
	public HashMap<String, String> getInfo() ;
	public void setInfo(HashMap<String, String> info) ;
	public HashMap<String, String> getAction() ;
	public void setAction(HashMap<String, String> action);
	public HashMap<String, String> getTeach() ;
	public void setTeach(HashMap<String, String> teach);
	public HashMap<String, String> getSuggest();
	public void setSuggest(HashMap<String, String> suggest);
	
}
