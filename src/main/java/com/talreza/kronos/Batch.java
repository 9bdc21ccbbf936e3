/*
 * Describes a batch job with a source and a target IService and a user DB list string. The job
 * runs through execute, or through executeBatchService with service and DB list strings.
 */
package com.talreza.kronos;

import com.talreza.kronos.business.IService;

public interface Batch {
	IService getSourceService();
	void setSourceService(IService sourceService) ;
	IService getTargetService();
	void setTargetService(IService targetService);
	String getUserDBList();
	void setUserDBList(String userDBList) ;
	void execute() throws Exception;
	void executeBatchService(String services, String dbList) throws Exception;
}
