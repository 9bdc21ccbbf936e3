/*
 * Finds jar and class files under directories, records each jar or class path in shared maps
 * alongside the loader ClassLoaderManager reports as last, and then uses reflection to turn
 * matching classes into instances handed to a container or plugin callback. The loadGeneric
 * methods run in two phases: a scan fills jarLoaderMap and classLoaderMap, then an instantiate
 * pass walks every entry in those maps. Entries are only ever added, so a later call also revisits
 * what earlier calls registered. The class also holds common container settings (home, name,
 * configuration, thread pools) and leaves startup and shutdown to subclasses.
 */
package com.talreza.kronos.impl;

import com.talreza.kronos.ConfigurationManager;
import com.talreza.kronos.ContainerCreateCallBack;
import com.talreza.kronos.Kronos;
import com.talreza.kronos.PluginCreateCallBack;
import com.talreza.kronos.ThreadPoolManager;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class AbstractKronos implements Kronos {

	/**
	 * Static and shared by every instance, so setLogger replaces it for all Kronos objects at
	 * once.
	 */
	static Logger logger = LoggerFactory.getLogger(AbstractKronos.class);
	
	/**
	 * Keyed by bare file name, not path, so two jars with the same name in different directories
	 * count as one and only the first is loaded by the recursive load overload.
	 */
	public HashMap<String,String> resourceMap = new HashMap<String,String>(); 

	/**
	 * Each key is later opened as a JarFile by the instantiate methods, so keys must be readable
	 * jar files.
	 */
	public HashMap<File,ClassLoader> jarLoaderMap = new HashMap<File,ClassLoader>(); 
	/**
	 * Keys are absolute paths; the instantiate methods turn each key back into a class name
	 * relative to the root, e.g. /app/com/x/A.class under /app becomes com.x.A.
	 */
	public HashMap<String,ClassLoader> classLoaderMap = new HashMap<String,ClassLoader>(); 

	/**
	 * Converts the path to a class name once just for logging; if that conversion throws (no dot
	 * in the path, or nothing left after removing the root), the file is skipped quietly. A
	 * failure in the actual loadClass call propagates to the caller.
	 */
	private void loadClass( File root, final File clz ) throws Exception {

		try {
			logger.debug("##### [LOAD TYPE 1]" + toLoadableClass(root , clz.getAbsolutePath()) );
		}catch(Exception e) {
			logger.debug("[Can not Load class !!!! ][" + clz.getAbsolutePath() + "]" );
			return;
		}
				
		// 해당 경로는 만들어놓은 classloader 를 이용해서 class들을 load 한다.
		ClassLoaderManager.getInstance().getLastLoader().loadClass( toLoadableClass(root , clz.getAbsolutePath()) );
		
		// class loader 관리
		if( ! classLoaderMap.containsKey( clz.getAbsolutePath() ) ) {
			// Only the first loader seen for a path is kept; later scans of the same file do not
			// overwrite it.
			classLoaderMap.put( clz.getAbsolutePath() , ClassLoaderManager.getInstance().getLastLoader() );
		}
	
	}

	/**
	 * Exceptions are printed here and not rethrown, so a caller's catch block never sees a failed
	 * jar load.
	 */
	private void loadJar( final File jar ) throws Exception {
		try {
           
			ClassLoaderManager.getInstance().load( jar );

			if( ! jarLoaderMap.containsKey( jar) ) {
				// 실제 사용할 class loader 는 가장 마지막 class loader 를 이용한다.
				jarLoaderMap.put(jar , ClassLoaderManager.getInstance().getLastLoader() );
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Load required resources 
	 */
	public void load( File path , boolean recursive ) throws Exception {
		// The recursive flag is not consulted here; the log line only reports whether this exact
		// path is already a jarLoaderMap key.
		ClassLoaderManager.getInstance().loads( path );
		getLogger().debug("------------ Load Jar ---------------");
		getLogger().debug("Name : [" + path.getAbsolutePath() + "], Exists : [" + jarLoaderMap.containsKey(path) + "]" );
		getLogger().debug("------------ Load Jar ---------------");
	}

	public void loadPath(File path) throws Exception {
		// The new loader's parent is the current last loader, so classes under this path can
		// resolve types from earlier loaders through parent delegation.
		URLClassLoader loader = URLClassLoader.newInstance( new URL[] { path.toURI().toURL() } , ClassLoaderManager.getInstance().getLastLoader() );
		ClassLoaderManager.getInstance().addLoader( loader );
		if( ! classLoaderMap.containsKey( path.getAbsolutePath() ) ) {
			classLoaderMap.put( path.getAbsolutePath() , ClassLoaderManager.getInstance().getLastLoader() );
		}
	}

	private void loadJar2( final File jar ) throws Exception {
		try {
			// The parent is the parent of this class's own loader, so classes already visible
			// through this class's loader are not found through it unless that parent also sees
			// them.
			URLClassLoader loader = URLClassLoader.newInstance( new URL[] { jar.toURI().toURL() } , AbstractKronos.class.getClassLoader().getParent() );
			Method loadMethod = URLClassLoader.class.getDeclaredMethod("addURL", URL.class);
			loadMethod.setAccessible(true);
			loadMethod.invoke(loader , jar.toURI().toURL());
			if( !  jarLoaderMap.containsKey( jar) ) {
				jarLoaderMap.put(jar , loader );
			}
			// Every .class entry is loaded eagerly; e.g. entry com/x/A.class becomes class name
			// com.x.A.
			for (JarEntry je : Collections.list(new JarFile(jar).entries())) {
				if(je.getName().endsWith(".class")){
					String className = je.getName().replace("/", ".").replace(".class", "");
					loader.loadClass( className );
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Scanning must come first because instantiation reads only the maps the scan fills.
	 */
	public void loadGenericContainer(File root, File path , boolean recursive , ContainerCreateCallBack callback ) throws Exception {
		
		// load all class into current level class loader
		loadGenericContainerInClassLoader( root , path , recursive );
		
		// instantiate & callback
		instantiateGenericContainer( root , callback );
	}

	public void loadGenericPlugin(File root, File path , boolean recursive , PluginCreateCallBack callback ) throws Exception {
		
		// load all class into current level class loader
		loadGenericPluginInClassLoader( root , path , recursive );
		
		// instantiate & callback
		instantiateGenericPlugin( root , callback );
	}

	/**
	 * The file filter does the loading as a side effect and returns true only for directories, so
	 * fList ends up holding just the subdirectories to recurse into.
	 */
	public void loadGenericContainerInClassLoader(final File root, File path , boolean recursive ) throws Exception {
		try {
			if( path == null ) {
				// A null path means the scan starts at the root itself.
				path = root;
			}
			// Scan directory and its subdirectory for files with the specified extensions
			File[] fList = path.listFiles(new java.io.FileFilter() {
				@Override
				public boolean accept(File jar)  {
					try {
						// Matching is by substring, so any name containing .jar is treated as a
						// jar, not only names ending with it.
						if( jar.getName().toLowerCase().contains(".jar")){
							loadJar( jar );
						}
						else if( jar.getName().toLowerCase().contains(".class")){
							logger.debug("### This class[" + jar.getName() + "] will be loaded by last classloader");
							loadClass( root , jar );
						}
					}catch(Exception e) {
						e.printStackTrace();
						logger.debug("[" + e.toString() + "][" + jar.getName() + "] can't load.");
					}
					return jar.isDirectory();
				}
			});

			// Recursively iterate over the subdirectories
			if( recursive && fList != null ){
				for(File file : fList) {
					if (file.isDirectory()) {
						loadGenericContainerInClassLoader(root , file , recursive );
					}
				}
			}
		} catch (Exception e) {
			// Failures are logged and swallowed, so the method returns normally even when a
			// directory could not be scanned.
			e.printStackTrace();
			logger.debug("[" + e.toString() + "]");
		}
	}

	/**
	 * Same scan as the container version and fills the same maps, so container and plugin classes
	 * share one registry.
	 */
	public void loadGenericPluginInClassLoader(final File root, File path , boolean recursive ) throws Exception {
		try {
			if( path == null ) {
				path = root;
			}
			// Scan directory and its subdirectory for files with the specified extensions
			File[] fList = path.listFiles(new java.io.FileFilter() {
				@Override
				public boolean accept(File jar)  {
					try {
						if( jar.getName().toLowerCase().contains(".jar")){
							loadJar( jar );
						}
						else if( jar.getName().toLowerCase().contains(".class")){
							logger.debug("### This class[" + jar.getName() + "] will be loaded by last classloader");
							loadClass( root , jar );
						}
					}catch(Exception e) {
						e.printStackTrace();
						logger.debug("[" + e.toString() + "][" + jar.getName() + "] can't load.");
					}
					return jar.isDirectory();
				}
			});

			// Recursively iterate over the subdirectories
			if( recursive && fList != null ){
				for(File file : fList) {
					if (file.isDirectory()) {
						loadGenericPluginInClassLoader(root , file , recursive );
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			logger.debug("[" + e.toString() + "]");
		}
	}

	/**
	 * Runs two passes, one over classes found inside recorded jars and one over loose class files,
	 * and passes every class that qualifies to the callback.
	 */
	private void instantiateGenericContainer(File root , ContainerCreateCallBack callback) throws IOException  {

		// 1. jarloadmap handle
		Iterator<File> jarIter = jarLoaderMap.keySet().iterator();
		while( jarIter.hasNext() ) {

			File jar = jarIter.next();

			// The finally below closes the jar even when an entry fails.
			JarFile j = new JarFile( jar );
			try {

			// Iterate entries
			Enumeration<JarEntry> entry = j.entries();

			while(  entry.hasMoreElements() ) {
				JarEntry je = entry.nextElement();
				// Only process files
				if (!je.isDirectory() && je.getName().endsWith(".class") && ! je.getName().equals("module-info.class") ) {
					try {

						try {
							// Only the jar's base name is used here, for the log line; if it
							// cannot be derived, the entry is skipped.
							logger.debug("##### [LOAD TYPE 2]" + toLoadableClass(jar) );
						}catch(Exception e) {
							logger.debug("[Can not Load class !!!! ][" + jar + "]" );
							continue;
						}

						// 클래스 정보를 load 한다.									
						Class<?> cls = Class.forName( 
								je.getName().substring( 0 , je.getName().length() - ".class".length() ).replace( "/" , "." )
								,  true , ClassLoaderManager.getInstance().getLastLoader() );

						if( ! isInstantiable( cls ) ) {
							continue;
						}

						loadGenericContainerClass( callback , cls );

					}catch(Exception e ){
						e.printStackTrace();
						logger.debug("[" + e.toString() + "][" + jar.getName() + "]" + je.getName() + " can't load.");
					}
				}
			}
			} finally {
				j.close();
			}
		}

		// 2. classloadmap handle
		Iterator<String> classIter = classLoaderMap.keySet().iterator();
		// Second pass: loose class files recorded by loadClass or loadClassPath.
		while( classIter.hasNext() ) {

			String f = classIter.next();
			
			try {

				try {
					logger.debug("##### [LOAD TYPE 3]" + toLoadableClass(root , f) );
				}catch(Exception e) {
					logger.debug("[Can not Load class !!!! ][" + f + "]" );
					continue;
				}

				// class 정보를 load 한다.
				String className = toLoadableClass(root ,  f );
				Class<?> cls = Class.forName( className 
						,  true , ClassLoaderManager.getInstance().getLastLoader() );

				if( ! isInstantiable( cls ) ) {
					continue;
				}

				loadGenericContainerClass( callback , cls );

			}catch(Exception e) {
				// Unlike the jar pass, this pass logs the failure without a stack trace.
				logger.debug("[" + e.toString() + "]" + "[ROOT][" + root.getAbsolutePath() + "]" + "[FILE][" + f + "] can't load.");
			}

		}
	}

	/**
	 * Mirrors instantiateGenericContainer but hands classes to loadGenericPluginClass.
	 */
	private void instantiateGenericPlugin(File root , PluginCreateCallBack callback) throws IOException  {

		// 1. jarloadmap handle
		Iterator<File> jarIter = jarLoaderMap.keySet().iterator();
		while( jarIter.hasNext() ) {

			File jar = jarIter.next();

			JarFile j = new JarFile( jar );
			try {

			// Iterate entries
			Enumeration<JarEntry> entry = j.entries();

			while(  entry.hasMoreElements() ) {
				JarEntry je = entry.nextElement();
				// Only process files
				if (!je.isDirectory() && je.getName().endsWith(".class") && ! je.getName().equals("module-info.class") ) {
					try {

						try {
							logger.debug("##### [LOAD TYPE 2]" + toLoadableClass(jar) );
						}catch(Exception e) {
							logger.debug("[Can not Load class !!!! ][" + jar + "]" );
							continue;
						}

						// 클래스 정보를 load 한다.									
						Class<?> cls = Class.forName( je.getName().substring( 0 , je.getName().length() - ".class".length() ).replace( "/" , "." )
								,  true , ClassLoaderManager.getInstance().getLastLoader() );

						if( ! isInstantiable( cls ) ) {
							continue;
						}

						loadGenericPluginClass( callback , cls );

					}catch(Exception e ){
						e.printStackTrace();
						logger.debug("[" + e.toString() + "][" + jar.getName() + "]" + je.getName() + " can't load.");
					}
				}
			}
			} finally {
				j.close();
			}
		}

		// 2. classloadmap handle
		Iterator<String> classIter = classLoaderMap.keySet().iterator();
		while( classIter.hasNext() ) {

			String f = classIter.next();

			try {

				try {
					logger.debug("##### [LOAD TYPE 3]" + toLoadableClass(root , f) );
				}catch(Exception e) {
					logger.debug("[Can not Load class !!!! ][" + f + "]" );
					continue;
				}

				// class 정보를 load 한다.
				String className = toLoadableClass(root ,  f );
				Class<?> cls = Class.forName( className 
						,  true , ClassLoaderManager.getInstance().getLastLoader() );

				if( ! isInstantiable( cls ) ) {
					continue;
				}

				loadGenericPluginClass( callback , cls );

			}catch(Exception e) {
				logger.debug("[" + e.toString() + "]" + "[ROOT][" + root.getAbsolutePath() + "]" + "[FILE][" + f + "]" + " can't load.");
			}

		}
	}

	/**
	 * Trace: root /app/lib, f /app/lib/com/x/A.class gives /app/lib/com/x/A, then /com/x/A after
	 * removing the root, then com/x/A after dropping the first character, then com.x.A. Every
	 * occurrence of the root string is removed, not only the prefix. A path with no dot makes
	 * lastIndexOf return -1, and substring then throws.
	 */
	public String toLoadableClass( File root , String f ) throws Exception {
		return f.substring( 0 , f.lastIndexOf(".") ).replace( root.getAbsolutePath() , "" ).substring(1).replace( "/" , "." ).replace( "\\" , "." );
	}

	/**
	 * Uses only the file name, so core.jar gives core and app-1.0.jar gives app-1.0.
	 */
	public String toLoadableClass( File f ) throws Exception {
		return f.getName().substring( 0 , f.getName().lastIndexOf(".") )
				.replace( "/" , "." ).replace( "\\" , "." );
	}

	/**
	 * Rejects primitives, abstract classes, interfaces, arrays, String and Integer; any other
	 * class, enums included, passes.
	 */
	public boolean isInstantiable( Class<?> clz ) throws Exception {

		if( ( clz.isPrimitive() )
				|| Modifier.isAbstract( clz.getModifiers() )
				|| clz.isInterface() 
				|| clz.isArray() 
				|| String.class.getName().equals( clz.getName() ) 
				|| Integer.class.getName().equals( clz.getName() ) 
				) {
			return false;
		}

		return true;
	}

	/**
	 * Only methods declared by the class itself count, not inherited ones. The modifiers must
	 * equal PUBLIC exactly, so public final void start() (modifiers 17, not 1) is ignored. Map
	 * types are compared by name, which still matches when the Map class comes from a different
	 * loader. All three of start(), stop() and execute(Map) returning Map are required.
	 */
	private void loadGenericContainerClass( ContainerCreateCallBack callback , Class<?> cls ) throws ClassNotFoundException, Exception, InstantiationException, IllegalAccessException, InvocationTargetException {

		Method[] methods = cls.getDeclaredMethods();

		boolean start = false;
		boolean stop = false;
		boolean execute = false;

		Method startMethod = null;
		Method stopMethod = null;
		Method executeMethod = null;

		for( Method method : methods ) {
			if( ( method.getModifiers() == Modifier.PUBLIC ) && method.getName().equals("start") && method.getReturnType().equals(void.class) && method.getParameterCount() == 0 )  {
				start = true; startMethod = method;
			}else if( ( method.getModifiers() == Modifier.PUBLIC ) && method.getName().equals("stop") && method.getReturnType().equals(void.class) && method.getParameterCount() == 0 )  {
				stop = true; stopMethod = method;
			}else if( ( method.getModifiers() == Modifier.PUBLIC ) && method.getName().equals("execute") && method.getReturnType().getName().equals(Map.class.getName()) && method.getParameterCount() == 1 && method.getParameterTypes()[0].getName().equals(Map.class.getName()) )  {
				execute = true; executeMethod = method;
			}
		}

		if( start && stop && execute && (startMethod != null) && (stopMethod != null) && (executeMethod != null) ) {

			// consturctors
			callback.create( 
					cls.getName()
					, cls.getConstructors()[0].newInstance()
					, executeMethod
					, startMethod
					, stopMethod );
		}
	}

	/**
	 * Requires five public methods: getContainerName() returning String, start() and stop()
	 * returning void, and plugin(Map) and plugout(Map) returning Map, all matched the same way as
	 * in the container version.
	 */
	private void loadGenericPluginClass( PluginCreateCallBack callback , Class<?> cls ) throws ClassNotFoundException, Exception, InstantiationException, IllegalAccessException, InvocationTargetException {

		Method[] methods = cls.getDeclaredMethods();

		boolean start = false;
		boolean stop = false;

		boolean in = false;
		boolean out = false;
		boolean name = false;

		Method startMethod = null;
		Method stopMethod = null;

		Method inMethod = null;
		Method outMethod = null;
		Method nameMethod = null;

		for( Method method : methods ) {
			if( ( method.getModifiers() == Modifier.PUBLIC ) && method.getName().equals("getContainerName") && method.getReturnType().getName().equals(String.class.getName()) && method.getParameterCount() == 0 )  {
				name = true; nameMethod = method;
			}else if( ( method.getModifiers() == Modifier.PUBLIC ) && method.getName().equals("start") && method.getReturnType().equals(void.class) && method.getParameterCount() == 0 )  {
				start = true; startMethod = method;
			}else if( ( method.getModifiers() == Modifier.PUBLIC ) && method.getName().equals("stop") && method.getReturnType().equals(void.class) && method.getParameterCount() == 0 )  {
				stop = true; stopMethod = method;
			}else if( ( method.getModifiers() == Modifier.PUBLIC ) && method.getName().equals("plugin") && method.getReturnType().getName().equals(Map.class.getName()) && method.getParameterCount() == 1 && method.getParameterTypes()[0].getName().equals( Map.class.getName() ) )  {
				in = true; inMethod = method;
			}else if( ( method.getModifiers() == Modifier.PUBLIC ) && method.getName().equals("plugout") && method.getReturnType().getName().equals(Map.class.getName()) && method.getParameterCount() == 1 && method.getParameterTypes()[0].getName().equals( Map.class.getName() ) )  {
				out = true; outMethod = method;
			}
		}

		if( start && stop && in && out && name && (startMethod != null) && (stopMethod != null) && (inMethod != null) && (outMethod != null) && (nameMethod != null) ) {

			// consturctors
			Object param = null;

			// param is typed Object, so the varargs call passes a one-element array holding null;
			// the first public constructor must therefore take exactly one reference-type
			// parameter, which receives null.
			callback.create( 
					cls.getName()
					, cls.getConstructors()[0].newInstance(param)
					, nameMethod
					, startMethod
					, stopMethod 
					, inMethod
					, outMethod );
		}
	}

	/**
	 * Jars are deduplicated by file name through resourceMap. A directory named exactly classes is
	 * passed to loadJar and recorded on every visit. The classLoader argument is only handed on to
	 * the recursive call.
	 */
	public void load( final ClassLoader classLoader , File path , boolean recursive ) throws Exception {
		try {
			logger.debug( path.getAbsolutePath() );
			// Scan directory and its subdirectory for files with the specified extensions
			File[] fList = path.listFiles(new java.io.FileFilter() {
				@Override
				public boolean accept(File jar)  {
					try {
						if( jar.getName().toLowerCase().contains(".jar")){
							if( resourceMap.containsKey(jar.getName())){
								logger.debug("-------- " + jar.getName() + " is already loading.");
							}else{
								
								logger.debug("............. " + jar.getName() + " is loading.");
								loadJar( jar );
								
								// To the map
								resourceMap.put(jar.getName() , jar.getAbsolutePath());
							}
						}
						// a directory named "classes" is loaded as well
						else if( jar.isDirectory() && jar.getName().toLowerCase().equals("classes") ){
							loadJar( jar );
							// To the map
							resourceMap.put(jar.getName() , jar.getAbsolutePath());
						}	
					}catch(Exception e) {
						// loadJar already swallows its own errors, so this catch mainly sees
						// failures from the map updates or name checks.
						logger.debug("xxxxxxx " + jar.getName() + " can't load.");
					}
					return jar.isDirectory();
				}
			});

			// Recursively iterate over the subdirectories
			if( recursive && fList != null ){
				for(File file : fList) {
					if (file.isDirectory()) {
						load( classLoader , file , recursive );
					}
				}
			}
		} catch (Exception e) {
			// Scan failures are rethrown unchecked, unlike the loadGeneric scans, which swallow
			// them.
			throw new RuntimeException(e);
		}
	}

	/**
	 * Delegates the path to ClassLoaderManager, then records the loader it reports as last, once
	 * per absolute path.
	 */
	public void loadClassPath(File path, boolean recursive) throws Exception {
		ClassLoaderManager.getInstance().loadClassPath( path );
		getLogger().debug("------------ Load Class Path ---------------");
		getLogger().debug("Name : [" + path.getAbsolutePath() + "], Exists : [" + classLoaderMap.containsKey( path.getAbsolutePath() )  + "]" );
		getLogger().debug("------------ Load Class Path ---------------");

		if( ! classLoaderMap.containsKey( path.getAbsolutePath() ) ) {
			classLoaderMap.put( path.getAbsolutePath() , ClassLoaderManager.getInstance().getLastLoader() );
		}
	}

	/**
	 * Always recurses. Files whose names contain .jar, .class, .xml or .properties all go through
	 * loadJar, and resourceMap records the name as both key and value.
	 */
	public void load( final ClassLoader classLoader , File path ) throws Exception {
		try {
			// Scan directory and its subdirectory for files with the specified extensions
			File[] fList = path.listFiles(new java.io.FileFilter() {
				@Override
				public boolean accept(File jar)  {

					if( jar.getName().toLowerCase().contains(".jar") 
							|| jar.getName().toLowerCase().contains( ".class" ) 
							|| jar.getName().toLowerCase().contains(".xml") 
							|| jar.getName().toLowerCase().contains(".properties") 
							){
						try {
							// the key is the file name
							if( ! resourceMap.containsKey(jar.getName())){

								loadJar( jar );

								// To the map
								resourceMap.put(jar.getName() , jar.getName() );
							}
						}catch(Exception e) {
							logger.debug("xxxxxxxxxx " + jar.getName() + " can't load.");
						}
					}

					return jar.isDirectory();
				}
			});

			// Recursively iterate over the subdirectories
			if( fList != null ){
				for(File file : fList) {
					if (file.isDirectory()) {
						logger.debug("[" + file.getAbsolutePath() + "] will be searched....");
						load( classLoader , file );
					}
				}
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
	
	/** Common Container , Embedded Server Properties **/
	protected File home = null;
	protected String name;
	protected ConfigurationManager configuration;
	/**
	 * Package-private, unlike the protected fields above, so subclasses in other packages must use
	 * the getter and setter.
	 */
	ThreadPoolManager threadPoolManager;

	@Override
	public ConfigurationManager getConfigurationManager() {
		return configuration;
	}
	public File getHome() {
		return home;
	}
	@Override
	public Logger getLogger() {
		return AbstractKronos.logger;
	}
	@Override
	public String getName() {
		return name;
	}
	@Override
	public ThreadPoolManager getThreadPoolManager() {
		return threadPoolManager;
	}
	@Override
	public void setConfigurationManager(ConfigurationManager configuration) {
		this.configuration = configuration;
	}
	@Override
	public void setHome(File home) {
		this.home = home;
	}
	@Override
	public void setLogger(Logger logger) {
		// Assigns the static field, so this affects every instance, not just this one.
		AbstractKronos.logger = logger;
	}
	@Override
	public void setName(String name) {
		this.name = name;
	}
	@Override
	public void setThreadPoolManager(ThreadPoolManager threadPoolManager) {
		this.threadPoolManager = threadPoolManager;
	}

	/** Life Cycle **/
	@Override
	public abstract void shutdown();
	/**
	 * Lifecycle is left to concrete subclasses.
	 */
	@Override
	public abstract void startup();

}
