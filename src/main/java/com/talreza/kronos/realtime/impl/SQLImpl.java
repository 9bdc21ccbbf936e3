/*
 * Runs each configured statement in turn through the inherited execute and folds the returned rows
 * into one map.
 */
package com.talreza.kronos.realtime.impl;

import com.talreza.kronos.business.impl.SQLMapperImpl;
import com.talreza.kronos.realtime.SQL;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SQLImpl extends SQLMapperImpl implements SQL {

	List<String> sqls;

	@Override
	public List<String> getSqls() {
		return sqls;
	}

	public void setSqls(List<String> sqls) {
		this.sqls = sqls;
	}

	@Override
	public Map<String, Object> getResult(Map<String, Object> parameter) throws Exception {

		Map<String, Object> result = new HashMap<>();

		for (String sql : this.getSqls()) {
			// Blank statements are skipped without touching the mapper.
			if (sql.trim().length() > 0) {
				setStatement(sql);
				List<Map<String, Object>> list = execute(parameter);

				// One row's columns are merged in directly, later statements overwriting equal
				// keys; several rows are stored as a list under getName(); no rows add nothing.
				if (list != null && list.size() > 0) {
					if (list.size() == 1)
						result.putAll(list.get(0));
					else
						result.put(this.getName(), list);
				}
			}
		}
		return result;
	}

}
