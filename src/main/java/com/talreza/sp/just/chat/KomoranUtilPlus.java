/*
 * Sorts the morphemes of one statement into lists by part-of-speech tag and derives its sentence
 * type. done asks SimpleNlpUtil for the analysis, a list of word-to-tag maps, and files words
 * under the list keys, while sentence-final ending tags and a trailing question mark set TYPE. The
 * public String constants are the map keys and TYPE values that callers such as JustChatter read
 * back.
 */
package com.talreza.sp.just.chat;

import com.talreza.kronos.nlp.util.SimpleNlpUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class KomoranUtilPlus {

	/**
	 * Keys of the map done returns; every list key is present in a non-null result, while TYPE
	 * appears only when a type was found and then holds a one-element list.
	 */
	public static String TYPE = "TYPE";
	
	public static String VERB = "VERB";
	
	public static String NOUN = "NOUN";
	
	public static String FOREIGN = "FOREIGN";
	
	public static String NUMBER = "NUMBER";
	
	public static String POSITIVE = "POSITIVE";
	
	public static String NEGATIVE = "NEGATIVE";
	
	public static String TIME = "TIME";
	
	public static String LOCATION = "LOCATION";
	
	/**
	 * Values stored in the TYPE list; JustChatter tells them apart with equals.
	 */
	public static String NOR = "NOR"; // 평서형
	
	public static String QUEST = "QUEST"; // 질문형
	
	public static String ORD = "ORD"; // 명령형

	public static String REQ = "REQ"; // 요청형

	public static String FEEL = "FEEL"; // 느낌/감탄형

	public static String ADMIR = "ADMIR"; // 존경형

	static Logger logger = LoggerFactory.getLogger(KomoranUtilPlus.class);

	/**
	 * Returns null when the analyzer throws. A null stmt skips analysis and, since no TYPE or noun
	 * is found, yields a NOUN list holding just null.
	 */
	public static Map<String, Object> done(String stmt) {
		Map<String, Object> resultMap = new HashMap<String, Object>();

		
		ArrayList<String> nounList = new ArrayList<String>(); // 명사
		ArrayList<String> verbList = new ArrayList<String>(); // 동사,형용사,존재사
		ArrayList<String> foreignList = new ArrayList<String>(); // 외래어
		ArrayList<String> numberList = new ArrayList<String>(); // 숫자
		ArrayList<String> positiveList = new ArrayList<String>(); // 긍정지시사
		ArrayList<String> negativeList = new ArrayList<String>(); // 부정지시사
		ArrayList<String> timeList = new ArrayList<String>(); // 시간
		ArrayList<String> locationList = new ArrayList<String>();	// 장소
		
		// The lists go into the map before they are filled, so the add calls below fill the
		// returned lists directly.
		resultMap.put(NOUN, nounList);
		resultMap.put(VERB, verbList);
		resultMap.put(FOREIGN, foreignList);
		resultMap.put(NUMBER, numberList);
		resultMap.put(POSITIVE, positiveList);
		resultMap.put(NEGATIVE, negativeList);
		resultMap.put(TIME, timeList);
		resultMap.put(LOCATION, locationList);
		
		if (stmt!=null) {
			
			List<Map<String, String>> resultList = null;
			try {
				resultList = SimpleNlpUtil.getInstance().analysis(stmt);
			}catch(Exception e) {
				logger.error(e.toString());
				return null;
			}
			
			if (resultList!=null) {
				for(int i=0; i<resultList.size(); i++) {
					Map<String, String> morph = resultList.get(i);
					logger.info("전체 품사 태그 : " + morph);
					// A map may hold several words, each classified by its own tag; tags not
					// listed below are dropped.
					Set<String> keys = morph.keySet();
					Iterator<String> it = keys.iterator();
					while(it.hasNext()) {
						String key = it.next();
						String wordClass = morph.get(key);
						// Keys of each morph map are the words, and values are their
						// part-of-speech tags, by the Komoran names and the Kkma ones that
						// SimpleNlpUtil gives (VXV/VXA auxiliaries, OL foreign words, NR numbers and
						// numerals, MAC conjunctive adverbs).
						if("NNG".equals(wordClass) || "NNP".equals(wordClass) || "NN".equals(wordClass)) {
							logger.info("명사 추가 : " + key);
							nounList.add(key);
						}else if("VV".equals(wordClass) || "VA".equals(wordClass) || "VX".equals(wordClass) || "VC".equals(wordClass)
								|| "VXV".equals(wordClass) || "VXA".equals(wordClass)) {
							logger.info("동사 추가 : " + key);
							verbList.add(key);
						}else if("SL".equals(wordClass) || "OL".equals(wordClass)) {
							foreignList.add(key);
						}else if("SN".equals(wordClass) || "NR".equals(wordClass)) {
							numberList.add(key);
						}else if("VCP".equals(wordClass)) {
							positiveList.add(key);
						}else if("MAJ".equals(wordClass) || "MAC".equals(wordClass) || "VCN".equals(wordClass)) {
							negativeList.add(key);
						}else if("EFN".equals(wordClass)) {
							// Each ending tag replaces TYPE with a fresh one-element list, so when
							// several endings appear the last one met wins and the list never
							// holds more than one type.
							ArrayList<String> type = new ArrayList<String>();
							type.add(NOR); // 평서형
							resultMap.put(TYPE, type);
						}else if("EFQ".equals(wordClass)) {
							ArrayList<String> type = new ArrayList<String>();
							type.add(QUEST); // 질문형
							resultMap.put(TYPE, type);
						}else if("EFO".equals(wordClass)) {
							ArrayList<String> type = new ArrayList<String>();
							type.add(ORD); // 명령형
							resultMap.put(TYPE, type);
						}else if("EFA".equals(wordClass)) {
							ArrayList<String> type = new ArrayList<String>();
							type.add(REQ); // 요청형
							resultMap.put(TYPE, type);
						}else if("EFI".equals(wordClass) || "IC".equals(wordClass)) {
							ArrayList<String> type = new ArrayList<String>();
							type.add(FEEL); // 느낌/감탄
							resultMap.put(TYPE, type);
						}else if("EFR".equals(wordClass)) {
							ArrayList<String> type = new ArrayList<String>();
							type.add(ADMIR); // 존경
							resultMap.put(TYPE, type);
						}else {
							//-- ignore
						}
						
					}
					
				}
				// A final "?" makes a question whatever the ending; "." and "!" leave the ending's type.
				if (stmt.trim().endsWith("?")) {
					ArrayList<String> type = new ArrayList<String>();
					type.add(QUEST); // 질문형
					resultMap.put(TYPE, type);
				}
				
			}
		}
		// With no TYPE and no noun, the whole statement becomes the only noun, so JustChatter can
		// still look it up; e.g. input whose morphemes all carry unlisted tags is searched
		// verbatim.
		if (!resultMap.containsKey(TYPE) && ((List<String>)resultMap.get(NOUN)).size()==0) {
			nounList.add(stmt);
		}
		return resultMap;
	}

}
