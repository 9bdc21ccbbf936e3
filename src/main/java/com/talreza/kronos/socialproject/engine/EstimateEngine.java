/*
 * Declares seven no-argument cost and schedule measures that return double. With no parameters,
 * any input must come from the implementation's state, such as its EngineData.
 */
package com.talreza.kronos.socialproject.engine;

public interface EstimateEngine extends Engine {

	double estimateBudgetCostOfWorkScheduled();

	double estimateActualCostOfWorkPerformed();

	double estimateBudgetCostOfWorkPerformed();

	double estimateBudgetAtComplete();

	double estimateEstimateAtComplete();

	double estimateCostVariance();

	double estimateScheduleVariance();

}
