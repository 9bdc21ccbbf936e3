package com.talreza.kronos.nlp.model.sub;

import com.talreza.kronos.nlp.model.SentenceBuilderInf;

public class SubObjectDeciderImpl implements SubObjectDecider{

	/**
	 * With no cases, a null answer type still throws NullPointerException.
	 */
	@Override
	public void decideSubObject(SentenceBuilderInf sb) {
		// no answer type sets a sub-object yet
		switch (sb.getAnswerType()) {
		}
	}
}
