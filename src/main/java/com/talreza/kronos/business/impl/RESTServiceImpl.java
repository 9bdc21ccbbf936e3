/*
 * Calls a REST endpoint whose URL, header values and request parameters are templates filled from
 * the incoming parameter map through ELUtil.bind. The response comes back as a one-element list.
 * Copies are LinkedHashMaps, so entries are sent in configured order. A thrown exception or a null
 * response both yield null instead of propagating.
 */
package com.talreza.kronos.business.impl;

import com.talreza.kronos.business.util.ELUtil;
import com.talreza.sp.mediator.RESTCaller;
import com.talreza.sp.mediator.impl.RESTCallerImpl;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class RESTServiceImpl extends ProcessImpl{
	String url;
	String method;
	Map<String,Object> header;
	Map<String,Object> parameter;

	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public String getMethod() {
		return method;
	}
	public void setMethod(String method) {
		this.method = method;
	}
	public Map<String, Object> getHeader() {
		return header;
	}
	public void setHeader(Map<String, Object> header) {
		this.header = header;
	}
	/**
	 * Overrides the inherited accessor, so getParameter on this process returns the
	 * request-parameter template rather than the map held by ProcessImpl.
	 */
	public Map<String, Object> getParameter() {
		return parameter;
	}
	public void setParameter(Map<String, Object> parameter) {
		this.parameter = parameter;
	}

	@Override
	public List<Map<String, Object>> doExecute(Map<String,Object> param) throws Exception {
				
		RESTCaller caller = new RESTCallerImpl();
		
		String url =  ELUtil.bind(getUrl(), param);
		String method = (getMethod() == null)? "GET":getMethod();
		Map<String, Object> header = (getHeader() == null)? null : new LinkedHashMap<String, Object>(getHeader());
		
		// process binding
		if(header != null){
			Set<String> set = header.keySet();
			for(String k: set){				{
					// Replacing the value of an existing key leaves the key set unchanged, so
					// putting while iterating is allowed. Values must be Strings. Binding goes into a
					// copy, so the configured map keeps its templates.
					header.put(k, ELUtil.bind((String)header.get(k), param));
				} 
			}
		}
		
		Map<String, Object> parameter = (getParameter() == null)? null : new LinkedHashMap<String, Object>(getParameter());

		// process binding
		if(parameter != null){
			Set<String> set = parameter.keySet();
			for(String k: set){
				{
					// Same in-place rebinding as the header loop: each value must be a String
					// template, and only values change, never keys.
					parameter.put(k, ELUtil.bind((String)parameter.get(k), param));
				} 
			}
		}
		
		Map<String, Object> result = null;
		
		try {
			result = caller.invoke(url, method, header, parameter);
		} catch (Exception e) {
			// Any exception from invoke ends here as a logged message and a null return. Callers
			// of doExecute cannot tell a failed call from an empty response.
			logger.error(e.toString());
			return null;
		}
		
		if(result == null) return null;
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		list.add(result);
		
		return list;
	}
	
	
	
	

}
