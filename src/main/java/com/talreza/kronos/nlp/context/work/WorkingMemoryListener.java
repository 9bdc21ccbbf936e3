package com.talreza.kronos.nlp.context.work;

/**
 * Registered through WorkingMemory.addWorkingMemoryListener. Each change passes in the Work
 * involved.
 */
public interface WorkingMemoryListener {
	
	/**
	 * Working Memory의 변경시 Event 전달받는 Listener <br>
	 * @param objWork
	 */
	public void changeWorkingMemory(Work objWork);

}
