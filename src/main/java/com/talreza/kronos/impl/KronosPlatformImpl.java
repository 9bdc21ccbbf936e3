/*
 * Runs a platform made of optional managers. startup brings them up in a fixed order, monitoring
 * polls a subset of them on each call, changePlatform turns platform events into container start
 * and stop calls, and shutdown stops them all and ends the JVM. The main shared state is the
 * inherited home value: startup sets it from the configuration manager, then hands it to each
 * later manager through setHome before that manager starts. The thread pool manager comes from an
 * inherited getter rather than a field declared here. Any exception during monitoring hands
 * control to shutdown, so one failing manager ends the process.
 */
package com.talreza.kronos.impl;

import com.talreza.kronos.ConfigurationManager;
import com.talreza.kronos.ContainerManager;
import com.talreza.kronos.EngineStatusManager;
import com.talreza.kronos.GenericContainerManager;
import com.talreza.kronos.LockManager;
import com.talreza.kronos.MonitoringManager;
import com.talreza.kronos.Platform;
import com.talreza.kronos.PlatformCallBack;
import com.talreza.kronos.PlatformEvent;
import com.talreza.kronos.ProfileManager;
import com.talreza.kronos.SystemStatusManager;
import com.talreza.kronos.ThirdPartyEngineManager;

import java.io.File;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Platform that owns a set of managers, each optional. A null manager is skipped in startup,
 * monitoring and shutdown.
 */
public class KronosPlatformImpl extends AbstractKronos implements Platform, PlatformCallBack {
	/**
	 * shutdown logs each failure twice: the full exception through this static logger, and a short
	 * debug line through the inherited getLogger().
	 */
	final static Logger logger = LoggerFactory.getLogger(KronosPlatformImpl.class);
	MonitoringManager monitoringManager;
	EngineStatusManager engineStatusManager;
	SystemStatusManager systemStatusManager;
	GenericContainerManager genericContainerManager;
	ContainerManager containerManager;
	ConfigurationManager configurationManager;
	LockManager lockManager;
	ThirdPartyEngineManager thirdPartyEngineManager;
	ProfileManager profileManager;

	public static boolean exiting = false;

	/**
	 * Unlike startup, these branches call getContainerManager() without a null check, so a
	 * container start or stop event with no container manager set ends in a NullPointerException
	 * thrown to the caller.
	 */
	@Override
	public void changePlatform(PlatformEvent platformEvent) throws Exception {

		getLogger().debug("Platform Event CallBacked.");
		// Event codes: 10 report, 3 start all containers, 4 stop all, 1 start the named target, 2
		// stop it, 30 profile. Any other code is ignored without logging.
		if (platformEvent.getEvent() == PlatformEvent.CONTAINER_MANAGER_EVENT_REPORT) {
			getLogger().info("Container Manager Report event is activated");
			getLogger().info(platformEvent.getEventTarget());
		} else if (platformEvent.getEvent() == PlatformEvent.ALL_CONTAINER_START) {
			getLogger().info("All Container Start event is activated");
			getContainerManager().startup();
		} else if (platformEvent.getEvent() == PlatformEvent.ALL_CONTAINER_STOP) {
			getLogger().info("All Container Stop event is activated");
			getContainerManager().shutdown();
		} else if (platformEvent.getEvent() == PlatformEvent.CONTAINER_START) {
			getLogger().info("Container Start event is activated");
			getContainerManager().startup(platformEvent.getEventTarget());
		} else if (platformEvent.getEvent() == PlatformEvent.CONTAINER_STOP) {
			getLogger().info("Container Stop event is activated");
			getContainerManager().shutdown(platformEvent.getEventTarget());
		} else if (platformEvent.getEvent() == PlatformEvent.PROFILE_EVENT) {
			getLogger().info("Profile event is activated");
			getLogger().debug(platformEvent.getEventTarget());
		}

	}

	@Override
	public GenericContainerManager getGenericContainerManager() {
		return genericContainerManager;
	}

	@Override
	public ConfigurationManager getConfigurationManager() {
		return configurationManager;
	}

	@Override
	public ContainerManager getContainerManager() {
		return containerManager;
	}

	@Override
	public EngineStatusManager getEngineStatusManager() {
		return engineStatusManager;
	}

	@Override
	public LockManager getLockManager() {
		return lockManager;
	}

	@Override
	public MonitoringManager getMonitoringManager() {
		return monitoringManager;
	}

	@Override
	public SystemStatusManager getSystemStatusManager() {
		return systemStatusManager;
	}

	@Override
	public ThirdPartyEngineManager getThirdPartyEngineManager() {
		return thirdPartyEngineManager;
	}

	@Override
	public void setThirdPartyEngineManager(ThirdPartyEngineManager thirdPartyEngineManager) {
		this.thirdPartyEngineManager = thirdPartyEngineManager;
	}

	/**
	 * Only six managers are polled here. The configuration, lock, third-party engine and thread
	 * pool managers are started and stopped but never polled. Each polled manager receives this
	 * platform, so it can call back into the getters or into shutdown.
	 */
	@Override
	public void monitoring() throws Exception {
		getLogger().debug("KronosPlatForm monitoring !!!!");
		try {

			// Managers are polled in this fixed order on every cycle.
			if (getMonitoringManager() != null) {
				getMonitoringManager().monitoring(this);
			}
			if (getEngineStatusManager() != null) {
				getEngineStatusManager().monitoring(this);
			}
			if (getSystemStatusManager() != null) {
				getSystemStatusManager().monitoring(this);
			}
			if (getContainerManager() != null) {
				getContainerManager().monitoring(this);
			}
			if (getGenericContainerManager() != null) {
				getGenericContainerManager().monitoring(this);
			}
			if (getProfileManager() != null) {
				getProfileManager().monitoring(this);
			}

		} catch (Exception e) {
			// Any exception from a manager skips the remaining checks and shuts down the whole
			// platform. If shutdown itself throws, the process exits with status 3.
			getLogger().debug("Kronos Platform fatal error!.", e);
			try {
				// shutdown normally ends the JVM, so control does not come back to monitoring
				// after this call on the usual path.
				shutdown();
			} catch (Exception ex) {
				System.exit(3);
			}
		}

	}

	@Override
	public void setConfigurationManager(ConfigurationManager configurationManager) {
		this.configurationManager = configurationManager;
	}

	@Override
	public void setContainerManager(ContainerManager containerManager) {
		this.containerManager = containerManager;

	}

	@Override
	public void setGenericContainerManager(GenericContainerManager genericContainerManager) {
		this.genericContainerManager = genericContainerManager;

	}

	@Override
	public void setEngineStatusManager(EngineStatusManager engineStatusManager) {
		this.engineStatusManager = engineStatusManager;

	}

	@Override
	public void setLockManager(LockManager lockManager) {
		this.lockManager = lockManager;

	}

	@Override
	public void setMonitoringManager(MonitoringManager monitoringManager) {
		this.monitoringManager = monitoringManager;
	}

	@Override
	public void setSystemStatusManager(SystemStatusManager systemStatusManager) {
		this.systemStatusManager = systemStatusManager;

	}

	@Override
	public ProfileManager getProfileManager() {
		return profileManager;
	}

	@Override
	public void setProfileManager(ProfileManager profileManager) {
		this.profileManager = profileManager;

	}

	/**
	 * The stop order is not the reverse of startup: containers stop before configuration,
	 * monitoring stops after the status managers, and the third-party engine manager stops last,
	 * after the thread pool.
	 */
	@Override
	public void shutdown() {
		// Each manager is stopped in its own try block, so one failure does not skip the rest. The
		// method always ends the JVM: status 0 after the sequence, 2 if anything escapes the
		// individual blocks.
		try {

			try {
				if (getProfileManager() != null) {
					getProfileManager().shutdown();
				}
			} catch (Exception exception) {
                logger.error(exception.toString(), exception);
                getLogger().debug("getProfileManager Shutdown Error");
			}
			try {
				if (getGenericContainerManager() != null) {
					getGenericContainerManager().shutdown();
				}
			} catch (Exception exception) {
                logger.error(exception.toString(), exception);
                getLogger().debug("GenericContainerManager Shutdown Error");
			}
			try {
				if (getContainerManager() != null) {
					getContainerManager().shutdown();
				}
			} catch (Exception exception) {
                logger.error(exception.toString(), exception);
                getLogger().debug("ContainerManager Shutdown Error");
			}
			try {
				if (getConfigurationManager() != null) {
					getConfigurationManager().shutdown();
				}
			} catch (Exception exception) {
                logger.error(exception.toString(), exception);
                getLogger().debug("ConfigurationManager Shutdown Error");
			}

			try {
				if (getEngineStatusManager() != null) {
					getEngineStatusManager().shutdown();
				}
			} catch (Exception exception) {
                logger.error(exception.toString(), exception);
                getLogger().debug("EngineStatusManager Shutdown Error");
			}

			try {
				if (getSystemStatusManager() != null) {
					getSystemStatusManager().shutdown();
				}
			} catch (Exception exception) {
                logger.error(exception.toString(), exception);
                getLogger().debug("SystemStatusManager Shutdown Error");
			}

			try {
				if (getMonitoringManager() != null) {
					getMonitoringManager().shutdown();
				}
			} catch (Exception exception) {
                logger.error(exception.toString(), exception);
                getLogger().debug("MonitoringManager Shutdown Error");
			}

			try {
				if (getLockManager() != null) {
					getLockManager().shutdown();
				}
			} catch (Exception exception) {
                logger.error(exception.toString(), exception);
                getLogger().debug("LockManager Shutdown Error");
			}

			// The thread pool manager is read through the inherited getter, so whether it is null
			// depends on the base class, not on the fields here.
			try {
				if (getThreadPoolManager() != null) {
					getThreadPoolManager().shutdown();
				}
			} catch (Exception exception) {
                logger.error(exception.toString(), exception);
                getLogger().debug("ThreadPoolManager Shutdown Error");
			}

			try {
				if (getThirdPartyEngineManager() != null) {
					getThirdPartyEngineManager().shutdown();
				}
			} catch (Exception exception) {
                logger.error(exception.toString(), exception);
                getLogger().debug("ThirdPartyEngineManager Shutdown Error");
			}

			// This is reached after every block above has run, whether or not any of them failed,
			// so a caller never gets control back from shutdown on this path.
			System.exit(NORMAL_PLATFORM_EXIT);
		} catch (Exception e) {
            logger.error(e.toString(), e);
            getLogger().debug("Plaftorm Shutdown Error");
			System.exit(CRITICAL_PLATFORM_SHUTDOWN_ERROR);
		}
	}

	/**
	 * Each manager starts in its own try block, so a failure in one is logged and the next still
	 * starts. Within a block, setHome must run before startup so the manager sees the home value
	 * chosen here.
	 */
	@Override
	public void startup() {

		try {
			// Configuration runs first because it sets home, which every later manager except the
			// thread pool receives through setHome. Without a configuration manager, home keeps
			// its inherited value.
			if (getConfigurationManager() != null) {
				getConfigurationManager().load();
				// From here on, home holds whatever the configuration manager reports, even null,
				// and that value is passed unchanged to every later setHome call.
				home = getConfigurationManager().getHome();

				// Load all libraries into Kronos Platform Loader
				if (getConfigurationManager().getLibraryPath() != null) {
					// The library path is a comma-separated list resolved against home, e.g.
					// "lib,ext" loads home/lib and home/ext. Entries are not trimmed, so " ext" is
					// taken literally.
					String[] paths = getConfigurationManager().getLibraryPath().split(",");
					for (int i = 0; i < paths.length; i++) {
						// Entries load one at a time. An exception on one entry abandons the
						// remaining entries and jumps to the catch below, so later libraries in
						// the list are not loaded.
						load(new File(home, paths[i]), false);
					}
				}
			}

		} catch (Exception e) {
			// Any exception from loading lands here, not only a missing manager; startup goes on
			// with the remaining managers.
			System.err.println("Configuration Manager does not exist.");
			getLogger().debug("Configuration Manager does not exist.", e);
		}

		try {
			// The thread pool starts before the lock and container managers and is the only one
			// not given home.
			if (getThreadPoolManager() != null) {
				getThreadPoolManager().startup();
			}
		} catch (Exception e) {
			// As in every block here, the stderr text says the manager does not exist, yet a null
			// manager is skipped silently. The message appears only when startup or setHome
			// throws.
			System.err.println("ThreadPool Manager does not exist.");
			getLogger().debug("ThreadPool Manager does not exist.", e);
		}

		try {
			// The lock manager starts before the container managers that follow, and before any
			// manager that receives home after it.
			if (getLockManager() != null) {
				getLockManager().setHome(home);
				getLockManager().startup();
			}
		} catch (Exception e) {
			System.err.println("Lock Manager does not exist.");
			getLogger().debug("Lock Manager does not exist.", e);
		}

		try {
			if (getContainerManager() != null) {
				// The container manager gets home and starts before the generic container, profile
				// and status managers, so those can rely on containers already being up.
				getContainerManager().setHome(home);
				getContainerManager().startup();
			}
		} catch (Exception e) {
			System.err.println("Container Manager does not exist.");
			getLogger().debug("Container Manager does not exist.", e);
		}

		try {
			if (getGenericContainerManager() != null) {
				getGenericContainerManager().setHome(home);
				getGenericContainerManager().startup();
			}
		} catch (Exception e) {
			System.err.println("Generic Container Manager does not exist.");
			getLogger().debug("Generic Container Manager does not exist.", e);
		}

		try {
			// The profile manager starts after both container managers. On shutdown it is the
			// first manager stopped.
			if (getProfileManager() != null) {
				getProfileManager().setHome(home);
				getProfileManager().startup();
			}
		} catch (Exception e) {
			System.err.println("ProfileManager does not exist.");
			getLogger().debug("ProfileManager does not exist.", e);
		}

		try {
			// The engine and system status managers start after the container and profile managers
			// and before the third-party engine manager. They are polled by monitoring on every
			// cycle.
			if (getEngineStatusManager() != null) {
				getEngineStatusManager().setHome(home);
				getEngineStatusManager().startup();
			}
		} catch (Exception e) {
			System.err.println("Engine Status Manager does not exist.");
			getLogger().debug("Engine Status Manager does not exist.", e);
		}

		try {
			if (getSystemStatusManager() != null) {
				getSystemStatusManager().setHome(home);
				getSystemStatusManager().startup();
			}
		} catch (Exception e) {
			System.err.println("System Status Manager does not exist.");
			getLogger().debug("System Status Manager does not exist.", e);
		}
		
		try {
			// The third-party engine manager gets home like the others. On shutdown it is stopped
			// last, after the thread pool.
			if (getThirdPartyEngineManager() != null) {
				getThirdPartyEngineManager().setHome(home);
				getThirdPartyEngineManager().startup();
			}
		} catch (Exception e) {
			System.err.println("Third Party Engine Manager does not exist.");
			getLogger().debug("Third Party Engine Manager does not exist.", e);
		}
		
		try {
			// Monitoring starts last, after every manager it polls has been started.
			if (getMonitoringManager() != null) {
				getMonitoringManager().setHome(home);
				getMonitoringManager().startup();
			}
		} catch (Exception e) {
			System.err.println("Monitoring Manager does not exist.");
			getLogger().debug("Monitoring Manager does not exist.", e);
		}

	}
}
