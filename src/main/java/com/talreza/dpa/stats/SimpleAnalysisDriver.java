/*
 * An AnalysisDriver subclass whose constructor adds nothing to the parent's state.
 */
package com.talreza.dpa.stats;

public class SimpleAnalysisDriver extends AnalysisDriver {
	

	public SimpleAnalysisDriver() {
		super();
		String[] item = { "", "" };
	}

}
