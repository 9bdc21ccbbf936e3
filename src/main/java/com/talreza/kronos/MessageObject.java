/*
 * Pairs a source map with a destination map, along with the isMustSendPreDefined flag.
 */
package com.talreza.kronos;

import java.util.Map;

public interface MessageObject {
    boolean isMustSendPreDefined();
    Map<String, Object> getSourceMap();
    void setSourceMap(Map<String, Object> sourceMap);
    Map<String, Object> getDestinationMap();
    void setDestinationMap(Map<String, Object> destinationMap);
}
