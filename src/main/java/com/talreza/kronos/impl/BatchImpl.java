/*
 * Copies data from a source service to a target service. The source's execute(null) returns a map
 * whose values are lists of row maps, and each row is sent to the target's execute one at a time.
 * A failed row is logged and the run continues. Also stores a user DB list string for callers.
 */
package com.talreza.kronos.impl;

import com.talreza.kronos.Batch;
import com.talreza.kronos.business.IService;

import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BatchImpl implements Batch {

	static Logger logger = LoggerFactory.getLogger(BatchImpl.class);
	
	@Override
	public String getUserDBList() {
		return userDBList;
	}

	@Override
	public void setUserDBList(String userDBList) {
		this.userDBList = userDBList;
	}

	// source service
	IService sourceService;
	
	// target service
	IService targetService;
	
	// user db list
	String userDBList;
	
	@Override
	public IService getSourceService() {
		return sourceService;
	}

	@Override
	public void setSourceService(IService service) {
		this.sourceService = service;
	}

	@Override
	public IService getTargetService() {
		return targetService;
	}

	@Override
	public void setTargetService(IService service) {
		this.targetService = service;
	}
	
	@Override
	public void execute() throws Exception {
		
		// Both services must be set; otherwise the batch only logs and does nothing.
		if( getSourceService() != null && getTargetService() != null ) {
			
			// The source is called with null input; a null result makes the forEach below throw.
			Map<String,Object> srcMap = getSourceService().execute(null);
			
			// 결과가 여러개 일카능성이 있기 때문에 forEach 로 처리해야 함
			srcMap.forEach( ( k , o ) -> {
				
				// list 안의 map 단위 건을 target service 로 전달
				List<Map<String,Object>> r = (List<Map<String,Object>>)o;
				// The cast sits outside the try, so a value that is not a List of maps throws
				// ClassCastException and ends the whole batch.
				r.forEach( m -> {
					
					try {
						// target service 실행 처리
						getTargetService().execute(m);
					} catch (Exception e) {
						// Logging per row keeps one bad row from stopping the rest.
						logger.error( "[" + k + "][" + m + "]" + e.toString() , e );
					}
				});
			});

			
		}else {
			logger.debug("No Batch Source/Target Service .....");
		}
		
	}
	
	@Override
	public void executeBatchService(String cid, String skey) throws Exception {
	}
}
