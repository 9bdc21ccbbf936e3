/*
 * Extends Engine with a contract for reading and replacing an implementation's Methodology.
 */
package com.talreza.kronos.socialproject.engine;

import com.talreza.kronos.socialproject.Methodology;

public interface MethodologyEngine extends Engine {

	Methodology getMethodology() ;
	
	void setMethodology(Methodology methodology) ;
	
}
