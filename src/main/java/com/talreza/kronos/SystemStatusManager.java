/*
 * System status component; it redeclares the Watchable monitoring method it already inherits.
 */
package com.talreza.kronos;

public interface SystemStatusManager extends Kronos, Watchable {
    void monitoring(PlatformCallBack platformCallBack) throws Exception;
}
