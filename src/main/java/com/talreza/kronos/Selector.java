/*
 * Holds a selector string and a map of SelectorMap entries keyed by string.
 */
package com.talreza.kronos;

import java.util.Map;

public interface Selector {
    String getSelector();
    void setSelector(String selector);
    Map<String, SelectorMap> getSelectorMap();
    void setSelectorMap(Map<String, SelectorMap> selectorMap);
}
