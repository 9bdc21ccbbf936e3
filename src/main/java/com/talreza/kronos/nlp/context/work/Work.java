package com.talreza.kronos.nlp.context.work;

import java.util.Date;

/**
 * <code>class</code> Work.java <br>
 * 자원에게 작업을 할당하기위해 자원의 정보와 사용할 동작과 동작기간을 담은 일종의 Binder 
 */
public interface Work {
	
	public Role   getRole();
	public Action getAction();
	public Date   getStartDate();
	public Date   getEndDate();
	public WorkStatus getWorkStatus();
	
	public void   setRole(Role role);
	public void   setAction(Action action);
	public void   setStartDate(Date startDate);
	public void   setEndDate(Date endDate);
	public void   setWorkStatus(WorkStatus workStatus);
	
	/**
	 * Order is START, DOING, END. ordinal() and compareTo follow it, so reordering the constants
	 * changes comparisons.
	 */
	public static enum WorkStatus {START, DOING, END};
}
