package com.talreza.kronos.nlp.context.work;

/**
 * <code>class</code> Role.java <br>
 * Generic 정보로 제공되는 자원의 역할을 담당한다.<br>
 */
public interface Role {
	
	/**
	 * A Role carries only a name, which setName can change later.
	 */
	public String getName();
	public void   setName(String name);
}
