/*
 * Callback given a changed path and its kind. FilePathWatcher.raiseEvent calls it only for
 * ENTRY_CREATE.
 */
package com.talreza.duna.watch;

import java.nio.file.Path;
import java.nio.file.WatchEvent;

@FunctionalInterface
public interface PathWatchEventListener {
	public void listen(Path paths, WatchEvent.Kind kind);
}
