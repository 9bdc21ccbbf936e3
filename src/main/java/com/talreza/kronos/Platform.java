/*
 * Top-level Kronos component that wires the platform's managers together. These cover containers,
 * generic containers, engine status, locking, monitoring, system status, profiles and third-party
 * engines, each exposed through a getter and setter pair. The monitoring method has no callback
 * parameter and may throw.
 */
package com.talreza.kronos;

public interface Platform extends Kronos {

    /**
     * Status codes: 0 for a normal exit, -1 for a locking error, and 1 to 3 for platform, shutdown
     * and startup errors.
     */
    int NORMAL_PLATFORM_EXIT = 0;
    int CRITICAL_LOCKING_ERROR = -1;
    int CRITICAL_PLATFORM_ERROR = 1;
    int CRITICAL_PLATFORM_SHUTDOWN_ERROR = 2;
    int CRITICAL_PLATFORM_STARTUP_ERROR = 3;

    ThirdPartyEngineManager getThirdPartyEngineManager();
    void setThirdPartyEngineManager(ThirdPartyEngineManager thirdPartyEngineManager);

    ContainerManager getContainerManager();
    GenericContainerManager getGenericContainerManager();
    EngineStatusManager getEngineStatusManager();
    LockManager getLockManager();
    MonitoringManager getMonitoringManager();
    SystemStatusManager getSystemStatusManager();
    ProfileManager getProfileManager();
    void monitoring() throws Exception;
    void setContainerManager(ContainerManager containerManager);
    void setGenericContainerManager(GenericContainerManager genericContainerManager);
    void setEngineStatusManager(EngineStatusManager engineStatusManager);
    void setLockManager(LockManager lockManager);
    void setMonitoringManager(MonitoringManager monitoringManager);
    void setSystemStatusManager(SystemStatusManager systemStatusManager);
    void setProfileManager(ProfileManager profileManager);
}
