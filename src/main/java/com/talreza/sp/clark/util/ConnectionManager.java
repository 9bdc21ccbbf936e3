/*
 * Keeps one shared instance that caches JDBC connections by URL. Each connection is opened through
 * DriverManager after its driver class is loaded, and release closes them all.
 */
package com.talreza.sp.clark.util;

import com.talreza.sp.clark.ConnectionInfo;

import java.sql.Connection;
import java.sql.DriverManager;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

/**
 *  DB 연결을 URL 별로 HashMap에서 관리하여 URL이 들어오게 되면 로딩한다.
 */
public class ConnectionManager {
	public static ConnectionManager manager;
	private HashMap<String, Connection> repo;
	private ConnectionManager () {
		if (repo == null) {
			repo = new HashMap<String, Connection>();
		}
	}
	
	public static ConnectionManager getInstance () {
		if (manager == null) {
			manager = new ConnectionManager();
		}
		
		return manager;
	}
	
	/**
	 * The cache is keyed by URL alone, so a later call with the same URL but another id or
	 * password gets the connection that was opened first.
	 */
	public Connection getConnection(ConnectionInfo info) throws Exception{
		if (repo.containsKey(info.getUrl())) {
			return repo.get(info.getUrl());
		}
		
		Class.forName(info.getDriver());
		Connection con = DriverManager.getConnection(info.getUrl(), info.getId(), info.getPassword());
		
		repo.put(info.getUrl(), con);
		
		return con;
	}
	
	/**
	 * Ignores a failed close so the remaining connections still close, then empties the cache so
	 * the next getConnection opens fresh ones.
	 */
	public void release () {
		Set<String> keys = repo.keySet();
		
		Iterator<String> it = keys.iterator();
		
		while(it.hasNext()) {
			try {
				repo.get(it.next()).close();
			} catch(Exception e) {
			}
		}
		
		repo.clear();
	}
}
