package com.talreza.drule.impl;

import com.talreza.drule.After;
import com.talreza.drule.Before;
import com.talreza.drule.Else;
import com.talreza.drule.Then;
import com.talreza.kronos.business.IProcess;
import com.talreza.kronos.business.impl.ProcessImpl;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The before, then, else and after parts of a rule: runs its processes in order on the same
 * parameter and gathers their results.
 */
public class ProcessListImpl extends ProcessImpl implements Before, Then, Else, After {
	List<IProcess> processList = new ArrayList<IProcess>();

	@Override
	public List<IProcess> getProcessList() {
		return processList;
	}

	@Override
	public void setProcessList(List<IProcess> processList) {
		this.processList = processList;
	}

	@Override
	public List<Map<String, Object>> doExecute(Map<String, Object> param) throws Exception {
		List<Map<String, Object>> result = new ArrayList<Map<String, Object>>();
		for (IProcess process : getProcessList()) {
			List<Map<String, Object>> r = process.execute(param);
			if (r != null) result.addAll(r);
		}
		return result;
	}
}
