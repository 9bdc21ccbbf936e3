/*
 * Reuses FilePathWatcher's watch threads but replaces its per-event handling. On every batch of
 * events, including empty or overflow-only ones, it asks the configured ReLoadableClassLoader to
 * reload and ignores the listener and the event details.
 */
package com.talreza.duna.watch;

import java.nio.file.WatchEvent;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ClassPathWatcher extends FilePathWatcher {
	static final Logger logger = LoggerFactory.getLogger(ClassPathWatcher.class);
	ReLoadableClassLoader loader;
	
	/**
	 * @return the loader
	 */
	public ReLoadableClassLoader getLoader() {
		return loader;
	}
	/**
	 * @param loader the loader to set
	 */
	public void setLoader(ReLoadableClassLoader loader) {
		this.loader = loader;
	}
	
	@Override
	public void raiseEvent(PathWatchEventListener listener, List<WatchEvent<?>> events) {
		try {
			// Failures, including a NullPointerException from an unset loader, are logged and
			// swallowed, so the watch thread keeps looping.
			getLoader().reload();
		} catch (Exception e) {
			logger.error(e.toString(), e);
		}
	}

}
