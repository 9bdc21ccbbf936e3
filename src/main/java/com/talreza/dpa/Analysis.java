/*
 * Contract for a record analyser that keeps three registries: plain items for per-column
 * statistics, dimension items and fact items. It also defines the string keys those registries
 * use. Items are registered first and preAnalysisDimention builds the dimension chain. Records are
 * then fed one at a time, and level two is run after level one has seen the data.
 */
package com.talreza.dpa;

import com.talreza.dpa.stats.AnalysisInfo;
import com.talreza.dpa.stats.multi.DimenAnalysis;
import com.talreza.dpa.stats.multi.ValueDimen;

import java.util.List;
import java.util.Map;

public interface Analysis {
	public static final String	Intent = "Analysis.Intent";
	public static final String	When = "Analysis.When";
	public static final String	Who = "Analysis.Who";
	public static final String	Whom = "Analysis.Whom";
	public static final String	Where = "Analysis.Where";
	public static final String	Why = "Analysis.Why";
	/**
	 * Top-level keys of the map returned by SimpleAnalysisManager.getAnalysisResult, holding the
	 * per-item statistics and the dimension statistics.
	 */
	public static final String BASIC = "Basic";
	public static final String DIMENSION = "Dimension";

	/**
	 * Holds a comma-separated list, which analysisLevelOne splits on "," and passes to the
	 * level-one evaluation with each value.
	 */
	public static final String SPECIAL_VALUE = "SPECIAL_VALUE";
	public static final String ITEM_ID = "ITEM_ID";
	public static final String ITEM_NAME = "ITEM_NAME";
	public static final String ITEM_TYPE = "ITEM_TYPE";
	/**
	 * The value stored under DIMEN_TYPE is either DIMEN_RANGE ("R") or DIMEN_VALUE ("V"); only "R"
	 * entries have their RANGE bounds read when the dimension chain is built.
	 */
	public static final String DIMEN_TYPE = "DIMEN_TYPE";
	public static final String DIMEN_RANGE = "R";
	/**
	 * RANGE holds a nested map, or a list of such maps, each keyed by ITEM_ID, HIGH_COND,
	 * HIGH_VALUE, LOW_COND and LOW_VALUE.
	 */
	public static final String RANGE = "RANGE";
	public static final String HIGH_COND = "HIGH_COND";	
	public static final String HIGH_VALUE = "HIGH_VALUE";
	public static final String LOW_COND = "LOW_COND";	
	public static final String LOW_VALUE = "LOW_VALUE";	
	public static final String DIMEN_VALUE= "V";	
	
	public void addValueDimenItem(String item, String type);
	public void addRangeDimenItem(String item, String type, String range_name, String high_cond, String high_val, String low_cond, String low_val);
	public void addFactItem(String item, String type);
	/**
	 * Uses the count, min and max gathered by analysisLevelOne, so it must run after level one has
	 * seen the records.
	 */
	public void analysisLevelTwo() throws Exception;
	public void analysisLevelOne(Map<String, Object> rs) throws Exception;
	public void analysisLevelOneTwo(Map<String, Object> rs) throws Exception;
	public List<Map<String, Object>> getDimenInf();
	public List<Map<String, Object>> getFactInf();
	/**
	 * Must run after the dimension and fact items are registered, because it turns them into the
	 * chain that the per-record dimension calls walk.
	 */
	public void preAnalysisDimention();
	public boolean analysisOneRecord(boolean isDifferent, Map<String, Object> rs, int totalCount) throws Exception;
	public boolean analysisDimenOneRecord(Map<String, Object> rs, int totalCount) throws Exception;
	public Map<String, List<List<ValueDimen>>> find(Map<String, Object> rs) throws Exception ;

	public int getTotalCount();
	public void setTotalCount(int totalCount);
	public int getErrCount();
	public void setErrCount(int errCount);
	public DimenAnalysis getDimenAnalysis();
	public void setDimenAnalysis(DimenAnalysis dimenAnalysis);
	public List<Map<String, Object>> getItemInf();
	public void setItemInf(List<Map<String, Object>> itemInf);
	public Map<String, AnalysisInfo> getAnalysisMap();
	public void setAnalysisMap(Map<String, AnalysisInfo> analysisMap);
	public int getAnalysisType();
	public void setAnalysisType(int analysisType);
	
	public void addItem(String item, String type);
	public Map<String, Object> toMap();
}
