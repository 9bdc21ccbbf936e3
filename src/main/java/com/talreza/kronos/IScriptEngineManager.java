/*
 * Script engine wrapper chosen by engine name: load it, share values through put and get, and
 * evaluate script strings.
 */
package com.talreza.kronos;

public interface IScriptEngineManager {

    String getEngineName();
    void setEngineName(String engineName);

    void load();
    Object eval(String script) throws Exception;

    void put(String key, Object value);

    Object get(String key);
}
