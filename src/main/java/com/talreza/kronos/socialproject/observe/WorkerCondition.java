/*
 * Decides whether a named value needs work, given its earlier value.
 */
package com.talreza.kronos.socialproject.observe;

public interface WorkerCondition {
	public boolean haveToDo(String name, Object value, Object beforeObject);

}
