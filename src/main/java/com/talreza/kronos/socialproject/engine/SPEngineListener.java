/*
 * Exposes only a get and set pair for a MultiComplexMapMasher, matching the pair in SPEngine.
 */
package com.talreza.kronos.socialproject.engine;

import com.talreza.kronos.socialproject.observe.MultiComplexMapMasher;

public interface SPEngineListener {
	MultiComplexMapMasher getMasher();

	void setMasher(MultiComplexMapMasher masher);

}
