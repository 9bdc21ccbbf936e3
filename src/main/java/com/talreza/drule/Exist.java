package com.talreza.drule;

/**
 * Extends Sql, so it carries a statement and a Connection alongside exist().
 */
public interface Exist extends Sql{
	/**
	 * 데이터의 존재여부를 포함하고 있다.
	 * @return if the data is exist, it return true.
	 */
	boolean exist();
}
