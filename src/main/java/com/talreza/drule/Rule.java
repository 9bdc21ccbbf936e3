package com.talreza.drule;

import com.talreza.kronos.business.IProcess;

/**
 * A Rule is itself an IProcess, so it can sit inside another rule's Before, Then, Else or After
 * lists. getRef can point to another Rule.
 */
public interface Rule extends IProcess {
	/**
	 * @return the ref
	 */
	Rule getRef();
	/**
	 * @param rule the ref to set
	 */
	void setRef(Rule rule);

	/**
	 * @return the condition
	 */
	Condition getCondition();
	/**
	 * @param condition the condition to set
	 */
	void setCondition(Condition condition);
	/**
	 * @return the before
	 */
	Before getBefore();
	/**
	 * @param before the before to set
	 */
	void setBefore(Before before);
	/**
	 * @return the after
	 */
	After getAfter();
	/**
	 * @param after the after to set
	 */
	void setAfter(After after);
	/**
	 * @return the then
	 */
	Then getThen();
	/**
	 * @param then the then to set
	 */
	void setThen(Then then);
	/**
	 * @return the elseRule
	 */
	Else getElse();
	/**
	 * @param elseRule the elseRule to set
	 */
	void setElse(Else elseRule);
}
