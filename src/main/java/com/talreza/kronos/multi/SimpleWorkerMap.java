/*
 * Builds a MultiHashMap run from lambdas. newMap clones a private prototype and attaches the
 * success and fail actions. Each work call registers a callback whose inputs come from In and
 * whose work is Exe. Calls chain, since work returns the same map. Nothing starts until a value is
 * put under a key some callback waits on.
 */
package com.talreza.kronos.multi;

import java.util.HashMap;
import java.util.concurrent.Executors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@SuppressWarnings("unchecked")
public class SimpleWorkerMap extends MultiHashMap implements Cloneable{
	private static final long serialVersionUID = 1L;
	static Logger logger = LoggerFactory.getLogger(SimpleWorkerMap.class);
	/**
	 * Prototype copied by newMap.
	 */
	static SimpleWorkerMap simpleWorkerMap = new SimpleWorkerMap();
	
	SuccessMap successMap;
	FailMap failMap;	
	
	private SimpleWorkerMap(){
	}
	
	public SuccessMap getSuccessMap() {
		return successMap;
	}

	public void setSuccessMap(SuccessMap successMap) {
		this.successMap = successMap;
	}

	public FailMap getFailMap() {
		return failMap;
	}

	public void setFailMap(FailMap failMap) {
		this.failMap = failMap;
	}

	@Override
	public void success() {
		getSuccessMap().success();
	}

	@Override
	public void fail() {
		getFailMap().fail();
	}
	
	/**
	 * Each clone gets its own executor, callback map and result map, since dispatch shuts the
	 * executor down at the end of a run.
	 */
	public SimpleWorkerMap clone() {		
		try{
			// super.clone is shallow, so without the fresh maps below, a clone would share the
			// prototype's callbacks and results. A failed clone returns null.
			SimpleWorkerMap map = (SimpleWorkerMap)super.clone();
			map.setExecutor(Executors.newFixedThreadPool(10));
			map.setCallBackMap(new HashMap<String, IOCallBack>());
			map.resultMap = new HashMap<String, String>();
			return map;
		}catch(Throwable e){
			return null;
		}
	}
	
	public static SimpleWorkerMap newMap( SuccessMap s, FailMap f){
		SimpleWorkerMap map = simpleWorkerMap.clone();
		map.setSuccessMap(s);
		map.setFailMap(f);
		return map;
	}
	
	public SimpleWorkerMap work(String name, In in, Exe exe ){
		
		this.setCallBack( new AbstractCallableThread(name) {
			
			@Override
			public HashMap<String, Object> getInitInput() {
				// The callback also waits on its own name. Unless In already lists it, the name is
				// added with value true, so it counts as received and a put under that name can
				// trigger the callback. A null or empty map from In is returned as is.
				HashMap<String, Object> result = in.in();
				
				if( result != null && result.size() > 0 ){
					if( result.containsKey(this.name)){
						return result;
					}
					
					result.put(this.name, true);
				}
				
				return result;
			}
			
			@Override
			public HashMap<String, Object> execute( HashMap<String, Object> input) {
				
				HashMap<String, Object> result = null;
				
				try{
					// An exception from Exe is logged and becomes a null result, so run pushes
					// nothing back for this callback.
					result = exe.exe(input);
				}catch(Exception e){
					logger.error(e.toString(), e);
					result = null;
				}
			
				return result;
			}
		});
		
		return this;
	}
	
	public static void main(String[] args){
		
		// Both work calls use the name priority, so the second replaces the first in the callback
		// map. No put follows, so neither callback runs.
		SimpleWorkerMap.newMap(() -> {
			
			logger.debug("success");
		}  , () -> {
			logger.debug("fail");
		}
		).work("priority", () -> {
				return null;
			}, m -> null
		).work("priority", () -> {
				return null;
			}, m -> null
		);
						
	}
}
