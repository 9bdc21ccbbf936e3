/*
 * Accumulates a score and a total as doubles from int increments, then reports score divided by
 * total, rounded to two decimals.
 */
package com.talreza.kronos.nlp.util;

public class MatchScore {
	double score;
	double total;

	public MatchScore() {
		super();
	}

	public void addScore(int s) {
		score = score + s;
	}

	public void addTotal(int t) {
		total = total + t;
	}

	public double getScore() {
		return score;
	}

	public void setScore(int score) {
		this.score = score;
	}

	public double getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	/**
	 * Example: score 2, total 3 gives 66.67, rounded to 67, giving 0.67. With both values 0 the
	 * division yields NaN, which rounds to 0.
	 */
	public double getMatchScore() {
		// score/total rounded to two decimal places
		return Math.round(getScore() / getTotal() * 100) / 100.0;
	}
}
