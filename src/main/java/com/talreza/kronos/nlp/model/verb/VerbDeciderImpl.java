package com.talreza.kronos.nlp.model.verb;

import com.talreza.kronos.nlp.model.SentenceBuilderInf;

public class VerbDeciderImpl implements VerbDecider{

	/**
	 * With no cases, a null answer type still throws NullPointerException.
	 */
	@Override
	public void decideVerb(SentenceBuilderInf sb) {
		// no answer type sets a verb yet
		switch (sb.getAnswerType()) {
		}
	}
}
