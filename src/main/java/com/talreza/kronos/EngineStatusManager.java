/*
 * Adds starting and stopping of containers, one by name or all at once, to the Kronos lifecycle
 * and Watchable monitoring contracts.
 */
package com.talreza.kronos;

public interface EngineStatusManager extends Kronos, Watchable {
    void stop(String containerName);

    void start(String containerName);

    void stopAll();

    void startAll();
}
