/*
 * Contract for a step that decides the subject of a SentenceBuilderInf.
 */
package com.talreza.kronos.nlp.model.subject;

import com.talreza.kronos.nlp.model.SentenceBuilderInf;

public interface SubjectDecider {
	public void decideSubject(SentenceBuilderInf sb);
}
