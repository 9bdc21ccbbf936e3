package com.talreza.kronos.business.util;

import java.util.ArrayList;
import java.util.List;

/**
 * A mapper statement with its {=...} tags turned into "?": the tag names (map) and the whole
 * "name,type" tags (longMap) in bind order.
 */
public class SQLMap {

	private String statement;
	private List<String> map = new ArrayList<String>();
	private List<String> longMap = new ArrayList<String>();

	public String getStatement() {
		return statement;
	}

	public void setStatement(String statement) {
		this.statement = statement;
	}

	public List<String> getMap() {
		return map;
	}

	public void setMap(List<String> map) {
		this.map = map;
	}

	public List<String> getLongMap() {
		return longMap;
	}
}
