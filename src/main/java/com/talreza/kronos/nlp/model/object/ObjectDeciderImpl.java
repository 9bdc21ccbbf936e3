/*
 * Reads the builder's answer type and branches on it with one case per ANSWER constant; every case
 * only breaks, so the builder comes back unchanged.
 */
package com.talreza.kronos.nlp.model.object;

import com.talreza.kronos.nlp.model.SentenceBuilderInf;

public class ObjectDeciderImpl implements ObjectDecider {

	@Override
	public void decideObject(SentenceBuilderInf sb) {
		// TODO : 이곳에 목적어 알고리즘을 정리.
		SentenceBuilderInf.ANSWER answerType = sb.getAnswerType();
		// A null answer type makes this switch throw NullPointerException before any case runs.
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
