/*
 * Loads rules from a file and runs one, chosen by key, against a map.
 */
package com.talreza.drule.manage;

import java.io.File;
import java.util.Map;

public interface DRuleManager {
	
    void loadRule(File path);

    void executeRule(Map<String, Object> m, String key) throws Exception;

}
