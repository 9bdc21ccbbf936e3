/*
 * Numeric helpers for trend and clustering: k-means++ clustering with nearest-centroid lookup,
 * exponential and simple moving averages, and a least-squares slope over index.
 * predicateForIncrease and predicateBySlope chain ema into regression, smoothing the series,
 * fitting a line against positions 0..n-1 and reading its slope. ema and sma log every result
 * value at info level through toString.
 */
package com.talreza.dpa.stats.prediction;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.math3.ml.clustering.CentroidCluster;
import org.apache.commons.math3.ml.clustering.Clusterable;
import org.apache.commons.math3.ml.clustering.KMeansPlusPlusClusterer;
import org.apache.commons.math3.stat.regression.SimpleRegression;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class StatsUtils {
	static Logger logger = LoggerFactory.getLogger(StatsUtils.class);
	
	/**
	 * Non-static inner class, so instances need an enclosing StatsUtils object; getPoint returns a
	 * copy so the clusterer cannot change the stored values.
	 */
	class Point implements Clusterable {
	    double[] values;
	    
	    public double[] getValues() {
			return values;
		}

		public void setValues(double[] values) {
			this.values = values;
		}

		public Point(double[] d) {
	    	setValues(d);
	    }

		@Override
		public double[] getPoint() {
			return Arrays.copyOf(this.values, this.values.length);
		}	    
	}

	/**
	 * Pairs x[i] with y[i], so y must be at least as long as x. The result is the index of the
	 * centroid closest to chk within the clusterer's result list.
	 */
	public int getNearestCluster(double[] x, double[] y, int group, double[] chk) {
		int idx = -1;
	    // The clusterer uses Euclidean distance by default, and its cluster call throws when there
	    // are fewer points than group; chk must have two entries.
	    KMeansPlusPlusClusterer<Point> clusterer = new KMeansPlusPlusClusterer<Point>(group);
	    List<Point> pts = new ArrayList();
	    Point p = null;
	    for(int i=0; i<x.length; i++) {
	    	double[] d = new double[2];
	    	d[0] = x[i];
	    	d[1] = y[i];
	    	p = new Point(d);
	        pts.add(p);
	    }
	    List<CentroidCluster<Point>> res = clusterer.cluster(pts);
	    
	    // idx stays -1 if no clusters come back, and the strict comparison keeps the earlier
	    // cluster on a tie.
	    double min = Double.MAX_VALUE;
	    int i = 0;
	    for(CentroidCluster<Point> cc : res) {
	    	double[] cs = cc.getCenter().getPoint();
	    	double distance = clusterer.getDistanceMeasure().compute(cs, chk);
	    	if (min > distance) {
	    		min = distance;
	    		idx = i;
	    	}
	    	i++;
	    }
	    
	    return idx;
	}

	/**
	 * Each array in x is one dimension: point i takes x[j][i] from every array, so x = {1,2},{3,4}
	 * gives points (1,3) and (2,4); all arrays must be at least as long as x[0] and chk needs
	 * x.length entries.
	 */
	public int getNearestCluster(int group, double[] chk, double[] ... x) {
		int idx = -1;
	    KMeansPlusPlusClusterer<Point> clusterer = new KMeansPlusPlusClusterer<Point>(group);
	    List<Point> pts = new ArrayList();
	    Point p = null;
	    for(int i=0; i<x[0].length; i++) {
	    	double[] d = new double[x.length];
	    	for(int j=0; j<x.length; j++) {
	    		d[j] = x[j][i];
	    	}
	    	p = new Point(d);
	        pts.add(p);
	    }
	    List<CentroidCluster<Point>> res = clusterer.cluster(pts);
	    
	    double min = Double.MAX_VALUE;
	    int i = 0;
	    for(CentroidCluster<Point> cc : res) {
	    	double[] cs = cc.getCenter().getPoint();
	    		    	
	    	double distance = clusterer.getDistanceMeasure().compute(cs, chk);
	    	if (min > distance) {
	    		min = distance;
	    		idx = i;
	    	}
	    	i++;
	    }
	    
	    return idx;
	}

	/**
	 * fa seeds the previous EMA (0 means use values[0]) and n sets alpha = 2/(n+1) (0 means use
	 * the length). Example with main's series and n = 2: alpha = 2/3, ema[0] = 1000, ema[1] =
	 * 2/3*1020 + 1/3*1000 = 1013.33; an empty array with fa 0 throws on values[0].
	 */
	public static double[] ema(double[] values, double fa, double n) {
		double preEma = 0d;
		double value = 0d;
		double pa = 0d;
		double ema = 0d;
		double[] emas = new double[values.length];
		
		if (fa == 0d) {
			fa = values[0];
		}
		if (n == 0d) {
			n = values.length;
		}
		
		for (int i=0; i<values.length; i++) {
			
			if (i==0) {
				preEma = fa;
			}
			
			pa = (2/(n+1))*values[i];
			double x = (1-(2/(n+1)))*preEma;
			ema = pa+x;
			
			emas[i] = ema;
			
			preEma = ema;
		}
		toString(emas);
		return emas;
	}
	
	/**
	 * Window n defaults to 2 and yields length - n + 1 averages; main's five values with n = 3
	 * give three, the first (1000+1020+1010)/3 = 1010, and n larger than length + 1 makes a
	 * negative array size and throws.
	 */
	public static double[] sma(double[] values, double n) {
		if (n == 0d) n = 2;
		int idx = (int) (values.length - (n-1));
		double[] smas = new double[idx];
		
		for (int i=0; i<idx; i++) {
			double sma = 0d;
			int idxMa = (int)(i+n);
			for (int j=i; j<idxMa; j++) {
				sma += values[j];
			}
			
			smas[i] = sma / n;
		}		
		
		toString(smas);
		
		return smas;
	}
	
	/**
	 * The x coordinate is the array index, so the slope is change per step; fewer than two points
	 * give a NaN slope from SimpleRegression.
	 */
	public static double regression(double[] v) {
		SimpleRegression sr = new SimpleRegression();			
		for (int i=0;i<v.length;i++) {
			sr.addData(i, v[i]);
		}
		
		DecimalFormat df= new DecimalFormat("0.###");
		logger.debug("Intercept : "+df.format(sr.getIntercept()));  	
		logger.debug("Slope : "+df.format(sr.getSlope()));
		
		return sr.getSlope();
	}
	
	public static boolean predicateForIncrease(double[] values, double fa) {
		double[] y = ema(values, fa, 0d);
		double slope = regression(y);
		// A zero or NaN slope gives false.
		if (slope > 0) return true;
						
		return false;
	}

	public static boolean predicateForIncrease(double[] values) {
		return predicateForIncrease(values, 0);
	}
	
	public static double predicateBySlope(double[] values, double fa) {
		double[] y = ema(values, fa, 0d);
		double slope = regression(y);
		
		return slope;
	}
	
	public static double predicateBySlope(double[] values) {
		return predicateBySlope(values, 0);
	}
	
	public static double predicateBySlope(double[] values, double fa, double n) {
		double[] y = ema(values, fa, n);
		double slope = regression(y);
		
		return slope;
	}
	
	public static void toString(double[] values) {
		logger.info("----- Values -----");
		int i = 0;
		for (double v : values) {
			logger.info("values["+i+"] : {}", values[i]);
			i++;					
		}
		logger.info("----- Values -----");
	}
	/**
	 * Runs the helpers on a fixed five-value series and logs one of two messages depending on the
	 * predicted trend.
	 */
	public static void main(String[] args) {
		double[] vs = new double[]{1000, 1020, 1010, 1005, 2222};
		double[] es = StatsUtils.ema(vs, 0d, 2);
		
		double[] ms = StatsUtils.sma(vs, 1);
		ms = StatsUtils.sma(vs, 2);
		ms = StatsUtils.sma(vs, 3);
		ms = StatsUtils.sma(vs, 4);
		
		boolean increase = StatsUtils.predicateForIncrease(vs, 0);
		if (increase) {
			logger.debug("증가");
		} else {
			logger.debug("감소");
		}
		

	}

}
