/*
 * Receiver of PlatformEvent notifications; changePlatform handles one event and may throw.
 */
package com.talreza.kronos;

public interface PlatformCallBack {
    void changePlatform(PlatformEvent event) throws Exception;
}
