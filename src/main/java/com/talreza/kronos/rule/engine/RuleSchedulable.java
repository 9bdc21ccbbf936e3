/*
 * Declares one hook for scheduling a data source at an interval.
 */
package com.talreza.kronos.rule.engine;

public interface RuleSchedulable
{
	public void scheduleDataSource(long interval);
}
