/*
 * Contract for a step that decides the sub-object of a SentenceBuilderInf.
 */
package com.talreza.kronos.nlp.model.sub;

import com.talreza.kronos.nlp.model.SentenceBuilderInf;

public interface SubObjectDecider {
	public void decideSubObject(SentenceBuilderInf sb);
}
