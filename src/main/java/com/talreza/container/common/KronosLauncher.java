/*
 * Starts the platform from seven positional parameters and the class loaders and file lists it is
 * given. The constructor first stores the loader, context, XML and property lists in the shared
 * ClassLoaderManager. It then copies the parameters into fields and calls initialize().
 * initialize() moves the port offset, Spring config and debug flag into ConstantContext and
 * fetches the Platform bean by name from the Spring container. It sets that bean's name and home
 * and calls startup then monitoring. When the platform bean cannot be set up, or startup or
 * monitoring fails, the JVM exits with -1.
 */
package com.talreza.container.common;

import com.talreza.kronos.Platform;
import com.talreza.kronos.business.util.Utils;
import com.talreza.kronos.common.ConstantContext;
import com.talreza.kronos.impl.ClassLoaderManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class KronosLauncher {
	static final Logger LOGGER = LoggerFactory.getLogger(KronosLauncher.class);

	/**
	 * Bean name looked up when no platform name is passed.
	 */
	public static String PLATFORM_NAME = "Kronos";
	
	String portOffset;
	String springConfig;
	String debug;
	String platformName;
	String platformHome;
	
	ClassLoader classLoader;
	

	public KronosLauncher(
			List<ClassLoader> loaderList,
			List<String> contextList,
			List<String> xmlList,
			List<String> propList,
			String[] parameters)
	{
		super();
		
		try {
			// These lists go into the ClassLoaderManager singleton first, because the Spring
			// container reads its last loader and meta-inf folder from there when it builds its
			// context.
			ClassLoaderManager.getInstance().setLoaderList(loaderList);
			ClassLoaderManager.getInstance().setContextList(contextList);
			ClassLoaderManager.getInstance().setXmlList(xmlList);
			ClassLoaderManager.getInstance().setPropList(propList);
			
			setClassLoader(ClassLoaderManager.getInstance().getLastLoader());
			
			// parameters needs at least seven entries; a shorter array throws
			// ArrayIndexOutOfBoundsException, which the catch below prints, and initialize() is
			// then never reached.
			setPortOffset(parameters[0]);
			setSpringConfig(parameters[1]);
			setDebug(parameters[2]);
			setPlatformName(parameters[3]);
			setPlatformHome(parameters[4]);

			// metaInf and container folder are only passed on when given, so a null leaves
			// whatever ClassLoaderManager already holds.
			if(parameters[5] != null){
				ClassLoaderManager.getInstance().setMetaInf(parameters[5]);
			}

			if(parameters[6] != null){
				ClassLoaderManager.getInstance().setContainer(parameters[6]);
			}
			
			
			
			initialize();
		}
		catch (Exception e)
		{
			// Failures here, including any thrown by initialize(), are only printed, and the
			// constructor still returns normally.
			e.printStackTrace();
		}
    }
	
	
	/**
	 * Positional arguments: port offset, spring config, debug, platform name, home, metaInf,
	 * container folder. Missing ones are null, which the constructor and initialize() treat as
	 * their defaults.
	 */
	public static void main(String[] args) {
		List<ClassLoader> loaderList = new ArrayList<ClassLoader>();
		loaderList.add(KronosLauncher.class.getClassLoader());
		// copyOf pads or cuts args to exactly seven entries, e.g. {"10"} becomes "10" followed by
		// six nulls, so the constructor's indexing into parameters always has seven slots.
		new KronosLauncher(loaderList, new ArrayList<String>(), new ArrayList<String>(), new ArrayList<String>(),
				Arrays.copyOf(args, 7));
	}

	public ClassLoader getClassLoader() {
		return classLoader;
	}

	public void setClassLoader(ClassLoader classLoader) {
		this.classLoader = classLoader;
	}

	public String getPortOffset() {
		return portOffset;
	}

	public void setPortOffset(String portOffset) {
		this.portOffset = portOffset;
	}

	public String getSpringConfig() {
		return springConfig;
	}

	public void setSpringConfig(String springConfig) {
		this.springConfig = springConfig;
	}

	public String getDebug() {
		return debug;
	}

	public void setDebug(String debug) {
		this.debug = debug;
	}

	public String getPlatformName() {
		return platformName;
	}

	public void setPlatformName(String platformName) {
		this.platformName = platformName;
	}

	public String getPlatformHome() {
		return platformHome;
	}

	public void setPlatformHome(String platformHome) {
		this.platformHome = platformHome;
	}

	public void initialize() throws Exception {

		Platform main = null;

		
		LOGGER.debug("Kronos will be initialized");
		
		if( portOffset != null ){
			try {
				// A non-numeric offset such as "abc" throws NumberFormatException, which is
				// printed, and PORT_OFFSET keeps its previous value.
				ConstantContext.PORT_OFFSET = Integer.parseInt(portOffset);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		if( springConfig != null ){
			try {
				ConstantContext.SPRING_CONFIG = springConfig;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		// DEBUG is only ever switched on here, never off, depending on what Utils.checkNull
		// returns for the debug string.
		if( Utils.checkNull(debug) ){
			ConstantContext.DEBUG = true;
		}
		
		LOGGER.debug("-----------[Env. Variables]------------");
		LOGGER.debug("Port offset = [" + portOffset + "]");
		LOGGER.debug("springConfig = [" + springConfig + "]");
		LOGGER.debug("debug = [" + debug + "]");
		LOGGER.debug("platformHome = [" + platformHome + "]");
		LOGGER.debug("platformName = [" + platformName + "]");
		LOGGER.debug("--------------------------------");		

		try {
			if (platformName == null) {
				// With no name given the bean "Kronos" is used, and the platform is also named
				// that.
				platformName = PLATFORM_NAME;
			}

			try{
				// getInstance builds the container context on its first call, and this then stores
				// the last loader in the manager.
				SpringContainerContextManager.getInstance().setClassLoader(ClassLoaderManager.getInstance().getLastLoader());
				// The container's getBean returns null instead of throwing when the bean is
				// missing; the setName call then throws NullPointerException, which lands in this
				// catch and exits with -1.
				main = (Platform)SpringContainerHelper.getBean(platformName);
				main.setName(platformName);
			}catch(Exception e){
				System.err.println("Can not create Platform instance." + platformName);
				System.exit(-1);
			}


			if (platformHome == null) {
				// Without a home parameter, the home comes from the platform's own configuration
				// manager; otherwise the parameter is used as a directory path.
				main.setHome(main.getConfigurationManager().getHome());
			} else {
				main.setHome(new File(platformHome));
			}

			main.startup();
			main.monitoring();
		} catch (Throwable ex) {
			LOGGER.error(ex.toString(), ex);
			main.getLogger().debug("Could not launch Platform");
			main.shutdown();
			System.exit(-1);
		}

	}

}
