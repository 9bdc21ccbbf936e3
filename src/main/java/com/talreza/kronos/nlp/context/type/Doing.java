package com.talreza.kronos.nlp.context.type;

/**
 * <code>class</code> Doing.java <br>
 * 
 * 문맥중에 진행되고 있는 동작을 가진다. 예) 조건 분석 시 진행 중인 이벤트 사건 등...
 */
public interface Doing {
}
