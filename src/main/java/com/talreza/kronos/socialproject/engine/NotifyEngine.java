/*
 * Declares a slow-time setting and twenty-four notify methods that return int. The methods cross
 * four states (to-do, new, not-done, done) with three timings (instant, slow, in work time).
 */
package com.talreza.kronos.socialproject.engine;

public interface NotifyEngine extends Engine {

	long getSlowTime();

	void setSlowTime(long slowTime);

	int notifyInstantToDo();

	int notifyInstantNewDo();

	int notifyInstantNotDo();

	int notifyInstantDone();

	int notifySlowToDo();

	int notifySlowNewDo();

	int notifySlowNotDo();

	int notifySlowDone();

	int notifyToDoInWorkTime();

	int notifyNewDoInWorkTime();

	int notifyNotDoInWorkTime();

	int notifyDoneInWorkTime();

	/**
	 * These twelve Directly methods mirror the twelve above one for one, adding a sender string.
	 */
	int notifyInstantToDoDirectly(String sender);

	int notifyInstantNewDoDirectly(String sender);

	int notifyInstantNotDoDirectly(String sender);

	int notifyInstantDoneDirectly(String sender);

	int notifySlowToDoDirectly(String sender);

	int notifySlowNewDoDirectly(String sender);

	int notifySlowNotDoDirectly(String sender);

	int notifySlowDoneDirectly(String sender);

	int notifyToDoInWorkTimeDirectly(String sender);

	int notifyNewDoInWorkTimeDirectly(String sender);

	int notifyNotDoInWorkTimeDirectly(String sender);

	int notifyDoneInWorkTimeDirectly(String sender);

}
