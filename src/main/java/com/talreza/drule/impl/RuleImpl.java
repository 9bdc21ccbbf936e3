/*
 * Extends RuleScript so the condition script is evaluated through its eval. doExecute hands the
 * very same param reference to each part's execute, so a part that changes the map affects the
 * parts run after it.
 */
package com.talreza.drule.impl;

import com.talreza.drule.After;
import com.talreza.drule.Before;
import com.talreza.drule.Condition;
import com.talreza.drule.Else;
import com.talreza.drule.Rule;
import com.talreza.drule.Then;

import java.util.List;
import java.util.Map;

/**
 * A drule rule: runs before, then the then part when the condition is true (or there is none) and
 * the else part otherwise, then after. A rule with a ref runs the referenced rule instead.
 */
public class RuleImpl extends RuleScript implements Rule {
	Rule ref;
	Condition condition;
	Before before;
	After after;
	Then then;
	Else elseRule;

	@Override
	public List<Map<String, Object>> doExecute(Map<String, Object> param) throws Exception {
		// A ref short-circuits everything: this rule's own condition and parts are skipped, and
		// the referenced rule's result is returned as it is.
		if (getRef() != null) return getRef().execute(param);
		// The before part's result is discarded; it runs only for its effect.
		if (getBefore() != null) getBefore().execute(param);
		List<Map<String, Object>> result = null;
		// Only Boolean.TRUE counts as true, so a script that yields "true", 1 or null takes the
		// else branch. Param keys override clashing keys of the condition's own parameter map.
		boolean condition = getCondition() == null
				|| Boolean.TRUE.equals(eval(getCondition().getScript(), param, getCondition().getParameter()));
		// If the chosen branch has no part, result stays null.
		if (condition && getThen() != null) result = getThen().execute(param);
		if (!condition && getElse() != null) result = getElse().execute(param);
		// After runs on both branches, but its result is dropped and an earlier exception skips
		// it.
		if (getAfter() != null) getAfter().execute(param);
		return result;
	}

	@Override
	public Rule getRef() {
		return ref;
	}

	@Override
	public void setRef(Rule rule) {
		this.ref = rule;
	}

	@Override
	public Condition getCondition() {
		return condition;
	}

	@Override
	public void setCondition(Condition condition) {
		this.condition = condition;
	}

	@Override
	public Before getBefore() {
		return before;
	}

	@Override
	public void setBefore(Before before) {
		this.before = before;
	}

	@Override
	public After getAfter() {
		return after;
	}

	@Override
	public void setAfter(After after) {
		this.after = after;
	}

	@Override
	public Then getThen() {
		return then;
	}

	@Override
	public void setThen(Then then) {
		this.then = then;
	}

	@Override
	public Else getElse() {
		return elseRule;
	}

	@Override
	public void setElse(Else elseRule) {
		this.elseRule = elseRule;
	}
}
