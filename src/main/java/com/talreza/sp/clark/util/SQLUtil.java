package com.talreza.sp.clark.util;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * SQL 실행 동작을 진행한다.
 */
public class SQLUtil {
	/**
	 * SQL을 실행하여 결과를 List로 반환한다.
	 * select문에 대해서만 결과를 반환하도록 처리한다.
	 * @param parameterOrder 파라메터가 들어가는 순서
	 * @param parameters 파라메터
	 * @param con 연결된 커넥션
	 * @param statement SQL
	 * @param closeConnection 커넥션 종료 여부, true: 종료, false: 그대로 둠
	 * @return 수행된 결과
	 */
	public static List<Map<String, Object>> execute(List<String> parameterOrder, Map<String, Object> parameters, Connection con, String statement, boolean closeConnection) {
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		
		List<Map<String, Object>> resultList = new ArrayList<Map<String, Object>>();
		
		try {
			// Gives back an empty list when a ? appears after the first character and no
			// parameters are supplied. A ? at index 0 is not counted.
			if (statement.indexOf("?") > 0 && (parameterOrder == null || parameters == null)) {
				// SQL formular error
				LoggerUtil.log("########### SQL Formular Error ############");
				LoggerUtil.log("Statement include ? but parameter is null");
				LoggerUtil.log("########### SQL Formular Error ############");
				return resultList;
			}
			pstmt = con.prepareStatement(statement);
			
			// Parameter가 사용되는 상황
			if (parameterOrder != null && parameterOrder.size() > 0 && parameters != null && parameters.size() > 0) {
				// Each entry is "name,type", e.g. "age,int" binds
				// Integer.parseInt(parameters.get("age")) to the i+1-th ?. Unknown types bind as
				// strings. Values must be Strings or the cast throws.
				for (int i = 0; i < parameterOrder.size(); i++) {
					// parameterOrder 는 파라메터이름,파라메터타입으로 구성되어 있음
					
					String param = parameterOrder.get(i);
					// An entry without a comma throws here. Like every failure in this block, it
					// is logged and rethrown to the caller as a RuntimeException.
					String[] params = param.split(",");
					
					String name = params[0];
					String type = params[1];
					
					if ("string".equals(type.toLowerCase())) {
						pstmt.setString(i+1, (String)parameters.get(name));
					} else if ("int".equals(type.toLowerCase())) {
						pstmt.setInt(i+1, Integer.parseInt((String)parameters.get(name)));
					} else if ("long".equals(type.toLowerCase())) {
						pstmt.setLong(i+1, Long.parseLong((String)parameters.get(name)));
					} else {
						pstmt.setString(i+1, (String)parameters.get(name));
					}
				}
			}
			
			// Select Query
			if (statement.trim().toLowerCase().startsWith("select")) {
				rs = pstmt.executeQuery();
				
				// ResultSet to Map
				while(rs.next()) {
					HashMap<String, Object> result = new HashMap<String, Object>();
					
					for (int i=1; i <= rs.getMetaData().getColumnCount(); i++) {
						// Every column is read as a string and keyed by its column label (the
						// alias, if any), so a repeated label keeps the last column.
						result.put(rs.getMetaData().getColumnLabel(i), rs.getString(i));
					}
					
					resultList.add(result);
				}
			} else {
				pstmt.executeUpdate();
			}
		} catch (Exception e) {
			LoggerUtil.err(e);
			throw new RuntimeException(e);
		} finally {
			// Close errors are ignored. The connection is closed only when closeConnection is
			// true, which lets a cached connection be reused.
			try {
				if (rs != null) {
					rs.close();
				}
			} catch (Exception e) {}
			
			try {
				if (pstmt != null) {
					pstmt.close();
				}
			} catch (Exception e) {}
			
			try {
				if (closeConnection && con != null) {
					con.close();
				}
			} catch (Exception e) {}
				
		}
		
		return resultList;
	}
}
