/*
 * Callback given a name, a target object, and that target's main, start and stop Methods.
 */
package com.talreza.kronos;

import java.lang.reflect.Method;

@FunctionalInterface
public interface ContainerCreateCallBack {
	void create(String name, Object target, Method m, Method startMethod, Method stopMethod) throws Exception;
}
