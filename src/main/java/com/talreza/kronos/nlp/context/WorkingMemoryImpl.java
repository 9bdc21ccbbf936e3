/*
 * Implements the WorkingMemory interface and keeps a SimpleMemoryQueue reference in a field; none
 * of the four interface methods reads or writes that field, and each returns without changing any
 * state.
 */
package com.talreza.kronos.nlp.context;

import com.talreza.kronos.nlp.context.work.Action;
import com.talreza.kronos.nlp.context.work.Role;
import com.talreza.kronos.nlp.context.work.Work;
import com.talreza.kronos.nlp.context.work.WorkingMemoryListener;
import com.talreza.sp.queue.SimpleMemoryQueue;

import java.util.Date;

public class WorkingMemoryImpl implements WorkingMemory {

	SimpleMemoryQueue smq;
	
	@Override
	public void findWork(String resId, Role objRole, Date startDate, Date endDate, Action.ActionType objExecType) {
		
	}

	@Override
	public void loadWork(Work objWork) {
	}

	@Override
	public void collectWork() {
	}

	@Override
	public void addWorkingMemoryListener(WorkingMemoryListener objListener) {
	}

}
