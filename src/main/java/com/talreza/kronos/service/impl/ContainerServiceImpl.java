/*
 * Exposes one Container over Java RMI and wraps each call with its lifecycle and timing. The
 * map-based invoke runs plugin, doExecute and plugout in that order and calls next when auto flow
 * is on. It then reports timing to the container's collector with flag N on success or Y on
 * failure. The flow variant stores the flow under TXPFlow and delegates; the Object variant calls
 * doExecute directly, without lifecycle or collector. setContainer must be called before any
 * invoke.
 */
package com.talreza.kronos.service.impl;

import com.talreza.kronos.Container;
import com.talreza.kronos.ContainerService;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ContainerServiceImpl extends UnicastRemoteObject implements ContainerService {

	static final Logger logger = LoggerFactory.getLogger(ContainerServiceImpl.class);
	
	private static final long serialVersionUID = 1L;
	Container container;

	SimpleDateFormat sdf = new SimpleDateFormat("yyyMMddHHmmss");

	public ContainerServiceImpl() throws RemoteException {
		super();
	}

	@Override
	public Container getContainer() {
		return container;
	}

	@Override
	public ContainerResult invoke(Map<String, Object> parameter) throws RemoteException, Exception {

		ContainerResult containerResult = new ContainerResult();

		// Each call gets its own formatter because SimpleDateFormat holds mutable state and RMI
		// calls may run concurrently. Three y letters still print the full year.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyMMddHHmmss");

		Map<String, Object> result = null;

		long start = System.currentTimeMillis();

		// Any failure lands in the catch below, such as a NullPointerException when no container
		// is set or a ClassCastException when doExecute returns a non-HashMap map. The caller then
		// gets a ContainerResult whose result and parameter this method never set.
		try {
		
			getContainer().plugin(parameter);
			
			result = getContainer().doExecute(parameter);

			// Reached only when doExecute returns normally.
			getContainer().plugout(parameter);
			
			if (parameter != null) {
				List<String> flow = (List<String>) parameter.get("TXPFlow");
				if (flow != null && flow.size() > 0) {
					logger.debug("Called [" + getContainer().getContainerName() + "]" + flow);
				}
			}

			if (getContainer().isAutoFlow()) {
				getContainer().next(parameter);
			}


			containerResult.setResult((HashMap) result);

			long gap = (System.currentTimeMillis() - start);
			try{
				getContainer().getCollector().collect(getContainer().getContainerName(), parameter , sdf.format(new Date(start)), gap + "", "N");
			}catch(Exception e){
				logger.debug("Collector Error , but Ignore !!! : " + e.toString());
			
			}

			containerResult.setParameter(parameter);

			
			return containerResult;
		}catch(Exception e){
			logger.error("message",e);
			
			try{
				// The failure record carries an empty elapsed value. Collector errors are logged
				// at debug and swallowed, so they never replace the outcome.
				getContainer().getCollector().collect(getContainer().getContainerName(), parameter , sdf.format(new Date(start)), "", "Y");
			}catch(Exception ex){
				logger.debug("Collector Error , but Ignore !!! : " + ex.toString());
			
			}

			return containerResult;
		}
	}

	@Override
	public ContainerResult invoke(List<String> flow, Map<String, Object> parameter) throws RemoteException, Exception {
		
		// Changes the caller's map in place; a null map throws NullPointerException here, before
		// delegating.
		parameter.put("TXPFlow",flow);
		
		return invoke(parameter);
	}

	@Override
	public void setContainer(Container container){
		this.container = container;
	}

	@Override
	public Object invoke(Object parameter) throws RemoteException, Exception {
		logger.debug("Container Call [" + getContainer().getContainerName() + "] !!!!!!!");
		return getContainer().doExecute(parameter);
	}

	@Override
	public String hello() throws RemoteException, Exception {
		// Returns a fixed string without touching the container, so it answers even before
		// setContainer is called.
		return "hi";
	}

}
