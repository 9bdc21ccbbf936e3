package com.talreza.dpa;

import static org.junit.jupiter.api.Assertions.*;

import com.talreza.dpa.stats.prediction.StatsUtils;

import java.util.Arrays;

import org.junit.jupiter.api.Test;

/**
 * Moving averages, slopes and clusters.
 */
class StatsUtilsTest {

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
		// k-means++ seeds on a random point, then on a point weighted by its distance: with 100,000
		// points in one place and one lone point, the crowd's cluster comes first (1 in 100,001 not)
		double[] x = new double[100001], y = new double[100001];
		x[100000] = y[100000] = 10;
		assertEquals(0, su.getNearestCluster(x, y, 2, new double[] { 0.1, 0.1 }));
		assertEquals(1, su.getNearestCluster(2, new double[] { 9, 9 }, x, y));
		// large values: the crowd at 150,000, the lone point at 50,000, the point 120,000
		Arrays.fill(x, 150000);
		x[100000] = 50000;
		assertEquals(0, su.getNearestCluster(x, x, 2, new double[] { 120000, 120000 }));
	}
}
