/*
 * Chooses one of four intent factors, either from a factor map set beforehand or from a map passed
 * in directly.
 */
package com.talreza.kronos;

import java.util.Map;

public interface IntentFactor {

    public static enum FACTOR {
        THING,
        TIME,
        COST,
        INDEX
    }

    void setInterFactorMap(Map<String, Object> interFactorMap);
    FACTOR choiceIntent();
    FACTOR choiceIntent(Map<String, Object> intentMap);
}
