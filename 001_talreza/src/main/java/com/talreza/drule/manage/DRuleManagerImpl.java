package com.talreza.drule.manage;

import com.talreza.drule.Rule;

import java.io.File;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class DRuleManagerImpl implements DRuleManager{
	
	/**
	 * Rules keyed by String, supplied through setRuleSet.
	 */
	Map<String, Rule> ruleSet;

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
			dbFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
			Document doc = dBuilder.parse(path);
			// normalize() merges adjacent text nodes before the child lists are walked.
			doc.getDocumentElement().normalize();
			// getElementsByTagName matches <rules> elements at any depth, in document order, not
			// only at the root.
			NodeList list = doc.getElementsByTagName("rules");
			for(int i = 0 ; i < list.getLength() ; i++) {
				Node rules = list.item(i);
				if (rules.hasChildNodes()) {
					NodeList ruleList = rules.getChildNodes();
					for(int j = 0 ; j < ruleList.getLength() ; j++) {
						// Type 1 is Node.ELEMENT_NODE, so whitespace text between rules is
						// skipped. Only direct children whose trimmed name is rule match.
						if (ruleList.item(j).getNodeType() == 1 && ruleList.item(j).getNodeName().trim().equals("rule")) {
							Element element = (Element) ruleList.item(j);
						}
					}
				}
			}
			
		} catch (Exception ex) {
		}
    }

	@Override
	public void executeRule(Map<String, Object> m, String key) throws Exception {
	}
}
