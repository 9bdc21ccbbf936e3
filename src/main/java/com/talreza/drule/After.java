package com.talreza.drule;

import com.talreza.kronos.business.IProcess;

import java.util.List;

/**
 * Holds a list of IProcess entries under a single IProcess node, with the same shape as Before,
 * Then and Else.
 */
public interface After extends IProcess {
	/**
	 * @return the processList
	 */
	List<IProcess> getProcessList();
	/**
	 * @param processList the processList to set
	 */
	void setProcessList(List<IProcess> processList);
}
