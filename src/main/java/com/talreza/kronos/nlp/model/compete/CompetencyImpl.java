/*
 * Implements every competency check the same way: it overwrites the builder's subject, object and
 * verb with fixed strings, then returns a random true or false that does not depend on the
 * builder's contents.
 */
package com.talreza.kronos.nlp.model.compete;

import com.talreza.kronos.nlp.model.SentenceBuilderInf;

public class CompetencyImpl  implements Competency {
	
	/**
	 * Math.random() lies in [0,1), so the product truncates to 0..999 and d is its parity; with
	 * 500 even and 500 odd values the odds are about even. Example: 0.4567 gives 456, d is 0, and
	 * the result is true.
	 */
	private boolean dummyDecider() {
		int d = (int)(Math.random()*1000) % 2;
		if(d == 0) return true;
		return false;
	}

	/**
	 * A null builder throws NullPointerException at the first setter, before any decision is made.
	 */
	@Override
	public boolean checkWrong(SentenceBuilderInf sb) {
		
		// TODO : 잘못된 인식에 대한 오가 버림의 Competency
		// 아니야... 저건 내가 원하는 것이 아닌데... 그럼 안돼
		sb.setSubject("저");
		sb.setObject("그것");
		sb.setVerb("모르다");
		return dummyDecider();
	}

	@Override
	public boolean checkDisAgree(SentenceBuilderInf sb) {
		
		// TODO : 그렇게 생각하시지만 이렇게도 보시면
		sb.setSubject("저");
		sb.setObject("그것");
		sb.setVerb("모르다");
		return dummyDecider();
	}

	@Override
	public boolean checkWantOther(SentenceBuilderInf sb) {
		
		// TODO : 그것은 아닌데... 그럼 무엇이어야 하지 ? 아니면 다시 잡아 ?
		sb.setSubject("저");
		sb.setObject("그것");
		sb.setVerb("모르다");
		return dummyDecider();
	}

	@Override
	public boolean checkHaveWhat(SentenceBuilderInf sb) {
		
		sb.setSubject("저");
		sb.setObject("그것");
		sb.setVerb("모르다");
		
		return dummyDecider(); 
	}

	@Override
	public boolean checkHaveAnswer(SentenceBuilderInf sb) {
		
		sb.setSubject("저");
		sb.setObject("그것");
		sb.setVerb("모르다");
		return dummyDecider(); 
	}

	@Override
	public boolean checkNeedQuest(SentenceBuilderInf sb) {
		
		sb.setSubject("저");
		sb.setObject("그것");
		sb.setVerb("모르다");
		return dummyDecider(); 
	}

	@Override
	public boolean checkCapable(SentenceBuilderInf sb) {
		
		sb.setSubject("저");
		sb.setObject("그것");
		sb.setVerb("모르다");
		return dummyDecider(); 
	}

	@Override
	public boolean checkAlternative(SentenceBuilderInf sb) {
		
		sb.setSubject("저");
		sb.setObject("그것");
		sb.setVerb("모르다");
		return dummyDecider(); 
	}

}
