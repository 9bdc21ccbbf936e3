package com.talreza.kronos.impl;

import com.talreza.kronos.IHsqlDataBaseManager;
import com.talreza.kronos.business.util.SQLParameterType;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * An in-memory HSQLDB database (jdbc:hsqldb:mem:dataBaseName) held open on one connection. Queries
 * give their rows keyed by column label, other statements one row {"count": updated rows}. The
 * routines of com.talreza.kronos.common.HSQLUtil may be declared as SQL functions in it.
 */
public class HsqlDataBaseManagerImpl implements IHsqlDataBaseManager {

	static final Logger logger = LoggerFactory.getLogger(HsqlDataBaseManagerImpl.class);

	String driverName = "org.hsqldb.jdbc.JDBCDriver";
	String dataBaseName = "kronos_hsql";
	String id = "SA";
	String password = "";

	Connection connection;
	long recentMaxSqlTime;

	@Override
	public String getDriverName() {
		return driverName;
	}

	@Override
	public void setDriverName(String driverName) {
		this.driverName = driverName;
	}

	@Override
	public String getDataBaseName() {
		return dataBaseName;
	}

	@Override
	public void setDataBaseName(String dataBaseName) {
		this.dataBaseName = dataBaseName;
	}

	@Override
	public String getId() {
		return id;
	}

	@Override
	public void setId(String id) {
		this.id = id;
	}

	@Override
	public String getPassword() {
		return password;
	}

	@Override
	public void setPassword(String password) {
		this.password = password;
	}

	@Override
	public synchronized void initialize() throws Exception {
		// HSQLDB only lets SQL call Java routines of the classes this property names; it reads it
		// once, when it is first loaded.
		if (System.getProperty("hsqldb.method_class_names") == null) {
			System.setProperty("hsqldb.method_class_names", "com.talreza.kronos.common.HSQLUtil.*");
		}
		Class.forName(getDriverName());
		connection = DriverManager.getConnection("jdbc:hsqldb:mem:" + getDataBaseName(), getId(), getPassword());
	}

	@Override
	public void initialize(String name, String id, String password, String driverName) throws Exception {
		setDataBaseName(name);
		setId(id);
		setPassword(password);
		setDriverName(driverName);
		initialize();
	}

	/**
	 * Shuts the database down; its data is gone.
	 */
	@Override
	public synchronized void destory() throws Exception {
		if (connection != null) {
			connection.createStatement().execute("SHUTDOWN");
			connection.close();
			connection = null;
		}
	}

	/**
	 * Drops every table, view and routine of the database, which stays open.
	 */
	@Override
	public synchronized void drop() throws Exception {
		try (Statement stmt = connection.createStatement()) {
			stmt.execute("DROP SCHEMA PUBLIC CASCADE");
		}
	}

	@Override
	public List<Map<String, Object>> executeByMap(String sql, List<String> orderMember, Map<String, Object> argMap) throws Exception {
		List<SQLParameterType> types = new ArrayList<SQLParameterType>();
		if (orderMember != null) {
			// "name" or "name,type"
			for (String member : orderMember) {
				String[] ps = member.split(",");
				SQLParameterType type = new SQLParameterType();
				type.setName(ps[0].trim());
				if (ps.length > 1) type.setType(ps[1].trim());
				types.add(type);
			}
		}
		return executeSQLByMap(sql, types, argMap);
	}

	@Override
	public List<Map<String, Object>> executeByList(String sql, List<String> orderMember, List<Map<String, Object>> argMap) throws Exception {
		List<Map<String, Object>> result = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> m : argMap) {
			result.addAll(executeByMap(sql, orderMember, m));
		}
		return result;
	}

	/**
	 * Binds each entry by its type (string, int, long, date as yyyy-MM-dd HH:mm:ss); an entry
	 * without a type is bound as the value itself.
	 */
	@Override
	public synchronized List<Map<String, Object>> executeSQLByMap(String sql, List<SQLParameterType> paramInfo, Map<String, Object> argMap) throws Exception {
		long s = System.currentTimeMillis();
		List<Map<String, Object>> result = new ArrayList<Map<String, Object>>();
		try (PreparedStatement stmt = connection.prepareStatement(sql)) {
			int i = 1;
			if (paramInfo != null) {
				for (SQLParameterType p : paramInfo) {
					Object v = argMap == null ? null : argMap.get(p.getName());
					if (v == null) {
						stmt.setObject(i++, null);
					} else if (SQLParameterType.STRING.equals(p.getType())) {
						stmt.setString(i++, v.toString());
					} else if (SQLParameterType.INT.equals(p.getType())) {
						stmt.setInt(i++, Integer.parseInt(v.toString()));
					} else if (SQLParameterType.LONG.equals(p.getType())) {
						stmt.setLong(i++, Long.parseLong(v.toString()));
					} else if (SQLParameterType.DATE.equals(p.getType())) {
						stmt.setTimestamp(i++, new java.sql.Timestamp(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(v.toString()).getTime()));
					} else {
						stmt.setObject(i++, v);
					}
				}
			}
			if (stmt.execute()) {
				try (ResultSet rs = stmt.getResultSet()) {
					ResultSetMetaData meta = rs.getMetaData();
					while (rs.next()) {
						Map<String, Object> row = new HashMap<String, Object>();
						for (int c = 1; c <= meta.getColumnCount(); c++) {
							row.put(meta.getColumnLabel(c), rs.getObject(c));
						}
						result.add(row);
					}
				}
			} else {
				Map<String, Object> row = new HashMap<String, Object>();
				row.put("count", stmt.getUpdateCount());
				result.add(row);
			}
		}
		recentMaxSqlTime = Math.max(recentMaxSqlTime, System.currentTimeMillis() - s);
		return result;
	}

	@Override
	public List<Map<String, Object>> executeSQLByList(String sql, List<SQLParameterType> paramInfoList, List<Map<String, Object>> argMap) throws Exception {
		List<Map<String, Object>> result = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> m : argMap) {
			result.addAll(executeSQLByMap(sql, paramInfoList, m));
		}
		return result;
	}

	@Override
	public String getDataBaseInfo() {
		return "jdbc:hsqldb:mem:" + getDataBaseName() + " (" + getId() + ")";
	}

	/**
	 * The longest time in milliseconds that one statement took so far.
	 */
	@Override
	public long getRecentMaxSqlTime() {
		return recentMaxSqlTime;
	}
}
