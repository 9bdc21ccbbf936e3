package com.talreza.drule;

import com.talreza.kronos.business.IProcess;

import java.util.List;

/**
 * Child process list for the branch returned by Rule.getThen().
 */
public interface Then extends IProcess{
	/**
	 * @return the processList
	 */
	List<IProcess> getProcessList();
	/**
	 * @param processList the processList to set
	 */
	void setProcessList(List<IProcess> processList);
}
