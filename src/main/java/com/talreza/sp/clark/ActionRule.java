/*
 * Pairs a list of choice strings with a list of IAction objects.
 */
package com.talreza.sp.clark;

import java.util.List;

public interface ActionRule {
	public List<String> getChoice();
	public void setChoice(List<String> choice);
	public List<IAction> getToDo();
	public void setToDo(List<IAction> toDo);
}
