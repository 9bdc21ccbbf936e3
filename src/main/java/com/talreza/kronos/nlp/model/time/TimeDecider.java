/*
 * Contract for a step that decides the time of a SentenceBuilderInf.
 */
package com.talreza.kronos.nlp.model.time;

import com.talreza.kronos.nlp.model.SentenceBuilderInf;

public interface TimeDecider {
	public void decideTime(SentenceBuilderInf sb);
}
