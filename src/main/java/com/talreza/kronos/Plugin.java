/*
 * Named plugin bound to a container, with start and stop calls and with plugin and plugout steps
 * that each take and return a parameter map.
 */
package com.talreza.kronos;

import java.util.Map;

public interface Plugin {
    Container getContainer();
    String getName();
    Map<String, Object> plugin(Map<String, Object> pluginParamMap);
    Map<String, Object> plugout(Map<String, Object> plugoutParamMap);
    void setContainer(Container container);
    void setName(String name);
    void start();
    void stop();
}
