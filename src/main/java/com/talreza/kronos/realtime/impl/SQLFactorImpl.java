/*
 * Makes an SQL-backed query usable as a realtime Factor: getDatas runs the inherited getResult and
 * records the returned keys as this factor's names, and merge combines another factor's data with
 * this one's. Names come either from a comma-separated nameString, split on the first getNames
 * call, or from the keys of the latest result, which overwrite them. A failed query is logged and
 * returned as an ERR entry instead of being thrown.
 */
package com.talreza.kronos.realtime.impl;

import com.talreza.kronos.realtime.Factor;

import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SQLFactorImpl extends SQLImpl implements Factor {

	static Logger logger = LoggerFactory.getLogger(SQLFactorImpl.class);

	String[] names;
	String domain;
	KIND kind;
	String nameString;

	@Override
	public String getNameString() {
		return nameString;
	}

	public void setNameString(String nameString) {
		this.nameString = nameString;
	}

	@Override
	public KIND getKind() {
		return this.kind;
	}

	public void setKind(KIND kind) {
		this.kind = kind;
	}

	@Override
	public String getDomain() {
		return this.domain;
	}

	public void setDomain(String domain) {
		this.domain = domain;
	}

	@Override
	public String[] getNames() {
		// Splits only while names is unset and does not trim parts, so "a, b" gives "a" and " b".
		if (this.names == null && this.getNameString() != null 
				&& this.getNameString().trim().length() > 0) {
			this.names = getNameString().split(",");
		}
		return names;
	}

	public void setNames(String[] names) {
		// Ignored once names is set, whether by an earlier call, the split or a query result.
		if (this.names == null) {
			this.names = names;
		}
	}

	@Override
	public Map<String, Object> getDatas(Map<String, Object> parameter) {
		Map<String, Object> m = null;
		try {
			m = getResult(parameter);
			
			// A non-empty result replaces names with its keys in the map's iteration order; an
			// empty result keeps the old names.
			if( m != null && m.size() > 0 ) {
				this.names = new String[m.size()];
				int i = 0;
				for( String k : m.keySet() ) {
					this.getNames()[i++]=k;									
				}
			}
				
		} catch (Exception e) {
			logger.error(e.toString(), e);
			// The error goes back as a map entry under ERR, so callers get a map rather than an
			// exception.
			if (m == null) m = new HashMap<>();
			m.put("ERR", e.toString());
		}

		return m;
	}

	@Override
	public Map<String, Object> merge(Factor factor, Map<String, Object> parameter) { 
		// set parameter (X,Y) , add first to second
		Map<String, Object> target = factor.getDatas(parameter);
		Map<String, Object> source = this.getDatas(parameter);

		// Keys in this factor's own result win and the other factor only fills missing keys, so
		// own {a:1} with other {a:2,b:3} gives {a:1,b:3}.
		target.forEach((k, v) -> {
			if (source.containsKey(k) == false) source.put(k, v);
		});
		
		// Replaces any names set earlier with the merged keys.
		this.names = new String[source.size()];
		int i = 0;
		for( String k : source.keySet() ) {
			this.getNames()[i++]=k;									
		}

		return source;

	}

}
