/*
 * Fetches a named bean from the Spring container, casts it to IService and returns whatever its
 * execute gives for the parameter map.
 */
package com.talreza.kronos.business.util;

import com.talreza.container.common.SpringContainerHelper;
import com.talreza.kronos.business.IService;

import java.util.HashMap;
import java.util.Map;

public class BusinessInvoker {
	public static Map<String, Object> invoke(String serviceName, HashMap<String, Object> parameter ) throws Exception {
		Map<String, Object> result =  null;		
		IService service = (IService)SpringContainerHelper.getBean(serviceName);
		result = service.execute(parameter);
		return result;
	}
}
