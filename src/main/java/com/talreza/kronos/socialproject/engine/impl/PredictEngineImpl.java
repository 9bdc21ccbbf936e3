/*
 * Turns the shared data series into a three-way trend. The EngineData list is unboxed into a
 * double array, StatsUtils.predicateBySlope scores it, and only the sign of that score picks
 * INCREASE, DECREASE or MAINTAIN.
 */
package com.talreza.kronos.socialproject.engine.impl;

import com.talreza.dpa.stats.prediction.StatsUtils;
import com.talreza.kronos.socialproject.engine.EngineData;
import com.talreza.kronos.socialproject.engine.PredictEngine;

import java.util.stream.Stream;

public class PredictEngineImpl implements PredictEngine {
    /**
     * This field has no default. setEngineData must run first, or getEngineData() returns null and
     * predictIncreaseOrDecrease throws NullPointerException.
     */
    EngineData engineData;

    @Override
    public VAR predictIncreaseOrDecrease(int period, UNIT unit) {
        Double[] d = getEngineData().getData().toArray(new Double[0]);
        // A null element in the list fails here on unboxing. An empty list becomes an empty array
        // and is passed on unchanged.
        double[] values = Stream.of(d).mapToDouble(Double::doubleValue).toArray();
        double ma = StatsUtils.predicateBySlope(values, 0, period);
        // NaN fails both comparisons, so NaN and 0.0 both give MAINTAIN. For example, a score of
        // 2.5 gives INCREASE and -0.1 gives DECREASE.
        if (ma>0)
            return VAR.INCREASE;
        if (ma<0)
            return VAR.DECREASE;
        return VAR.MAINTAIN;
    }

    /**
     * Demo that loads four equal readings of 1,000,000 and prints the VAR for period 0. The
     * EngineDataImpl must be set first because the field starts null.
     */
    public static void main(String[] args) {
        PredictEngine pe = new PredictEngineImpl();
        pe.setEngineData(new EngineDataImpl());
        pe.getEngineData().getData().add(1000000D);
        pe.getEngineData().getData().add(1000000D);
        pe.getEngineData().getData().add(1000000D);
        pe.getEngineData().getData().add(1000000D);
        System.out.println(pe.predictIncreaseOrDecrease(0, UNIT.DAY));
    }

    @Override
    public EngineData getEngineData() {
        return engineData;
    }

    @Override
    public void setEngineData(EngineData engineData) {
        this.engineData = engineData;
    }
}
