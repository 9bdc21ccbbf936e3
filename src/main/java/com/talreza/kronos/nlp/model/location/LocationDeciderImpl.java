/*
 * Reads the builder's answer type and branches on it; every ANSWER constant has a case, and each
 * case only breaks, so the builder is left as it was.
 */
package com.talreza.kronos.nlp.model.location;

import com.talreza.kronos.nlp.model.SentenceBuilderInf;

public class LocationDeciderImpl implements LocationDecider {

	@Override
	public void decideLocation(SentenceBuilderInf sb) {
		SentenceBuilderInf.ANSWER answerType = sb.getAnswerType();
		// Switching on a null answer type throws NullPointerException.
		switch(answerType) {
		case KNOW          :
			break;
		case SUGGEST       :
			break;
		case DISAGREE      :
			break;
		case REQUEST       :
			break;
		case DESCRIBE      :
			break;
		case YES           :
			break;
		case NO            :
			break;
		case SORRY         :
			break;
		case QUEST         :
			break;
		case MONOLOGUE     :
			break;
		case THANK         :
			break;
		case GIVE          :
			break;
		case AGREE         :
			break;
		case ORDER         :
			break;
		}
	}

}
