/*
 * Base lifecycle contract shared by platform components. Each has a name, a home directory, an
 * slf4j logger, configuration and thread-pool managers, and startup and shutdown.
 */
package com.talreza.kronos;

import java.io.File;

import org.slf4j.Logger;

public interface Kronos {

    String SVC_NAME = "container.method";

    /**
     * clientId and secretKey hold key names as strings, not credential values.
     */
    String clientId = "clientId";
    String secretKey = "secretKey";

    ConfigurationManager getConfigurationManager();
    Logger getLogger();
    String getName();
    ThreadPoolManager getThreadPoolManager();
    void setConfigurationManager(ConfigurationManager configurationManager);
    void setHome(File home);
    void setLogger(Logger logger);
    void setName(String name);
    void setThreadPoolManager(ThreadPoolManager threadPoolManager);
    void shutdown();
    void startup();
}
