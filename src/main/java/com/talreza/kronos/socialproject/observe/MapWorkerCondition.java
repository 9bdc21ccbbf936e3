/*
 * Contract for storing conditions under names and testing them against an earlier value.
 */
package com.talreza.kronos.socialproject.observe;

public interface MapWorkerCondition {
	public boolean addCondition(String conditionName, WorkerCondition condition);
	public boolean condition(String conditionName, Object beforeObject);

}
