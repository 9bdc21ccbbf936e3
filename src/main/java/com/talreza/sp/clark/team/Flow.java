package com.talreza.sp.clark.team;

import com.talreza.kronos.business.IProcess;
import com.talreza.sp.clark.IAction;

import java.util.Map;

/**
 * One step of a team flow, built from a pre-check process, a condition process, a completion
 * process and an action, under a name.
 */
public interface Flow {
	// 설비에서 프로세스 진행 전 상태 체크
	public IProcess getCheck();
	
	public void setCheck(IProcess proc);
	
	// 설비에서 프로세스 동작 완료 상태 체크
	public IProcess getComplete();
	
	public void setComplete(IProcess proc);
	
	// 프로세스 동작 조건 체크
	public IProcess getCondition();
	
	public void setCondition(IProcess proc);
	
	// 조건을 만족하지 않은 경우 동작하는 Action
	public IAction getAction();
	
	public void setAction(IAction action);
	
	public boolean check(Map<String, Object> parameter) throws Exception;
	
	public boolean complete(Map<String, Object> parameter) throws Exception;
	
	public String getName();
	
	public void setName(String name);
}
