/*
 * Kronos thread-pool component that runs Runnables or Map-returning Callables, optionally under a
 * container name, and returns a Future for each. Minimum and maximum pool counts and keep-alive
 * time are set through setters, and removeThread takes a name.
 */
package com.talreza.kronos;

import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;

public interface ThreadPoolManager extends Kronos {
    Future<?> executeThread(Runnable runnable) throws Exception;
    Future<?> executeThread(Runnable runnable, String containerName) throws Exception;
    Future<?> callThread(Callable<Map<String, Object>> callable) throws Exception;
    Future<?> callThread(Callable<Map<String, Object>> callable, String containerName) throws Exception;
    /**
     * The int return carries no unit in the signature, so the unit is fixed by the implementation.
     */
    int getKeepAliveTime();
    int getMaxThreadPoolCount();
    int getMinThreadPoolCount();
    ConfigurationManager getConfigurationManager();
    void removeThread(String name);
    void setConfigurationManager(ConfigurationManager configurationManager);
    void setKeepAliveTime(int keppAliveTime);
    void setMaxThreadPoolCount(int maxThreadPoolCount);
    void setMinThreadPoolCount(int minThreadPoolCount);
    void startup();
}
