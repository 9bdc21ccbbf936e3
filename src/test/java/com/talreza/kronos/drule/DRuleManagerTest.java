/*
 * Loads rules from an XML resource into DRuleManagerImpl and runs the rule named grade on maps
 * keyed by age. executeRule writes its results into the same map it is given, and the before and
 * after steps both run around the condition. The branch taken depends on the age: 30 gives adult,
 * 15 gives minor with a teen mark, and 5 gets no teen mark.
 */
package com.talreza.kronos.drule;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.talreza.drule.manage.DRuleManagerImpl;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;

class DRuleManagerTest {

	@Test
	void loadsRulesAndRunsBeforeConditionThenElseAfter() throws Exception {
		DRuleManagerImpl manager = new DRuleManagerImpl();
		// The classpath resource is turned into a File through its URI because loadRule takes a
		// file.
		manager.loadRule(new File(getClass().getResource("/rule/drule-rules.xml").toURI()));
		assertEquals("grade", manager.getRuleSet().get("grade").getName());

		Map<String, Object> adult = new HashMap<String, Object>();
		adult.put("age", 30);
		manager.executeRule(adult, "grade");
		assertEquals("adult", adult.get("grade"));
		assertEquals("before,after", adult.get("steps"));
		// execute on the rule itself returns a list of result maps, and the first one carries the
		// said value.
		assertEquals("grown up", manager.getRuleSet().get("grade").execute(adult).get(0).get("said"));

		Map<String, Object> teen = new HashMap<String, Object>();
		teen.put("age", 15);
		manager.executeRule(teen, "grade");
		assertEquals("minor", teen.get("grade"));
		assertEquals("yes", teen.get("teen"));

		Map<String, Object> child = new HashMap<String, Object>();
		child.put("age", 5);
		manager.executeRule(child, "grade");
		assertNull(child.get("teen"));
	}
}
