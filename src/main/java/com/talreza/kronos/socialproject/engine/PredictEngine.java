/*
 * Declares a trend query that maps a period and a UNIT to one of the three VAR values.
 */
package com.talreza.kronos.socialproject.engine;

public interface PredictEngine extends Engine {


	VAR predictIncreaseOrDecrease(int period, UNIT unit);

	public enum VAR {INCREASE, DECREASE, MAINTAIN}

	public enum UNIT {SECOND, MINUTE, HOUR, DAY, WEEK, MONTH, YEAR}

}
