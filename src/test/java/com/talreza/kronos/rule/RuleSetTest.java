/*
 * Exercises rule sets without Spring. RuleEngineImpl is told the parameter and result names, the
 * column holding each rule's condition, optional Then and Else script columns, and named
 * functions. RuleManagerImpl compiles a list of rule maps into a named set with updateRuleScript
 * and evaluates it with executeRule. The result maps each RuleId to a Boolean, and Then or Else
 * scripts may write into the parameter map. RuleCoordinatorImpl then picks a process per rule id
 * from its then or else map, based on that result.
 */
package com.talreza.kronos.rule;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.talreza.kronos.business.IProcess;
import com.talreza.kronos.business.impl.ProcessImpl;
import com.talreza.kronos.rule.engine.RuleCoordinatorImpl;
import com.talreza.kronos.rule.engine.RuleEngineImpl;
import com.talreza.kronos.rule.engine.RuleManagerImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class RuleSetTest {

	/**
	 * Then is put only when given, so rules without one have no Then key at all.
	 */
	static Map<String, Object> rule(String id, String script, String then) {
		Map<String, Object> rule = new HashMap<String, Object>();
		rule.put("RuleId", id);
		rule.put("Script", script);
		if (then != null) rule.put("Then", then);
		return rule;
	}

	/** Answers with the name it ran under. */
	static IProcess named(String name) {
		// Returns one row holding its own name under 'ran', so a test can see which process ran.
		ProcessImpl process = new ProcessImpl() {
			@Override
			public List<Map<String, Object>> doExecute(Map<String, Object> param) {
				List<Map<String, Object>> result = new ArrayList<Map<String, Object>>();
				result.add(Map.of("ran", getName()));
				return result;
			}
		};
		process.setName(name);
		return process;
	}

	@Test
	void evaluatesRuleSetAndRunsThenElsePerRule() throws Exception {
		RuleEngineImpl engine = new RuleEngineImpl();
		engine.setResultName("result");
		engine.setParameterName("param");
		engine.setRuleScriptColumnName("Script");
		engine.setThenScript("Then");
		// Function source registered by name, so rule conditions can call isAdult.
		engine.setRuleFunction(new HashMap<String, Object>(Map.of("isAdult", "function isAdult(a) { return a >= 20; }")));
		RuleManagerImpl manager = new RuleManagerImpl();
		manager.setRuleEngine(engine);
		List<Map<String, Object>> rules = new ArrayList<Map<String, Object>>();
		// The condition reads age as a plain name; the vip rule reads points through param.get.
		rules.add(rule("adult", "isAdult(age)", "param.put('greeting', 'welcome')"));
		rules.add(rule("vip", "param.get('points') > 100", null));
		manager.updateRuleScript("members", rules, true);

		Map<String, Object> member = new HashMap<String, Object>(Map.of("age", 31, "points", 40));
		// age 31 passes isAdult, so adult is true and its Then script sets greeting in the member
		// map. points 40 is not over 100, so vip is false.
		Map<String, Object> result = manager.executeRule("members", member);
		assertEquals(Boolean.TRUE, result.get("adult"));
		assertEquals(Boolean.FALSE, result.get("vip"));
		assertEquals("welcome", member.get("greeting"));

		RuleCoordinatorImpl coordinator = new RuleCoordinatorImpl();
		coordinator.setThenServiceMap(Map.of("adult", named("adultThen"), "vip", named("vipThen")));
		coordinator.setElseServiceMap(Map.of("adult", named("adultElse"), "vip", named("vipElse")));
		// Runs the then-process of the rule that is true, adultThen. The else-process follows for
		// the false rule, vipElse.
		assertEquals("adultThen", coordinator.executeThenService(result, member).get(0).get("ran"));
		assertEquals("vipElse", coordinator.executeElseService(result, member).get(0).get("ran"));
		// Asking for adult's else-process gives null, since adult is true.
		assertNull(coordinator.executeElseService("adult", result, member));
	}

	@Test
	void eachRuleSetReturnsOnlyItsOwnRuleIds() throws Exception {
		RuleEngineImpl engine = new RuleEngineImpl();
		engine.setResultName("result");
		engine.setParameterName("param");
		engine.setRuleScriptColumnName("Script");
		engine.setRuleFunction(new HashMap<String, Object>());
		RuleManagerImpl manager = new RuleManagerImpl();
		manager.setRuleEngine(engine);
		manager.updateRuleScript("shipping", new ArrayList<Map<String, Object>>(List.of(rule("freeShip", "amount > 50", null), rule("domestic", "country == 'KR'", null))), true);
		manager.updateRuleScript("fraud", new ArrayList<Map<String, Object>>(List.of(rule("bigAmount", "amount > 1000", null), rule("manyTries", "tries > 3", null))), true);

		// Each set is evaluated on its own, and its result holds only its own rule ids. Shipping:
		// 80 > 50 is true and country US is not KR. Fraud: 2000 > 1000 and 5 > 3 are both true.
		Map<String, Object> shipping = manager.executeRule("shipping", new HashMap<String, Object>(Map.of("amount", 80, "country", "US", "tries", 1)));
		Map<String, Object> fraud = manager.executeRule("fraud", new HashMap<String, Object>(Map.of("amount", 2000, "country", "KR", "tries", 5)));
		assertEquals(Map.of("freeShip", true, "domestic", false), shipping);
		assertEquals(Map.of("bigAmount", true, "manyTries", true), fraud);
	}

	@Test
	void elseColumnRunsWhenTheRuleIsFalse() throws Exception {
		RuleEngineImpl engine = new RuleEngineImpl();
		engine.setResultName("result");
		engine.setParameterName("param");
		engine.setRuleScriptColumnName("Script");
		engine.setThenScript("Then");
		// Names the column whose script runs when a rule is false.
		engine.setElseScript("Else");
		engine.setRuleFunction(new HashMap<String, Object>());
		RuleManagerImpl manager = new RuleManagerImpl();
		manager.setRuleEngine(engine);
		Map<String, Object> adult = rule("adult", "age >= 20", "param.put('seen', 'then')");
		adult.put("Else", "param.put('seen', 'else')");
		manager.updateRuleScript("members", new ArrayList<Map<String, Object>>(List.of(adult)), true);

		Map<String, Object> member = new HashMap<String, Object>(Map.of("age", 15));
		// age 15 fails age >= 20, so the Else script sets 'seen' to 'else'.
		assertEquals(Boolean.FALSE, manager.executeRule("members", member).get("adult"));
		assertEquals("else", member.get("seen"));
	}
}
