/*
 * Holds four separate string-keyed maps (input, results, process results and temporary values)
 * that are read and written by name. Each map starts out empty, so looking up an unknown name
 * returns null. The bulk getters return the live maps, and the bulk setters replace the map
 * references themselves.
 */
package com.talreza.kronos.business.impl;

import com.talreza.kronos.business.IContext;

import java.util.HashMap;
import java.util.Map;

public class ContextImpl implements IContext {
    Map<String, Object> result  = new HashMap<String, Object>();
    Map<String, Object> input  = new HashMap<String, Object>();
    Map<String, Object> processResults  = new HashMap<String, Object>();
    
    /**
     * Temporary values can only be set and read one name at a time; there is no bulk accessor.
     */
    Map<String, Object> temporary  = new HashMap<String, Object>();
    
    @Override
    public Object getInput(String name) {
        return input.get(name);
    }

    @Override
    public Object getProcessResult(String name) {
        return processResults.get(name);
    }

    /**
     * Returns the live map rather than a copy, so the caller's changes show up here.
     */
    @Override
    public Map<String, Object> getProcessResults() {
        return processResults;
    }

    @Override
    public Object getResult(String name) {
        return result.get(name);
    }

    @Override
    public Map<String, Object> getResults() {
        return result;
    }
    
    @Override
    public Object getTemporary(String name) {
        return temporary.get(name);
    }

    @Override
    public void setInput(String name, Object object) {
        input.put(name, object);
    }

    @Override
    public void setProcessResult(String name, Object object) {
        processResults.put(name, object);
    }

    @Override
    public void setProcessResults(Map<String, Object> processResult) {
        // Replaces the map reference, so later setProcessResult calls write into the supplied map;
        // after a null here, later lookups throw NullPointerException.
        this.processResults = processResult;
    }

    @Override
    public void setResult(String name, Object object) {
        result.put(name, object);

    }

    @Override
    public void setResults(Map<String, Object> result) {
        // Replaces the reference the same way, so later setResult calls write into the supplied
        // map.
        this.result = result;
    }
    
    @Override
    public void setTemporary(String name, Object object) {
        temporary.put(name, object);

    }

}
