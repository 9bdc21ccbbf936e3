package com.talreza.drule;

import com.talreza.kronos.business.IProcess;

import java.util.List;

/**
 * Same shape as After: an IProcess that carries a list of child processes.
 */
public interface Before extends IProcess {
	/**
	 * @return the processList
	 */
	List<IProcess> getProcessList();
	/**
	 * @param processList the processList to set
	 */
	void setProcessList(List<IProcess> processList);
}
