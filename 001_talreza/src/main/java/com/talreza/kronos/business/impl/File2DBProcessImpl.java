package com.talreza.kronos.business.impl;

import java.util.List;
import java.util.Map;

public class File2DBProcessImpl extends AbstractFile2Sql {

	/**
	 * Errors from executeBatch are printed, not propagated; the method always returns null.
	 */
	@Override
	public List<Map<String, Object>> doExecute(Map<String, Object> param) throws Exception {

		try{

			executeBatch();

		}
		catch(Exception e){
			e.printStackTrace();
		}

		return null;
	}

	@Override
	public void executeTargetQuery(Map<String, Object> param) {
		// Failures in sqlExecute are printed and swallowed here.
		try{

			sqlExecute(param);

		}
		catch(Exception e){
			e.printStackTrace();
		}
	}



}
