/*
 * Keeps one shared registry of MultiComplexMapMasher instances, each found by a path of string
 * keys read from a caller's parameter map. findChannelMap, findProjectMap and findEventMap each
 * walk their own tree, creating any missing level and the leaf on first use, then return the leaf,
 * so later calls with the same keys get the same instance. Callers reach the registry through
 * getInstance or the public static field sp. Replacing a tree through a setter drops every
 * instance stored in the old tree from later lookups.
 */
package com.talreza.kronos.socialproject.observe;

import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SPMapWorker {
	static Logger logger = LoggerFactory.getLogger(SPMapWorker.class);
	/**
	 * Created eagerly. getInstance only builds another if this public field is set to null.
	 */
	public static SPMapWorker sp = new SPMapWorker();
	
	/**
	 * Three separate trees. The same clientId, secretKey and channelId give different maps from
	 * findChannelMap, findProjectMap and findEventMap.
	 */
	Map<String,Map<String,Map<String,MultiComplexMapMasher>>> clientMap = new HashMap<>(); 
	/**
	 * Key order is clientId, secretKey, channelId, then PMCode at the leaf level.
	 */
	Map<String,Map<String,Map<String,Map<String,MultiComplexMapMasher>>>> pmMap = new HashMap<>(); 
	/**
	 * Key order is clientId, secretKey, channelId, PMCode, then EventCode at the leaf level.
	 */
	Map<String,Map<String,Map<String,Map<String,Map<String,MultiComplexMapMasher>>>>> eventMap = new HashMap<>(); 
	
	/**
	 * Private, so instances come only from the field initializer of sp or from getInstance.
	 */
	private  SPMapWorker() {
		
	}
	
	public static SPMapWorker getInstance() {
		if(sp == null) sp = new SPMapWorker();
		return sp;
	}
	public MultiComplexMapMasher findChannelMap(Map<String,Object> parameter) {
		
		// All three keys must be non-null, otherwise null is returned and nothing is created.
		// Values are cast to String, so any other type throws ClassCastException.
		if(parameter.get("clientId") != null && parameter.get("secretKey") != null && parameter.get("channelId") != null) {
			String clientId = (String)parameter.get("clientId");
			String secretKey = (String)parameter.get("secretKey");
			String channelId = (String)parameter.get("channelId");
			
			// Each level is created before the next get in the chain reads it, so the chain never
			// dereferences null. Example: a first call with c1/k/ch builds all three levels, and a
			// later call with c1/k/ch2 reuses the c1 and k maps and adds only the ch2 leaf.
			if(this.getClientMap().get(clientId) == null) this.getClientMap().put(clientId, new HashMap<>());
			if(this.getClientMap().get(clientId).get(secretKey) == null) this.getClientMap().get(clientId).put(secretKey, new HashMap<>());
			// Created on first lookup with no-op start and stop. Later calls with the same keys
			// return this same map, with its own workers.
			if(this.getClientMap().get(clientId).get(secretKey).get(channelId) == null) this.getClientMap().get(clientId).get(secretKey).put(channelId, MultiComplexMapMasher.newMap((m)->{},(m)->{}));
			
			// The leaf is read back from the tree rather than kept in a local, so this returns
			// whichever instance is stored, whether new or existing.
			return this.getClientMap().get(clientId).get(secretKey).get(channelId);
		}
		return null;
	}
	
	public MultiComplexMapMasher findProjectMap(Map<String,Object> parameter) {
		// Same rules as findChannelMap plus PMCode. Keys are matched exactly, so "pmCode" does not
		// count.
		if(parameter.get("clientId") != null && parameter.get("secretKey") != null && parameter.get("channelId") != null && parameter.get("PMCode") != null) {
			String clientId = (String)parameter.get("clientId");
			String secretKey = (String)parameter.get("secretKey");
			String channelId = (String)parameter.get("channelId");
			String pmCode = (String)parameter.get("PMCode");
			
			// Same build-as-you-go walk as findChannelMap, one level deeper, so a new PMCode under
			// existing keys adds only its leaf.
			if(this.getPmMap().get(clientId) == null) this.getPmMap().put(clientId, new HashMap<>());
			if(this.getPmMap().get(clientId).get(secretKey) == null) this.getPmMap().get(clientId).put(secretKey, new HashMap<>());
			if(this.getPmMap().get(clientId).get(secretKey).get(channelId) == null) this.getPmMap().get(clientId).get(secretKey).put(channelId, new HashMap<>());
			if(this.getPmMap().get(clientId).get(secretKey).get(channelId).get(pmCode) == null) this.getPmMap().get(clientId).get(secretKey).get(channelId).put(pmCode, MultiComplexMapMasher.newMap((m)->{},(m)->{}));
			
			return this.getPmMap().get(clientId).get(secretKey).get(channelId).get(pmCode);
		}
	
		return null;
	}
	
	public MultiComplexMapMasher findEventMap(Map<String,Object> parameter) {
		// Same rules as findProjectMap plus EventCode.
		if(parameter.get("clientId") != null && parameter.get("secretKey") != null && parameter.get("channelId") != null && parameter.get("PMCode") != null && parameter.get("EventCode") != null) {
			String clientId = (String)parameter.get("clientId");
			String secretKey = (String)parameter.get("secretKey");
			String channelId = (String)parameter.get("channelId");
			String pmCode = (String)parameter.get("PMCode");
			String eventCode = (String)parameter.get("EventCode");
			
			// Five levels are built in key order, and each step relies on the one before it having
			// already run.
			if(this.getEventMap().get(clientId) == null) this.getEventMap().put(clientId, new HashMap<>());
			if(this.getEventMap().get(clientId).get(secretKey) == null) this.getEventMap().get(clientId).put(secretKey, new HashMap<>());
			if(this.getEventMap().get(clientId).get(secretKey).get(channelId) == null) this.getEventMap().get(clientId).get(secretKey).put(channelId, new HashMap<>());
			if(this.getEventMap().get(clientId).get(secretKey).get(channelId).get(pmCode) == null) this.getEventMap().get(clientId).get(secretKey).get(channelId).put(pmCode, new HashMap<>());
			if(this.getEventMap().get(clientId).get(secretKey).get(channelId).get(pmCode).get(eventCode) == null) this.getEventMap().get(clientId).get(secretKey).get(channelId).get(pmCode).put(eventCode, MultiComplexMapMasher.newMap((m)->{},(m)->{}));
			
			return this.getEventMap().get(clientId).get(secretKey).get(channelId).get(pmCode).get(eventCode);
		}
		return null;
	}
	/**
	 * Returns the live tree, so a caller's edits are seen by the find methods.
	 */
	public Map<String, Map<String, Map<String, MultiComplexMapMasher>>> getClientMap() {
		return clientMap;
	}

	/**
	 * Replaces the whole tree, so a null argument makes the next findChannelMap call that has all
	 * its keys throw NullPointerException on its first get.
	 */
	public void setClientMap(Map<String, Map<String, Map<String, MultiComplexMapMasher>>> clientMap) {
		this.clientMap = clientMap;
	}

	public Map<String, Map<String, Map<String, Map<String, MultiComplexMapMasher>>>> getPmMap() {
		return pmMap;
	}

	/**
	 * Same rule as setClientMap, for findProjectMap.
	 */
	public void setPmMap(Map<String, Map<String, Map<String, Map<String, MultiComplexMapMasher>>>> pmMap) {
		this.pmMap = pmMap;
	}

	public Map<String, Map<String, Map<String, Map<String, Map<String, MultiComplexMapMasher>>>>> getEventMap() {
		return eventMap;
	}

	public void setEventMap(Map<String, Map<String, Map<String, Map<String, Map<String, MultiComplexMapMasher>>>>> eventMap) {
		this.eventMap = eventMap;
	}
	
}
