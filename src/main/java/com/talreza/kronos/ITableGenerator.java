/*
 * Generates tables for a configured list of table names; generate may throw.
 */
package com.talreza.kronos;

import java.util.List;

public interface ITableGenerator {
    List<String> getTableNames();
    void setTableNames(List<String> tableNames);
    void generate() throws Exception;
}
