/*
 * Callback given a changed jar File; it may throw any Exception.
 */
package com.talreza.duna.watch;

import java.io.File;

@FunctionalInterface
public interface RecursiveWatchEventListener {
	public void changed(File jarFile) throws Exception;
}
