/*
 * Monitoring component of the platform that holds a LockManager and accepts monitoring callbacks
 * through Watchable.
 */
package com.talreza.kronos;

public interface MonitoringManager extends Kronos, Watchable {
    LockManager getLockManager();
    void setLockManager(LockManager lockManager);
}
