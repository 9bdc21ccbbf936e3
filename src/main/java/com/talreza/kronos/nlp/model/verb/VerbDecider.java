/*
 * Contract for a step that decides the verb of a SentenceBuilderInf.
 */
package com.talreza.kronos.nlp.model.verb;

import com.talreza.kronos.nlp.model.SentenceBuilderInf;

public interface VerbDecider {
	public void decideVerb(SentenceBuilderInf sb);
}
