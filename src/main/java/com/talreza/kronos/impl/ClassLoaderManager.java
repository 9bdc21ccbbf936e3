/*
 * Lazily created singleton that keeps a chain of class loaders plus lists of context, XML and
 * property names in static fields. Each load method wraps the given files or directories in a new
 * URLClassLoader whose parent is the current last loader, then appends it, so each loader
 * delegates to the one added before it. getLastLoader returns the newest, or the thread's context
 * class loader while the list is empty. The three name lists are returned as arrays, optionally
 * filtered by a substring.
 */
package com.talreza.kronos.impl;

import java.io.File;
import java.io.FileFilter;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.List;

public class ClassLoaderManager {
	private static ClassLoaderManager manager;
	/**
	 * These lists are static, so a setter replaces the list for every caller of getInstance.
	 */
	static List<ClassLoader> loaderList;
	static List<String> contextList;
	static List<String> xmlList;
	static List<String> propList;
	String metaInf = "META-INF";
	String container;
	static {
		if (loaderList == null) {
			loaderList = new ArrayList<ClassLoader>();
		}
		if (contextList == null) {
			contextList = new ArrayList<String>();
		}
		if (xmlList == null) {
			xmlList = new ArrayList<String>();
		}
		if (propList == null) {
			propList = new ArrayList<String>();
		}
	}

	private ClassLoaderManager() {
		if (loaderList == null) {
			loaderList = new ArrayList<ClassLoader>();
		}
		if (contextList == null) {
			contextList = new ArrayList<String>();
		}
		if (xmlList == null) {
			xmlList = new ArrayList<String>();
		}
		if (propList == null) {
			propList = new ArrayList<String>();
		}
	}

	public static ClassLoaderManager getInstance() {
		if (manager == null) {
			manager = new ClassLoaderManager();
		}
		return manager;
	}

	public String getContainer() {
		return container;
	}

	public void setContainer(String container) {
		this.container = container;
	}

	public String getMetaInf() {
		return metaInf;
	}

	public void setMetaInf(String metaInf) {
		this.metaInf = metaInf;
	}

	public List<ClassLoader> getLoaderList() {
		return loaderList;
	}

	public void setLoaderList(List<ClassLoader> loaderList) {
		ClassLoaderManager.loaderList = loaderList;
	}

	/**
	 * While no loader is registered (outside KronosLauncher), the thread's context class loader.
	 */
	public ClassLoader getLastLoader() {
		if (getLoaderList().isEmpty()) {
			return Thread.currentThread().getContextClassLoader();
		}
		// With two loaders added, size is 2 and index 1 is returned: the second loader, whose
		// parent is the first.
		return getLoaderList().get(getLoaderList().size() - 1);
	}

	public void addLoader(ClassLoader loader) {
		getLoaderList().add(loader);
	}

	public List<String> getContextList() {
		return contextList;
	}

	public void setContextList(List<String> contextList) {
		ClassLoaderManager.contextList = contextList;
	}

	public List<String> getXmlList() {
		return xmlList;
	}

	public void setXmlList(List<String> xmlList) {
		ClassLoaderManager.xmlList = xmlList;
	}

	public List<String> getPropList() {
		return propList;
	}

	public void setPropList(List<String> propList) {
		ClassLoaderManager.propList = propList;
	}

	public String[] listToStringArray(List<String> list) {
		// An empty list gives null rather than an empty array, so callers of the get...ListString
		// methods must check for null.
		if (list.size() == 0) {
			return null;
		}

		String[] rtn = new String[list.size()];
		int i = 0;
		for (String s : list) {
			rtn[i++] = s;
		}
		return rtn;
	}

	public String[] listToStringArray(List<String> list, String pattern) {
		// Only an empty input gives null; a non-empty list with no match gives an empty array. For
		// example, ["a.xml", "b.properties"] with pattern ".xml" gives ["a.xml"], and a null
		// pattern makes contains throw NullPointerException.
		if (list.size() == 0) {
			return null;
		}

		// Filters a copy of the passed list. Entries not containing pattern are left out of the
		// result only; the shared list itself is not changed.
		list = new ArrayList<String>(list);
		list.removeIf(item -> !item.contains(pattern));

		String[] rtn = new String[list.size()];
		int i = 0;
		for (String s : list) {
			rtn[i++] = s;
		}
		return rtn;
	}

	public String[] getContextListString() {
		return listToStringArray(getContextList());
	}

	public String[] getContextListString(String pattern) {
		return listToStringArray(getContextList(), pattern);
	}

	public String[] getXmlListString() {
		return listToStringArray(getXmlList());
	}

	public String[] getXmlListString(String pattern) {
		return listToStringArray(getXmlList(), pattern);
	}

	public String[] getPropListString() {
		return listToStringArray(getPropList());
	}

	public String[] getPropListString(String pattern) {
		return listToStringArray(getPropList(), pattern);
	}

	// We do not perform cache manager thread here, we load class loader only
	public void load(File jar) throws Exception {
		URL[] array = new URL[1];
		array[0] = jar.toURI().toURL();
		// Parenting on the last loader is what chains loaders, so classes in earlier jars stay
		// visible from this one.
		ClassLoader loader = new URLClassLoader(array, getLastLoader());
		loaderList.add(loader);
	}

	// We do not perform cache manager thread here, we load class loader only
	public void load(File... jar) throws Exception {
		URL[] array = new URL[jar.length];
		int i = 0;
		for (File j : jar) {
			array[i++] = j.toURI().toURL();
		}
		ClassLoader loader = new URLClassLoader(array, getLastLoader());
		loaderList.add(loader);
	}

	// We do not perform cache manager thread here, we load class loader only
	public void loads(File... target) throws Exception {
		// Searches each given directory tree for jars, starting at an empty relative root.
		loadJars("", target);
	}

	// We do not perform cache manager thread here, we load class loader only
	public void loadClassPath(File... target) throws Exception {
		URL[] array = new URL[target.length];
		int i = 0;
		for (File path : target) {
			array[i++] = path.toURI().toURL();
		}
		ClassLoader loader = new URLClassLoader(array, getLastLoader());
		loaderList.add(loader);
	}

	// We do not perform cache manager thread here, we load class loader only
	public void loadJars(String root, File... targets) {
		// All jars found under every target go into one new loader, and a loader is added even
		// when no jar is found.
		List<URL> list = new ArrayList<URL>();
		for (File target : targets) {
			loadJarToClassLoader(root, list, target);
		}
		URL[] urls = new URL[list.size()];
		int i = 0;
		for (URL url : list) {
			urls[i++] = url;
		}
		ClassLoader loader = new URLClassLoader(urls, getLastLoader());
		loaderList.add(loader);
	}

	private void loadJarToClassLoader(String root, final List<URL> list, File target) {
		File[] fList = target.listFiles(new FileFilter() {
			public boolean accept(File jar) {
				try {
					// The match is a case-insensitive substring, so "lib.jar.bak" also counts;
					// jars are collected here as a side effect of the filter.
					if (jar.getName().toLowerCase().contains(".jar")) {
						list.add(jar.toURI().toURL());
					}
				} catch (Exception e) {
					// A file whose URL cannot be formed is printed and skipped, and the scan goes
					// on.
					e.printStackTrace();
				}
				// Only directories are kept in the returned array, so the loop below can recurse
				// into them.
				return jar.isDirectory();
			}
		});
		// listFiles returns null when target is not a directory or cannot be read, so such a
		// target adds nothing.
		if (fList == null) {
			return;
		}
		for (File file : fList) {
			if (file.isDirectory()) {
				// The relative root grows as "a", then "a" + separator + "b"; no separator is put
				// before the first level.
				loadJarToClassLoader(root + (root.equals("") ? "" : File.separator) + file.getName(), list, file);
			}
		}
	}

}
