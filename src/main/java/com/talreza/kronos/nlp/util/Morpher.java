/*
 * Declares a morphological-analysis contract that turns a query string into words, tags or maps
 * keyed by word and tag.
 */
package com.talreza.kronos.nlp.util;

import java.util.List;
import java.util.Map;

public interface Morpher {

    /**
     * Interface fields are implicitly static and final, so this separator is one shared constant
     * placed between a word and its tag.
     */
    public String characterBar = "<DELM>";

    public List<String> morph2(String query, boolean isNng) throws Exception;

    public List<Map<String, String>> analysis(String query) throws Exception;

    public List<Map<String, String>> analysis2(String query) throws Exception;

    public List<String> morph(String query) throws Exception;

    public List<String> morph(String query, boolean isNng) throws Exception;

}
