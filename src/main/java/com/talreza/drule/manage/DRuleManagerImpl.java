/*
 * Parses an XML rule file with the JDK DOM parser into Rule objects and keeps them in a map keyed
 * by rule.getName(), which toRule sets from the id attribute. executeRule then looks a rule up by
 * that key and runs it on the caller's map. loadRule walks every <rules> element and hands each
 * direct <rule> child to toRule. toRule builds a RuleImpl from the <condition>, <before>, <then>,
 * <else> and <after> children. toProcessList turns each part into an ordered list of ExecImpl
 * scripts and nested rules, recursing back through toRule. loadRule must run before executeRule
 * for a key to be found.
 */
package com.talreza.drule.manage;

import com.talreza.drule.Rule;
import com.talreza.drule.impl.ConditionImpl;
import com.talreza.drule.impl.ExecImpl;
import com.talreza.drule.impl.ProcessListImpl;
import com.talreza.drule.impl.RuleImpl;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class DRuleManagerImpl implements DRuleManager{
	static final Logger logger = LoggerFactory.getLogger(DRuleManagerImpl.class);
	
	/**
	 * Shared by every loadRule call, so rules from later files are added to the same map. A rule
	 * whose name matches an earlier one replaces it.
	 */
	Map<String, Rule> ruleSet = new HashMap<String, Rule>();

	public Map<String, Rule> getRuleSet() {
		return ruleSet;
	}

	public void setRuleSet(Map<String, Rule> ruleSet) {
		this.ruleSet = ruleSet;
	}

	@Override
	public void loadRule(File path) {
		try {

			DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
			// 외부 엔티티와 외부 DTD를 읽지 않는다.
			dbFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			dbFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			// This is an Apache parser feature name. A parser that does not recognize it makes
			// setFeature throw ParserConfigurationException, which the catch below turns into
			// IllegalStateException.
			dbFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
			Document doc = dBuilder.parse(path);
			// Merges adjacent text nodes, so the text read from condition and exec bodies comes
			// from single, canonical text nodes.
			doc.getDocumentElement().normalize();
			// Searches the whole document in document order, so <rules> elements at any depth are
			// visited.
			NodeList list = doc.getElementsByTagName("rules");
			for(int i = 0 ; i < list.getLength() ; i++) {
				Node rules = list.item(i);
				if (rules.hasChildNodes()) {
					NodeList ruleList = rules.getChildNodes();
					for(int j = 0 ; j < ruleList.getLength() ; j++) {
						// Node type 1 is Node.ELEMENT_NODE. Only direct rule children become
						// top-level map entries; rules nested inside parts are reached through
						// toRule instead.
						if (ruleList.item(j).getNodeType() == 1 && ruleList.item(j).getNodeName().trim().equals("rule")) {
							Element element = (Element) ruleList.item(j);
							Rule rule = toRule(element);
							// put keeps the last rule read for a duplicate name. Rules loaded
							// before a failure stay in the map.
							getRuleSet().put(rule.getName(), rule);
						}
					}
				}
			}
		} catch (Exception ex) {
			logger.error(ex.toString(), ex);
			// Any parse, configuration or cast failure is logged and rethrown unchecked with the
			// file path, so the caller sees the load fail.
			throw new IllegalStateException("Failed to load rule file: " + path, ex);
		}
    }

	/**
	 * <rule id> with <before>, <condition>, <then>, <else> and <after>; a part holds <exec> scripts
	 * and nested <rule>s, and the attributes of <condition> are values its script can use.
	 */
	Rule toRule(Element element) {
		RuleImpl rule = new RuleImpl();
		rule.setName(element.getAttribute("id"));
		NodeList parts = element.getChildNodes();
		for (int i = 0; i < parts.getLength(); i++) {
			// Skips whitespace text and comment nodes between tags, so only element children count
			// as parts.
			if (parts.item(i).getNodeType() != Node.ELEMENT_NODE) continue;
			Element part = (Element) parts.item(i);
			String name = part.getNodeName().trim();
			if ("condition".equals(name)) {
				ConditionImpl condition = new ConditionImpl();
				// getTextContent gathers all descendant text, so the script is the condition's
				// whole body, trimmed.
				condition.setScript(part.getTextContent().trim());
				condition.setParameter(new HashMap<String, Object>());
				NamedNodeMap attributes = part.getAttributes();
				for (int a = 0; a < attributes.getLength(); a++) {
					// Every attribute becomes a String-valued parameter under its own name. For
					// example, <condition limit="10"> adds limit -> "10".
					condition.getParameter().put(attributes.item(a).getNodeName(), attributes.item(a).getNodeValue());
				}
				rule.setCondition(condition);
			} else {
				// Any element other than condition is parsed as a process list, but only before,
				// then, else and after are stored. A repeated part replaces the earlier one, and a
				// list under any other name is built and then dropped.
				ProcessListImpl list = toProcessList(part);
				if ("before".equals(name)) rule.setBefore(list);
				else if ("then".equals(name)) rule.setThen(list);
				else if ("else".equals(name)) rule.setElse(list);
				else if ("after".equals(name)) rule.setAfter(list);
			}
		}
		return rule;
	}

	ProcessListImpl toProcessList(Element part) {
		ProcessListImpl list = new ProcessListImpl();
		// The list's name is the raw tag name, for example "then".
		list.setName(part.getNodeName());
		NodeList steps = part.getChildNodes();
		for (int i = 0; i < steps.getLength(); i++) {
			if (steps.item(i).getNodeType() != Node.ELEMENT_NODE) continue;
			Element step = (Element) steps.item(i);
			// A nested rule recurses into toRule, so rules can nest to any depth through their
			// parts. Steps keep document order.
			if ("rule".equals(step.getNodeName().trim())) {
				list.getProcessList().add(toRule(step));
			} else if ("exec".equals(step.getNodeName().trim())) {
				ExecImpl exec = new ExecImpl();
				// An exec without an id gets a null name rather than the empty string that
				// getAttribute returns for a missing attribute.
				exec.setName(step.hasAttribute("id") ? step.getAttribute("id") : null);
				exec.setScript(step.getTextContent().trim());
				list.getProcessList().add(exec);
			}
		}
		return list;
	}

	@Override
	public void executeRule(Map<String, Object> m, String key) throws Exception {
		// With the default HashMap, a key no rule was loaded under gives null, and the call fails
		// with NullPointerException.
		getRuleSet().get(key).execute(m);
	}
}
