/*
 * Copies the configured putMap entries into the shared parameter map. By default they act as
 * defaults; with forceUpdate they act as overrides. doExecute returns null, so its only effect is
 * the changed map.
 */
package com.talreza.kronos.business.impl;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PutMapProcessImpl extends ProcessImpl{
	
	HashMap<String, String> putMap;
	boolean forceUpdate = false;
	

	public boolean isForceUpdate() {
		return forceUpdate;
	}
	public void setForceUpdate(boolean forceUpdate) {
		this.forceUpdate = forceUpdate;
	}
	public HashMap<String, String> getPutMap() {
		return putMap;
	}
	public void setPutMap(HashMap<String, String> putMap) {
		this.putMap = putMap;
	}

	@Override
	public List<Map<String, Object>> doExecute(Map<String, Object> param) throws Exception {
		for( String k: getPutMap().keySet()){
			if(isForceUpdate()) {
				param.put(k, getPutMap().get(k));
			}else{
				// Example: param {a=x}, putMap {a=y, b=z} gives {a=x, b=z}.
				if(!param.containsKey(k)) param.put(k, getPutMap().get(k));
			}
		}
		
		return null;
	}

}
