/*
 * Functional callback that receives a plugin's name and instance, plus reflective Method handles
 * for its start, stop, plugin, plugout and name methods.
 */
package com.talreza.kronos;

import java.lang.reflect.Method;

@FunctionalInterface
public interface PluginCreateCallBack {
    void create(String pluginName, Object pluginInstance, Method startMethod, Method stopMethod,
                Method pluginMethod, Method plugoutMethod, Method nameMethod) throws Exception;
}
