package com.talreza.kronos.nlp.context.work;

/**
 * <code>class</code> Action.java <br>
 * 자원의 특징을 기반하여 사용할 수 있는 동작을 정의한다.
 */
public interface Action {

	/**
	 * 사용자 입력(okipoki)에 대한 처리<br>
	 * @return
	 */
	public String tell();
	
	/**
	 * 파라미터를 받아 저장하는 기능을 수행한다.<br>
	 * @param saveData
	 */
	public void save(Object saveData);
	
	/**
	 * 외부에서 참조를 요청한 결과를 반환<br>
	 * @return
	 */
	public Object get();
	
	/**
	 * 외부의 요청을 처리하여 결과를 돌려줄때 사용<br>
	 * @return
	 */
	public Object call();
	
	/**
	 * One constant per method above: tell, save, get, call. findWork in WorkingMemory takes one as
	 * its last argument.
	 */
	public static enum ActionType {TELL, SAVE, GET, CALL};
}
