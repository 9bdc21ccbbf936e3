/*
 * Gives JDBC connections by JNDI name through one shared instance: a DataSource in its name map is
 * used when present, otherwise the name is looked up in a new InitialContext, which is closed
 * after the lookup.
 */
package com.talreza.kronos.business.util;

import java.sql.Connection;
import java.util.HashMap;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.sql.DataSource;

public class ConnectionUtil {
	public static ConnectionUtil connectionUtil = null;
	private HashMap<String, DataSource> repo;
	
	static {
		if(connectionUtil==null){
			connectionUtil = new ConnectionUtil();
		}		
	}
	
	public static ConnectionUtil getInstance(){
		if(connectionUtil==null){
			connectionUtil = new ConnectionUtil();
		}
		return connectionUtil;
	}
	
	private ConnectionUtil(){
		if(repo == null){
			repo = new HashMap<String, DataSource>();
		}
	}
	
	public Connection getConnection(String jndi)throws Exception{
		Context ctx = null;
		Object object=null;
		object = repo.get(jndi);
		if(object==null){
			 ctx   = new InitialContext();
			 try {
				 object = ctx.lookup(jndi);
			 } finally {
				 ctx.close();
			 }
		}
		// A bound object that is not a DataSource throws ClassCastException here.
		DataSource dataSource = (DataSource)object ;
		return  dataSource.getConnection() ;
	}
}
