/*
 * Holds a selector string and a map of MessageObject entries keyed by string.
 */
package com.talreza.kronos;

import java.util.Map;

public interface MapTranslator {
    String getSelector();
    void setSelector(String selector);
    Map<String, MessageObject> getSelectorMap();
    void setSelectorMap(Map<String, MessageObject> messageSourceMap);
}
