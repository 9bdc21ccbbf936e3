/*
 * Declares one operation, collect, which takes a ContextRule and returns nothing, so any gathered
 * data must be kept by the implementation or by the rule itself.
 */
package com.talreza.sp.clark.manager;

import com.talreza.sp.clark.ContextRule;

public interface ContextDataCollector {
    public void collect(ContextRule contextRule);
}
