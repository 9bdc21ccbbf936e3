/*
 * Drives an Analysis one record at a time. On the first apply, the keys of the record and the fact
 * map are registered as String dimensions, facts and items, and the dimension chain is built. Each
 * apply then updates item statistics at levels one and two, walks the dimension chain and notifies
 * the single registered listener. getAnalysisResult joins the item statistics and the dimension
 * statistics under the BASIC and DIMENSION keys.
 */
package com.talreza.dpa.stats;

import com.talreza.dpa.Analysis;
import com.talreza.dpa.AnalysisListener;
import com.talreza.dpa.BasicAnalysisManager;

import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SimpleAnalysisManager extends AnalysisManager implements BasicAnalysisManager {
	static Logger logger = LoggerFactory.getLogger(SimpleAnalysisManager.class);
	/**
	 * Running record counter, passed to the dimension step before being incremented.
	 */
	int count;
	AnalysisListener listener;
	
	public SimpleAnalysisManager() {
		super(new AnalysisDriver());
	}
	public SimpleAnalysisManager(Analysis analysis) {
		super(analysis);
	}
		
	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	@Override
	public void apply(Map<String, Object> param, Map<String, Object> fact) throws Exception {
		preAnalysis(param, fact);
		getAnalysis().analysisLevelOneTwo(param);
		getAnalysis().analysisDimenOneRecord(param, count++);
		if(listener != null)
			listener.listen(param);
		
	}

	@Override
	public void apply(Map<String, Object> param) throws Exception {
		apply(param, param);
	}

	/**
	 * Each block runs only while its registry is empty, so keys that first appear in later records
	 * are never registered. The chain is built once, right after the facts are added.
	 */
	private void preAnalysis(Map<String, Object> param, Map<String, Object> fact) {
		if(getAnalysis().getDimenInf().size() == 0)
			for(String p : param.keySet()) {
				logger.debug(">>>> DimenInf : "+p);
				getAnalysis().addValueDimenItem(p, "String");
				getAnalysis().addItem(p, "String");
			}
		if(getAnalysis().getFactInf().size() == 0) {
			for(String p : fact.keySet()) {
				logger.debug(">>>> FactInf : "+p);
				getAnalysis().addFactItem(p, "String");
				getAnalysis().addItem(p, "String");
			}
	
			getAnalysis().preAnalysisDimention();
		}
	}
	
	@Override
	public double getProbability(String key, String val) {
		return getAnalysis().getDimenAnalysis().getProbability(key, val);
	}
	
	@Override
	public Map<String, Object> getAnalysisResult () throws Exception {
		Map<String, Object> result = new HashMap<String, Object>();
		result.put(Analysis.BASIC, getAnalysis().toMap());
		result.put(Analysis.DIMENSION, getAnalysis().getDimenAnalysis().toMap());
		return result;
	}

	/**
	 * Demo that applies ten random AGE and Birth records, then logs both result maps and one
	 * probability lookup.
	 */
	public static void main(String[] args) {
		SimpleAnalysisManager sam = new SimpleAnalysisManager();
		for(int i = 0 ; i < 10 ; i++ ) {
			Map<String, Object> dimen = new HashMap();
			dimen.put("AGE", ((int)(Math.random()*1000) % 10 + ""));
			Map<String, Object> fact = new HashMap();
			fact.put("Birth", ((int)(Math.random()*1000) % 10 + 1900) + "");
			try {
				sam.apply(dimen, fact);
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		}
		try {
			logger.debug(sam.getAnalysis().toMap()+"");
			logger.debug(sam.getAnalysis().getDimenAnalysis().toMap() +"");
			logger.debug(sam.getAnalysis().getDimenAnalysis().getProbability("Time", "Edu-Count")+"");
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	/**
	 * Holds a single listener; a second call replaces the first.
	 */
	public void addAnalysisListener(AnalysisListener listener) {
		this.listener = listener;
	}
	

}
