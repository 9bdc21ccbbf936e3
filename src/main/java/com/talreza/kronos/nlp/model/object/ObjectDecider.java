/*
 * Declares one operation that receives a sentence builder and returns nothing.
 */
package com.talreza.kronos.nlp.model.object;

import com.talreza.kronos.nlp.model.SentenceBuilderInf;

public interface ObjectDecider {
	
	public void decideObject(SentenceBuilderInf sb);

}
