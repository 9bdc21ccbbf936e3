/*
 * Runs an insert-or-update decision with three optional IProcess children. If exist returns at
 * least one row, update runs; otherwise insert runs. When exist is not set, insert runs without a
 * check. The method returns null on every path.
 */
package com.talreza.kronos.business.impl;

import com.talreza.kronos.business.IProcess;

import java.util.List;
import java.util.Map;

/**
 * 
 * <ul>
 * <li>설명: 존재여부를 판단한다.
 * </ul>
 */
public class ExistSQLMapperImpl extends SQLProcessByDBCPImpl {
	/**
	 * Any of the three can be null; a missing insert or update is simply skipped.
	 */
	IProcess exist;
	IProcess insert;
	IProcess update;
	

	
	
	public IProcess getExist() {
		return exist;
	}
	public void setExist(IProcess exist) {
		this.exist = exist;
	}
	
	
	public IProcess getInsert() {
		return insert;
	}
	public void setInsert(IProcess insert) {
		this.insert = insert;
	}
	public IProcess getUpdate() {
		return update;
	}
	public void setUpdate(IProcess update) {
		this.update = update;
	}
	
	@Override
	public List<Map<String, Object>> doExecute(Map<String, Object> param) throws Exception {
		// With no exist process there is nothing to check, so insert runs whenever it is set.
		if(getExist() == null){
			if(this.getInsert() != null){
				this.getInsert().execute(param);
			}
			return null;
		}
		else if(getExist() != null){
			List<Map<String,Object>> lst = getExist().execute(param);
			// A null or empty list counts as not found and leads to the insert branch.
			if(lst != null && lst.size() > 0){
				if(this.getUpdate() != null){
					this.getUpdate().execute(param);
				}
			}
			else{
				if(this.getInsert() != null){
					this.getInsert().execute(param);
				}
			}
		}
		
		return null;
	}
	
	
}
