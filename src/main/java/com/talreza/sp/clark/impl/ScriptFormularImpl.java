package com.talreza.sp.clark.impl;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The plain script formular: FormularImpl evaluates the statement with the parameters and reads
 * the resultName variables back; its list is that one result.
 */
public class ScriptFormularImpl extends FormularImpl
{
	@Override
	public List<Map<String, Object>> getList()
	{
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		list.add(getResult());
		
		return list;
	}
}
