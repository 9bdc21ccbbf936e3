package com.talreza.kronos.nlp.model.compete;

import com.talreza.kronos.nlp.model.SentenceBuilderInf;

/**
 * <code>class</code> Competency.java <br>
 * 
 * 생각, 수식어중 특히 부정적인 용례에 대해 처리 가능한 능력
 */
public interface Competency {
	
	/**
	 * 잘못된 인식에 대한 오가 버림의 Competency<br>
	 * Basic Speaking: 아니야... 저건 내가 원하는 것이 아닌데... 그럼 안돼 ...
	 * @param sb
	 * @return true: Mission Clear, false: Failure
	 */
	public boolean checkWrong(SentenceBuilderInf sb);
	
	/**
	 * 의견의 대립에 대한 수용 Competency <br>
	 * Basic Speaking: 그렇게 생각하시지만 이렇게도 보시면 ...
	 * @param sb
	 * @return true: Mission Clear, false: Failure
	 */
	public boolean checkDisAgree(SentenceBuilderInf sb);
	
	/**
	 * 그것이 아닌 다른 것을 원할때 그것을 판단 Competency <br>
	 * Basic Speaking: 그것은 아닌데... 그럼 무엇이어야 하지 ? 아니면 다시 잡아 ?
	 * @param sb
	 * @return true: Mission Clear, false: Failure
	 */
	public boolean checkWantOther(SentenceBuilderInf sb);
	
	/**
	 * Need Something Competency <br>
	 * Basic Speaking: 그것은 무엇이지? 알수가 없네. 내가 제시할 방안을 제시해줘.
	 * @param sb
	 * @return true: Mission Clear, false: Failure
	 */
	public boolean checkHaveWhat(SentenceBuilderInf sb);

	/**
	 * 당신이 가진 궁금함에 대한 답변 Competency<br>
	 * Basic Speaking: 이런 이유일꺼야 ....
	 * @param sb
	 * @return true: Mission Clear, false: Failure
	 */
	public boolean checkHaveAnswer(SentenceBuilderInf sb);
	
	/**
	 * 확실하지 않은 내용에 대해 옳고 그름 판단 Competency <br>
	 * Basic Speaking: 나는 생각하기로는 이건데... ".. 맞아", "아니야..난 이렇게 생각해"
	 * @param sb
	 * @return true: Mission Clear, false: Failure
	 */
	public boolean checkNeedQuest(SentenceBuilderInf sb);
	
	/**
	 * 당신이 가진 능력에 대한 Competency <br>
	 * Basic Speaking: 저에 대해 궁금하신가요? 나 정도는 별거 없지만 잘 해드릴 수 있어요.
	 * @param sb
	 * @return true: Mission Clear, false: Failure
	 */
	public boolean checkCapable(SentenceBuilderInf sb);
	
	/**
	 * 기타 수식어가 존재하는 Competency <br>
	 * 어떤 의미로든 문장에 반전이 있거나 내가 표현해야 하는 수식어가 존재하는 경우
	 * Basic Speaking: 아니야... 저건 내가 원하는 것이 아닌데... 그럼 안돼 ...
	 * @param sb
	 * @return true: Mission Clear, false: Failure
	 */
	public boolean checkAlternative(SentenceBuilderInf sb);
}
