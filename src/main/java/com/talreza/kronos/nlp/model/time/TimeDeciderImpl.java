package com.talreza.kronos.nlp.model.time;

import com.talreza.kronos.nlp.model.SentenceBuilderInf;

public class TimeDeciderImpl implements TimeDecider{

	/**
	 * With no cases, a null answer type still throws NullPointerException.
	 */
	@Override
	public void decideTime(SentenceBuilderInf sb) {
		// no answer type sets a time yet
		switch (sb.getAnswerType()) {
		}
	}
}
