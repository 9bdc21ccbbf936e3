package com.talreza.kronos.nlp.context;

import com.talreza.kronos.nlp.context.work.Action;
import com.talreza.kronos.nlp.context.work.Role;
import com.talreza.kronos.nlp.context.work.Work;
import com.talreza.kronos.nlp.context.work.WorkingMemoryListener;

import java.util.Date;

/**
 * <code>class</code> WorkingMemory.java <br>
 * 기능설명 <clod>:<br/>
 * Working Memory 인터페이스
 */
public interface WorkingMemory {

	/**
	 * Working을 검색하여 Queue에서 죽 꺼내므로 신규등록된 Working만 검색 대상이다.<br>
	 * @param objRole
	 */
	public void findWork(String resId, Role objRole, Date startDate, Date endDate, Action.ActionType objExecType );
	
	/**
	 * Working Queue에 등록<br>
	 * @param objWork
	 */
	public void loadWork(Work objWork);
	
	/**
	 * Working Queue를 검색하여 찾고자 하는 Work을 꺼낸다.
	 */
	public void collectWork();
	
	/**
	 * Working Memory를 수정시 수정된 사항을 전달받는 Listner를 등록<br>
	 * @param objListener
	 */
	public void addWorkingMemoryListener(WorkingMemoryListener objListener);
}
