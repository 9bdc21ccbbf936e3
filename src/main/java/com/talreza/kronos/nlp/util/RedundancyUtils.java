/*
 * Filters repeated messages through one lazily created shared instance. For each key it remembers
 * the last data and when that data arrived. check compares new data against the stored data and
 * time.
 */
package com.talreza.kronos.nlp.util;

import java.util.HashMap;
import java.util.Map;

public class RedundancyUtils {
    public static RedundancyUtils  ru;

    Map<String, String> messageMap = new HashMap<String, String>();
    Map<String, Long> timeMap = new HashMap<String, Long>();

    private RedundancyUtils() {
    }

    public static RedundancyUtils getInstance() {
        if (ru == null)
            ru = new RedundancyUtils();
        return ru;
    }

    /**
     * Returns false only when the data equals the stored data and fewer than gap ms have passed.
     * The stored time is refreshed on every call, so with a gap of 1000, repeats sent 400 ms apart
     * stay false. Null data is always reported true.
     */
    public boolean check(String key, String data, long gap) {
        boolean redundancy = true;

        if (data != null && messageMap.containsKey(key) && messageMap.get(key) != null) {

            String tmpMessage = messageMap.get(key);
            long tmpTime = timeMap.get(key);

            if (tmpMessage.equals(data) && System.currentTimeMillis() - tmpTime < gap) {
                redundancy = false;
            }
        }

        messageMap.put(key, data);
        timeMap.put(key, System.currentTimeMillis());

        return redundancy;
    }


}
