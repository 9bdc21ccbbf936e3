/*
 * Holds the state of one intent-probability evaluation: a current and a previous
 * SimpleNlpUtil.INTENT_PROB level, a min/max pair and a list of intent names. Callers fill it
 * through setters, and isSlidingDown reports whether the level moved.
 */
package com.talreza.kronos.nlp.util;

import java.util.ArrayList;
import java.util.List;

class NlpProbResult {
    /**
     * Both levels start at INIT, so a new instance is not sliding until a setter changes one of
     * them.
     */
    SimpleNlpUtil.INTENT_PROB intentProb = SimpleNlpUtil.INTENT_PROB.INIT;
    SimpleNlpUtil.INTENT_PROB intentBeforeProb = SimpleNlpUtil.INTENT_PROB.INIT;
    public SimpleNlpUtil.INTENT_PROB getIntentProb() {
        return intentProb;
    }
    public void setIntentProb(SimpleNlpUtil.INTENT_PROB intentProb) {
        this.intentProb = intentProb;
    }
    public SimpleNlpUtil.INTENT_PROB getIntentBeforeProb() {
        return intentBeforeProb;
    }
    public void setIntentBeforeProb(SimpleNlpUtil.INTENT_PROB intentBeforeProb) {
        this.intentBeforeProb = intentBeforeProb;
    }
    List<String> intentList = new ArrayList<>();

    public List<String> getIntentList() {
        return intentList;
    }
    public void setIntentList(List<String> intentList) {
        this.intentList = intentList;
    }
    /**
     * Unset bounds stay at the double default of 0.0.
     */
    double min,max;
    public double getMin() {
        return min;
    }
    public void setMin(double min) {
        this.min = min;
    }
    public double getMax() {
        return max;
    }
    public void setMax(double max) {
        this.max = max;
    }
    /**
     * Enum constants are singletons, so == compares levels directly. Any change at all, in either
     * direction, counts as sliding.
     */
    public boolean isSlidingDown() {
        if (getIntentProb() == getIntentBeforeProb()) return false;
        return true;
    }

    public String toString() {
        // The output order is previous level, current level, min, max, intent list, for example
        // "INIT,INIT,0.0,0.0,[]".
        return getIntentBeforeProb()+","+getIntentProb()+","+getMin()+","+getMax()+","+getIntentList();
    }
}
