/*
 * Implements ContextDataCollector with an empty collect method, so calling it leaves the given
 * rule as it was and does nothing else.
 */
package com.talreza.sp.clark.manager.impl;

import com.talreza.sp.clark.ContextRule;
import com.talreza.sp.clark.manager.ContextDataCollector;

public class ContextDataCollectorImpl implements ContextDataCollector{
    public ContextDataCollectorImpl() {}

    @Override
    public void collect(ContextRule contextRule) {
    }
}
