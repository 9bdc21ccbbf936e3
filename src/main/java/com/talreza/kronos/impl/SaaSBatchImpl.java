/*
 * Runs a source-to-target batch once per client. execute looks up a Spring bean named by
 * userDBList, runs it to get client rows, and calls executeBatchService with each row's clientId
 * and secretKey. executeBatchService points both shared services at that client's data source,
 * runs the source service, and passes each row of every returned list to the target service.
 * Clients are handled one after another, and each call re-sets the services' data source before
 * using them. A failure for one client or one row is logged and the loop goes on.
 */
package com.talreza.kronos.impl;

import com.talreza.container.common.SpringContainerHelper;
import com.talreza.kronos.Batch;
import com.talreza.kronos.business.IService;
import com.talreza.kronos.business.impl.SQLMapperImpl;
import com.talreza.kronos.rule.engine.SingleSSDSRepository;

import java.util.List;
import java.util.Map;

import org.apache.commons.dbcp2.BasicDataSource;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@SuppressWarnings("unchecked")
public class SaaSBatchImpl implements Batch {
	static Logger logger = LoggerFactory.getLogger(SaaSBatchImpl.class);
	/**
	 * Bean name of the SQL mapper that lists client databases; the same string keys
	 * SingleSSDSRepository.getInstance.
	 */
	String userDBList;
	IService sourceService;
	IService targetService;

	public String getUserDBList() {
		return userDBList;
	}

	public void setUserDBList(String userDBList) {
		this.userDBList = userDBList;
	}

	public IService getSourceService() {
		return sourceService;
	}

	public void setSourceService(IService service) {
		this.sourceService = service;
	}

	public IService getTargetService() {
		return targetService;
	}

	public void setTargetService(IService service) {
		this.targetService = service;
	}

	@Override
	public void execute() throws Exception {

		if( getSourceService() == null || getTargetService() == null){
			logger.debug("No Batch Source/Target Service .....");
			return;
		}

		// The bean is cast to SQLMapperImpl; a null result ends the run with only debug logging.
		SQLMapperImpl sql = (SQLMapperImpl) SpringContainerHelper.getBean(userDBList);

		if( sql == null ){
			logger.debug("######## LOAD DATASOURCE ##########");
			logger.debug("Fail : does not exist " + userDBList);
			logger.debug("######## LOAD DATASOURCE ##########");
			return;
		}

		List<Map<String, Object>> dbs = sql.execute(null);

		if(dbs == null || dbs.size() <= 0 ){
			logger.debug("UserDB does not exist");
			return;
		}

		// Each row must carry String values under clientId and secretKey. An exception from one
		// client is caught here, so the remaining clients still run.
		dbs.forEach((m) -> {
			String cid = (String) m.get("clientId");
			String skey = (String) m.get("secretKey");

			try{
				this.executeBatchService(cid, skey);
			}catch(Exception e){
				logger.error("[" + cid + "] " + e.toString(), e);
			}
		});

	}

	@Override
	public void executeBatchService(String cid, String skey) throws Exception {

		// Both services run on the client's own pool, as loaded from userDBList by the SaaS
		// schedule; a client without one is skipped, since the services may still hold the
		// previous client's pool.
		BasicDataSource ds = SingleSSDSRepository.getInstance(getUserDBList()).getSssr().getDataSource(cid, skey);
		if (ds != null) {
			getSourceService().setDataSource(ds);
			getTargetService().setDataSource(ds);
		} else {
			logger.debug("[" + cid + "] has no data source of its own");
			return;
		}

		Map<String, Object> srcMap = getSourceService().execute(null);

		// Every value of the source result is cast to a list of row maps. A null value is logged
		// and skipped. Each row goes to the target service on its own, so a failing row does not
		// stop the rest.
		srcMap.forEach( (k , o) -> {
			List<Map<String, Object>> r =  (List<Map<String, Object>>)o;

			if(r != null){
				logger.error("Source Batch result is [" + r + "]");
				r.forEach((m) -> {
					try{
						if(getTargetService() == null){
							logger.error("TargetService is NULL");
							return;
						}else{
							logger.error("TargetService is NOT NULL");
						}
						if(getTargetService().getProcesses() == null){
							logger.error("The processes is null");
							return;
						}

						logger.error("The processes is not null [" + getTargetService().getProcesses().size() + "] ");


						getTargetService().execute(m);


					}catch(Exception e){
						logger.error("[" + k + "][" + m + "]" + e.toString(), e);
					}
				});

			}else{
				logger.error("Source Batch result is NULL");
			}

		});

	}


}
