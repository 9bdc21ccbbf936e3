/*
 * Contract for components that monitor and report back through a PlatformCallBack; it may throw.
 */
package com.talreza.kronos;

public interface Watchable {
    void monitoring(PlatformCallBack platformCallBack) throws Exception;
}
