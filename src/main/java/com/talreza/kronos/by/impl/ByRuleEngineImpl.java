/*
 * Runs a rule engine remotely: fire wraps the parameter string under the "contents" key, sends it
 * through KronosRMIUtil to the target named by ruleEngineName, and turns the returned result map
 * into a message string with Utils. The name is set through the setter before fire is called.
 */
package com.talreza.kronos.by.impl;

import com.talreza.kronos.by.ByRuleEngine;
import com.talreza.kronos.container.util.KronosRMIUtil;
import com.talreza.kronos.service.impl.ContainerResult;
import com.talreza.sp.clark.util.Utils;

import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ByRuleEngineImpl implements ByRuleEngine {

	static Logger logger = LoggerFactory.getLogger(ByRuleEngineImpl.class);

	String ruleEngineName;

	public String getRuleEngineName() {
		return ruleEngineName;
	}

	public void setRuleEngineName(String ruleEngineName) {
		this.ruleEngineName = ruleEngineName;
	}

	@Override
	public String fire(String model, String parameter) {

		try {
			Map<String, Object> p = new HashMap<>();
			p.put("contents", parameter);

			ContainerResult result = KronosRMIUtil.invoke(getRuleEngineName(), p);

			Map<String, Object> ruleResult = result.getResult();

			return Utils.getMessageFromContentsList(ruleResult);

		} catch (Exception e) {
			logger.debug(e.toString());
			logger.debug("fire Exception...." + parameter);
		}

		return null;
	}

}
