package com.talreza.kronos.business.impl;

import java.util.List;
import java.util.Map;

public class File2DBProcessImpl extends AbstractFile2Sql {

	/**
	 * Errors from executeBatch are printed and rethrown; on success the method returns null.
	 */
	@Override
	public List<Map<String, Object>> doExecute(Map<String, Object> param) throws Exception {

		try{

			executeBatch();

		}
		catch(Exception e){
			e.printStackTrace();
			throw e;
		}

		return null;
	}

	@Override
	public void executeTargetQuery(Map<String, Object> param) {
		// Failures in sqlExecute are printed and rethrown unchecked here.
		try{

			sqlExecute(param);

		}
		catch(Exception e){
			e.printStackTrace();
			throw new RuntimeException(e);
		}
	}



}
