package com.talreza.dpa;

import static org.junit.jupiter.api.Assertions.*;

import com.talreza.dpa.stats.prediction.StatsUtils;
import com.talreza.kronos.socialproject.engine.PredictEngine;
import com.talreza.kronos.socialproject.engine.PredictEngine.UNIT;
import com.talreza.kronos.socialproject.engine.PredictEngine.VAR;
import com.talreza.kronos.socialproject.engine.impl.EngineDataImpl;
import com.talreza.kronos.socialproject.engine.impl.PredictEngineImpl;

import org.junit.jupiter.api.Test;

/**
 * Moving averages, slopes and clusters, and the social-project predict engine over them.
 */
class StatsUtilsTest {

	static VAR predict(double... values) {
		PredictEngine pe = new PredictEngineImpl();
		pe.setEngineData(new EngineDataImpl());
		for (double v : values) pe.getEngineData().getData().add(v);
		return pe.predictIncreaseOrDecrease(0, UNIT.DAY);
	}

	@Test
	void predictEngineFollowsTheSmoothedSlope() {
		assertEquals(VAR.INCREASE, predict(1000, 1020, 1010, 1005, 2222));
		assertEquals(VAR.DECREASE, predict(50, 40, 45, 20));
		assertEquals(VAR.MAINTAIN, predict(7, 7, 7, 7));
	}

	@Test
	void averagesSlopeAndNearestCluster() {
		double[] ema = StatsUtils.ema(new double[] { 1000, 1020 }, 1000, 2);
		assertEquals(1000, ema[0], 1e-9);
		assertEquals(1013.333, ema[1], 1e-3);
		assertArrayEquals(new double[] { 2, 3, 4 }, StatsUtils.sma(new double[] { 1, 2, 3, 4, 5 }, 3), 1e-9);
		assertArrayEquals(new double[] { 1.5, 2.5 }, StatsUtils.sma(new double[] { 1, 2, 3 }, 0), 1e-9);
		assertEquals(2.0, StatsUtils.regression(new double[] { 1, 3, 5, 7 }), 1e-9);
		assertFalse(StatsUtils.predicateForIncrease(new double[] { 5, 5, 5 }));

		StatsUtils su = new StatsUtils();
		double[] x = { 0, 0.2, 0.1, 10, 10.2, 10.1 };
		double[] y = { 0, 0.1, 0.2, 10, 10.1, 10.2 };
		int near = su.getNearestCluster(x, y, 2, new double[] { 0.1, 0.1 });
		int far = su.getNearestCluster(2, new double[] { 10, 10 }, x, y);
		assertTrue(near == 0 || near == 1);
		assertTrue(far == 0 || far == 1);
		// large values: clusters near 50,000 and 150,000 and the point 120,000
		double[] px = { 50000, 50100, 150000, 150100 };
		int large = su.getNearestCluster(px, px, 2, new double[] { 120000, 120000 });
		assertTrue(large == 0 || large == 1, "cluster " + large);
		assertEquals(0, su.getNearestCluster(1, new double[] { 1e6, 1e6 }, x, y));
	}
}
