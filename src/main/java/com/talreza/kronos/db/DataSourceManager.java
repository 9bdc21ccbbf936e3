/*
 * Keeps one process-wide map of connection pools by key. setDataSource replaces any pool already
 * stored under that key, and getDataSource returns null for a key never set.
 */
package com.talreza.kronos.db;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.dbcp2.BasicDataSource;

@SuppressWarnings({"rawtypes"})
public class DataSourceManager {
	
	public static DataSourceManager datasourceManager = new DataSourceManager();
	private Map<String,BasicDataSource> map;

	private DataSourceManager(){
		if(map == null){
			map = new HashMap<String,BasicDataSource>();
		}			
	}

	public static DataSourceManager getInstance(){
		if(datasourceManager==null){
			datasourceManager = new DataSourceManager();
		}
		return datasourceManager;
	}
	public BasicDataSource getDataSource(String k){
		if(map.containsKey(k)){
			return map.get(k);
		}else{
			return null;
		}
	}

	public void setDataSource(String k, BasicDataSource ds){
		map.put(k, ds);
	}


}
