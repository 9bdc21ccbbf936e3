/*
 * Declares one operation that receives a sentence builder and returns nothing.
 */
package com.talreza.kronos.nlp.model.location;

import com.talreza.kronos.nlp.model.SentenceBuilderInf;

public interface LocationDecider {
	
	public void decideLocation(SentenceBuilderInf sb);

}
