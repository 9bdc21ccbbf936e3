/*
 * Routes a call to one of several services: the parameter value stored under the selector key is
 * trimmed and used to look up the service that then handles the whole parameter map.
 */
package com.talreza.kronos.business.impl;

import com.talreza.kronos.business.IService;

import java.util.HashMap;
import java.util.Map;

public class ServiceChoiceImpl extends ServiceImpl {
	
	HashMap<String, IService> serviceMap;
	String selector;

	public String getSelector() {
		return selector;
	}

	public void setSelector(String selector) {
		this.selector = selector;
	}

	public HashMap<String, IService> getServiceMap() {
		return serviceMap;
	}

	public void setServiceMap(HashMap<String, IService> serviceMap) {
		this.serviceMap = serviceMap;
	}

	@Override
	public Map<String, Object> execute( Map<String, Object> parameter ) throws Exception {

		
		// Every check must pass and the selector's value must be a String; otherwise null is
		// returned and no service runs. For example, selector "type" with type=" A " runs the
		// service mapped to "A".
		if ( getSelector() != null 
				&& getSelector().trim().length() > 0
				&& parameter != null
				&& parameter.size() > 0
				&& parameter.containsKey(getSelector().trim())
				&& getServiceMap() != null
				&& getServiceMap().size() > 0
				&& getServiceMap().containsKey(((String)parameter.get(getSelector().trim())).trim())
				)
		{
			IService service = getServiceMap().get(((String)parameter.get(getSelector().trim())).trim());
			
			return service.execute(parameter);
		}
		
		return null;
	}
	
}
