/*
 * Lazily created singleton that remembers the last seen modification time of each jar, keyed by
 * file name, and reports through check whether a known jar has changed.
 */
package com.talreza.kronos.impl;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class ContainerCacheManager {
    private static ContainerCacheManager cache;
    private Map<String, Long> cacheDate;

    private ContainerCacheManager() {
        if (cacheDate == null) {
            cacheDate = new HashMap<String, Long>();
        }
    }

    public static ContainerCacheManager getInstance() {
        if (cache == null) {
            cache = new ContainerCacheManager();
        }
        return cache;
    }

    public boolean check(File jar) {
        // Keyed by name only, so jars with the same name in different directories share one entry.
        if (cacheDate.containsKey(jar.getName())) {
            long old = cacheDate.get(jar.getName());
            long current = jar.lastModified();
            // Recorded 10000 and now 16000 gives 6000 > 5000, so the time is updated and true
            // returned; now 14000 gives false and keeps 10000.
            if (current - old > 5000) {
                cacheDate.put(jar.getName(), current);
                return true;
            }
            return false;
        } else {
            // The first sighting only records the time and reports no change.
            cacheDate.put(jar.getName(), jar.lastModified());
            return false;
        }
    }
}
