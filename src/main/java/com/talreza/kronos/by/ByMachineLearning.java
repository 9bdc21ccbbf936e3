package com.talreza.kronos.by;

/**
 * 기계학습 인터페이스
 * 
 * 향후 다양한 형태의 기계학습 시스템에 대해 연계 가능하도록 수정 가능
 * 
 */
public interface ByMachineLearning {
	
	/**
	 * Takes a model name and a string parameter, and returns the result as a string.
	 */
	public String query(String model, String param);
	
}
