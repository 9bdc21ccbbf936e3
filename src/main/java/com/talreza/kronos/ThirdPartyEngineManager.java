/*
 * Starts and shuts down third-party engines, configured with a home directory.
 */
package com.talreza.kronos;

import java.io.File;

public interface ThirdPartyEngineManager {
    void startup();
    void shutdown();
    void setHome(File file);
}
