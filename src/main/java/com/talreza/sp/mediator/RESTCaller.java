/*
 * Contract for HTTP calls that return a decoded JSON object as a map. Each overload varies the
 * method, the headers and the parameters. RESTCallerImpl implements it.
 */
package com.talreza.sp.mediator;

import java.util.Map;

public interface RESTCaller {
	public Map<String,Object> invoke(String url) throws Exception ; 
 	public Map<String,Object> invoke(String url,String method) throws Exception ; 
 	public Map<String,Object> invoke(String url,String method,Object p) throws Exception ; 
 	public Map<String,Object> invoke(String url,String method,Map<String,Object> p) throws Exception ; 
 	public Map<String,Object> invoke(String url,String method,Object h,Object p) throws Exception ; 
 	public Map<String,Object> invoke(String url,String method,Map<String,Object> h,Map<String,Object> p) throws Exception ; 

}
