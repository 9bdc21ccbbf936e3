package com.talreza.kronos.by;

/**
 * 연역적 규칙기반 엔진 실행 인터페이스
 * 
 * 향후 다양한 형태의 규칙 기반 엔진에 대해 연계가 가능하도록 수정 가능
 * 
 */
public interface ByRuleEngine {
     
     /**
      * 규칙 실행엔진 실행
      */
     public String fire(String model, String param);
}
