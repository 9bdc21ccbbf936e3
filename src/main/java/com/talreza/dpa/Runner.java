package com.talreza.dpa;

/**
 * Single-method contract that runs an Analysis and reports the outcome as a boolean.
 */
public interface Runner {
	public boolean run(Analysis analysis);

}
