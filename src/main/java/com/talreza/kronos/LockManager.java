/*
 * Kronos component that acquires and releases a lock, reports liveness and has a load step.
 */
package com.talreza.kronos;

public interface LockManager extends Kronos {
    boolean lock() throws Exception;
    void release() throws Exception;
    void load();
    boolean isAlive() throws Exception;
}
