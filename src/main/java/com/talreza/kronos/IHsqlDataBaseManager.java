/*
 * Contract for a database manager configured by driver, database name, id and password, with
 * initialize, drop and destroy operations. Each query takes SQL plus arguments, either as one map
 * or as a list of maps, and returns a list of maps. The executeBy variants order the arguments by
 * a member-name list, while the executeSQLBy variants describe them with SQLParameterType entries.
 * The manager also reports database info and the recent maximum SQL time.
 */
package com.talreza.kronos;

import com.talreza.kronos.business.util.SQLParameterType;

import java.util.List;
import java.util.Map;

public interface IHsqlDataBaseManager {
    String getDriverName();
    void setDriverName(String driverName);
    String getDataBaseName();
    void setDataBaseName(String dataBaseName);

    String getId();
    void setId(String id);

    String getPassword();
    void setPassword(String password);

    void destory() throws Exception;
    void drop() throws Exception;
    List<Map<String, Object>> executeByMap(String sql, List<String> orderMember, Map<String, Object> argMap) throws Exception;
    List<Map<String, Object>> executeByList(String sql, List<String> orderMember, List<Map<String, Object>> argMap) throws Exception;
    List<Map<String, Object>> executeSQLByMap(String sql, List<SQLParameterType> paramInfo, Map<String, Object> argMap) throws Exception;
    List<Map<String, Object>> executeSQLByList(String sql, List<SQLParameterType> paramInfoList, List<Map<String, Object>> argMap) throws Exception;
    String getDataBaseInfo();
    long getRecentMaxSqlTime();

    void initialize() throws Exception;
    /**
     * Overload that takes all four connection settings at once instead of going through the
     * setters.
     */
    void initialize(String name, String id, String password, String driverName) throws Exception;
}
