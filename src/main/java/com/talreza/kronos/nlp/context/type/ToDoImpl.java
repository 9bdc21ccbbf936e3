package com.talreza.kronos.nlp.context.type;

/**
 * <code>class</code> ToDoImpl.java <br>
 * 
 * 문맥 중에 진행되야 하는 나열된 작업 단위를 가진다. <br>
 * NLP 중 상태에 따라 진행되야 하는 구문을 정리하여 사용된다.
 */
public class ToDoImpl {
	
}
