/*
 * Makes an insert-or-update decision using three optional IStatementPlus children. If exist is set
 * and its result has rows, update runs; otherwise insert runs. When exist is null, insert runs
 * without a check. The method returns null on every path.
 */
package com.talreza.kronos.business.impl;

import com.talreza.kronos.business.plus.impl.IStatementPlus;

import java.util.List;
import java.util.Map;

/**
 * 
 * <ul>
 * <li>설명: 존재여부를 판단한다.
 * </ul>
 */
public class ExistSQLProcessImpl extends ProcessImpl {
	/**
	 * Insert and update may be null and are then skipped; exist decides which of them runs.
	 */
	IStatementPlus exist;
	IStatementPlus insert;
	IStatementPlus update;
	
	
	
	public IStatementPlus getExist() {
		return exist;
	}
	public void setExist(IStatementPlus exist) {
		this.exist = exist;
	}
	
	
	public IStatementPlus getInsert() {
		return insert;
	}
	public void setInsert(IStatementPlus insert) {
		this.insert = insert;
	}
	public IStatementPlus getUpdate() {
		return update;
	}
	public void setUpdate(IStatementPlus update) {
		this.update = update;
	}
	@Override
	public List<Map<String, Object>> doExecute(Map<String, Object> param) throws Exception {
		if(getExist() == null){
			if(this.getInsert() != null){
				this.getInsert().execute(param);
			}
			return null;
		}
		else if(getExist() != null){
			// size() is called directly, so exist's execute is expected to return a list, even an
			// empty one, and never null.
			if(getExist().execute(param).size() > 0){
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
		
		// Returns null in every case; the children's results are not passed back.
		return null;
	}
	
	
}
