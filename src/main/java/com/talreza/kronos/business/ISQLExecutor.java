package com.talreza.kronos.business;

import java.sql.ResultSet;
import java.util.List;
import java.util.Map;

/**
 * Has exactly one abstract method, so a lambda can implement it.
 */
@FunctionalInterface
public interface ISQLExecutor {
    /**
     * ResultSet을 List Table로 변환합니다.
     * @param resultSet      SQL 실행 결과로 얻은 ResultSet
     * @return      각 행을 컬럼명-값 Map으로 담은 List Table
     */
    List<Map<String, Object>> execute(ResultSet resultSet);
}
