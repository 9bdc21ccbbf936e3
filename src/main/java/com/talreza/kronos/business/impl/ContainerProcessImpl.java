/*
 * Sends the parameter map to the configured containers through KronosRMIUtil.invoke and returns
 * the single map it gets back, wrapped in a one-element list. When isResultAdd is true, that map
 * is also merged into the caller's param.
 */
package com.talreza.kronos.business.impl;

import com.talreza.kronos.container.util.KronosRMIUtil;
import com.talreza.kronos.service.impl.ContainerResult;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ContainerProcessImpl extends ProcessImpl {
	List<String> containerList;

	public List<String> getContainerList() {
		return containerList;
	}

	public void setContainerList(List<String> containerList) {
		this.containerList = containerList;
	}

	@Override
	public List<Map<String, Object>> doExecute(Map<String, Object> param)throws Exception {
		return this.callContainer(getContainerList(), param);
	}

	public List<Map<String, Object>> callContainer(List<String> containers, Map<String, Object> param) throws Exception {
		List<Map<String, Object>> resultList = new ArrayList<Map<String, Object>>();

		// A null container list makes no call and returns an empty list, not null.
		if (containers != null) {
			ContainerResult result =  KronosRMIUtil.invoke(containers, param);

			Map<String, Object> object =   result.getResult();


			// putAll overwrites any keys in param that have the same names as keys in the result.
			if(this.isResultAdd())
				param.putAll(object);

			// The result map is added whether or not it was merged into param.
			resultList.add(object);



		}
		return resultList;
	}
}
