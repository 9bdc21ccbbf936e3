/*
 * Holds a rule's list of actions to run and a list of choice strings, both stored and returned by
 * reference with no checks.
 */
package com.talreza.sp.clark.impl;

import com.talreza.sp.clark.ActionRule;
import com.talreza.sp.clark.IAction;

import java.util.List;

public class ActionRuleImpl implements ActionRule {

	List<IAction> toDo;
	List<String> choice;

	public List<IAction> getToDo() {
		return toDo;
	}

	public void setToDo(List<IAction> toDo) {
		this.toDo = toDo;
	}

	public List<String> getChoice() {
		return choice;
	}

	public void setChoice(List<String> choice) {
		this.choice = choice;
	}

}
