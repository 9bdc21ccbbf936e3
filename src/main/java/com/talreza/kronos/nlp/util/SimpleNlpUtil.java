/*
 * Wraps a Kkma MorphemeAnalyzer in one shared, lazily built instance that scores how closely a
 * user sentence resembles template sentences and pulls slot values out of it. Text goes through
 * process into analysis or analysis2, which cache per-sentence morpheme maps. possible and
 * possible2 compare two such results through Utils, and the multi* methods keep the best score
 * over several templates. Templates mark a slot with a run of capital X, which extract1, extracts
 * and the multiExtract family turn into a capture group matched against the space-padded source.
 * Regex helpers pull IDs, numbers, names, phone numbers, emails, dates and times, and intentLike
 * and selectSlotQnA build intent checks and next-slot questions on the scores.
 */
package com.talreza.kronos.nlp.util;

import com.talreza.kronos.nlp.model.SentenceScorable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.snu.ids.kkma.ma.Eojeol;
import org.snu.ids.kkma.ma.MExpression;
import org.snu.ids.kkma.ma.Morpheme;
import org.snu.ids.kkma.ma.MorphemeAnalyzer;
import org.snu.ids.kkma.ma.Sentence;

/**
 * Implements SentenceScorable; because the constructor is private, all state lives in the shared
 * instance handed out by getInstance.
 */
public class  SimpleNlpUtil implements SentenceScorable {
	static Logger logger = LoggerFactory.getLogger(SimpleNlpUtil.class);
	/**
	 * Separator that mset splits a pattern list on; it is static, so setSeparator on any instance
	 * changes it for all, and String.split reads it as a regular expression.
	 */
	public static String separator = ",";
	/**
	 * Joiner between a morpheme's text and tag in mapKey; it is static and shared, so changing it
	 * after analysis2 has cached entries leaves those entries with the old joiner.
	 */
	public static String characterBar = "<DELM>";
	
	/**
	 * Shared instance built by getInstance and rebuilt whenever it or its analyzer field is null.
	 */
	public static SimpleNlpUtil nlp = null;

	/**
	 * Intent-probability levels that NlpProbResult keeps for the current and previous turn.
	 */
	public static enum INTENT_PROB {
		INIT, HIGH, MIDDLE, LOW
	}
	
	/**
	 * These intent maps are only held for callers through the getters and setters; intentLike
	 * takes its map as an argument and does not read these fields.
	 */
	private Map<String, List<String>> intentMap = null;
	private Map<String, List<String>> intentQuestionMap = null;
	private Map<String, List<String>> intentAnswerMap = null;
	
	/**
	 * Per-sentence cache for analysis, keyed by the raw input text; entries are never removed, and
	 * the stored lists are returned as they are, so a caller that edits one changes later results.
	 */
	private Map<String, List<Map<String, String>>> cacheMap = null;
	/**
	 * Same kind of cache for analysis2, whose maps are keyed by mapKey instead of plain text.
	 */
	private Map<String, List<Map<String, String>>> cacheMap2 = null;

	/**
	 * Builds the instance on first use, and again whenever the last constructor left the analyzer
	 * null, so a failed analyzer build is retried on each call until it succeeds.
	 */
	public static SimpleNlpUtil getInstance() {
		if (nlp == null || nlp.ma == null) {
			nlp = new SimpleNlpUtil();
		}
		return nlp;
	}
	
	public String getCharacterBar() {
		return characterBar;
	}

	public void setCharacterBar(String characterBar) {
		SimpleNlpUtil.characterBar = characterBar;
	}

	/**
	 * Analyzer used by process; it stays null if its construction throws.
	 */
	MorphemeAnalyzer ma = null;
	private SimpleNlpUtil() {
		try {
			ma = new MorphemeAnalyzer();
			ma.createLogger(null);
			// The caches are created only after the analyzer is built; if that throws, the error
			// is printed and getInstance builds a new instance on its next call.
			cacheMap = new HashMap<String, List<Map<String, String>>>();
			cacheMap2 = new HashMap<String, List<Map<String, String>>>();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	//getter setter
	
	public String getSeparator() {
        return SimpleNlpUtil.separator;
    }

    public void setSeparator(String separator) {
        SimpleNlpUtil.separator = separator;
    }

	/**
	 * Key form used by analysis2 and morph2: text, then the current characterBar, then the tag;
	 * e.g. text "a" with tag "NNG" gives "a<DELM>NNG" with the default joiner.
	 */
	public String mapKey(Morpheme mor) {
		return mor.getString() + getCharacterBar() + mor.getTag();
	}
	
	/**
	 * True only for the seven tags listed; morph(String) and the isNng forms of morph and morph2
	 * use it to keep nouns only.
	 */
	public boolean isNoun(String n) {
		if("NNG".equals(n) || "NNP".equals(n) || "OL".equals(n) || "OH".equals(n) || "ON".equals(n)
				|| "UN".equals(n) || "NR".equals(n))
			return true;
		return false;
	}
	
	public Map<String, List<String>> getIntentMap() {
		return intentMap;
	}

	public void setIntentMap(Map<String, List<String>> intentMap) {
		this.intentMap = intentMap;
	}

	public Map<String, List<String>> getIntentQuestionMap() {
		return intentQuestionMap;
	}

	public void setIntentQuestionMap(Map<String, List<String>> intentQuestionMap) {
		this.intentQuestionMap = intentQuestionMap;
	}

	public Map<String, List<String>> getIntentAnswerMap() {
		return intentAnswerMap;
	}

	public void setIntentAnswerMap(Map<String, List<String>> intentAnswerMap) {
		this.intentAnswerMap = intentAnswerMap;
	}

	/**
	 * Gathers the sentences of every key that contains intentName as a substring, so "order" also
	 * picks up a key such as "order_cancel", then asks intent whether the best score reaches
	 * score. A null or empty map counts as a match.
	 */
	public boolean intentLike(
			String source, 
			String intentName, 
			Map<String, List<String>> intentMap,
			double score) {
		
		if(intentMap == null || intentMap.size()==0) return true;
		
		List<String> result = new ArrayList<String>();
		intentMap.forEach((k,v)->{
		  logger.debug("intentLike : {} is {} for {}", k, v, intentName);
		  if(k.indexOf(intentName) >= 0) {
			  result.addAll(v);
		  }
		});
		
		return intent(source, result, score);
	}
	
	/**
	 * Same collection as the boolean form, but returns the best score itself; a null or empty map
	 * gives 0.
	 */
	public double intentLike(
			String source, 
			String intentName, 
			Map<String, List<String>> intentMap) {
		
		if(intentMap == null || intentMap.size()==0) return 0;
		
		List<String> result = new ArrayList<String>();
		intentMap.forEach((k,v)->{
		  logger.debug("intentLike : {} is {} for {}", k, v, intentName);
		  if(k.indexOf(intentName) >= 0) {
			  result.addAll(v);
		  }
		});
		
		return intent(source, result);
	}
	
	/**
	 * Scores source against every listed sentence with multiPossible2 and compares the best score,
	 * on the 0 to 100 scale, with score; e.g. a best of 72 against 70 gives true. A null or empty
	 * list gives true.
	 */
	public boolean intent(String source, List<String> intentList, double score) {
		
		if(intentList == null || intentList.size()==0) return true;
		
		logger.debug("intent : {} is {} ", source, intentList);
		String[] sentenceList = new String[intentList.size()];
		double result = this.multiPossible2(source, intentList.toArray(sentenceList));
		logger.debug("intent : {} is {} , and score is {} ", source, intentList, result);
		if(result >= score)
			return true;
		else
			return false;
	}
	
	/**
	 * Returns the multiPossible2 best score directly, or 0 for a null or empty list.
	 */
	public double intent(String source, List<String> intentList) {
		
		if(intentList == null || intentList.size()==0) return 0;
		
		logger.debug("intent : {} is {} ", source, intentList);
		String[] sentenceList = new String[intentList.size()];
		double result = this.multiPossible2(source, intentList.toArray(sentenceList));
		logger.debug("intent : {} is {} , and score is {} ", source, intentList, result);
		return result;
	}
	
	/**
	 * Looks up the ordered slot list for intent in sMap, asks slot for the slot after curSlot, and
	 * returns a random question listed for that slot in qMap. Returns null when either map is
	 * empty or no slot is found.
	 */
	public String selectSlotQnA(
			Map<String, List<String>> qMap,
			Map<String, List<String>> sMap,
			String intent,
			String curSlot) {
		
		if(sMap == null || sMap.size()==0) return null;
		
		if(qMap == null || qMap.size()==0) return null;
		
		String slot = this.slot(sMap.get(intent), curSlot);
		if(slot==null) return null;
		
		return this.random(qMap.get(slot));
	}
	
	/**
	 * Returns the element after currentSlot; if currentSlot is the last element it comes back
	 * itself, and if it is absent the last element is returned. For [name, phone, email]: "phone"
	 * gives "email", "email" gives "email", "age" gives "email".
	 */
	public String slot(List<String> slotList, String currentSlot) {
		String slot = null;
		
		if(slotList == null || slotList.size()==0) return slot;
		Iterator<String> it = slotList.iterator();
		while(it.hasNext()) {
			slot = it.next();
			if(slot.equals(currentSlot)) {
				if(it.hasNext()) {
					slot = it.next();
				}
				break;
			}
		}
		return slot;
		
	}
	
	/**
	 * Picks the element at the index Utils.getRandom gives for the list size; a null or empty list
	 * gives null.
	 */
	public String random(List<String> list) {
		
		if(list == null || list.size()==0) return null;
		
		int idx = com.talreza.sp.clark.util.Utils.getRandom(list.size());
		return list.get(idx);
	}

	/**
	 * Collects the text of every noun morpheme, as isNoun decides, across all sentences in order,
	 * keeping duplicates. process returns null for null or empty text, so callers must pass
	 * non-empty text.
	 */
	public List<String> morph(String sentence) throws Exception {
		List<String> result = new ArrayList<String>();
		List<Sentence> stl = this.process(sentence);;
		for (Sentence st : stl) {
			for (Eojeol eo : st) {
				Map<String, String> m = new HashMap<String, String>();
				for (Morpheme mor : eo) {
					m.put(mor.getString(), mor.getTag());
					if(isNoun(mor.getTag()))
						result.add(mor.getString());
				}
			}
		}
		return result;
	}
	
	/**
	 * With isNng true it keeps only nouns, like morph(String); with false it keeps every
	 * morpheme's text.
	 */
	public List<String> morph(String sentence, boolean isNng) throws Exception {
		List<String> result = new ArrayList<String>();
		List<Sentence> stl = this.process(sentence);;
		for (Sentence st : stl) {
			for (Eojeol eo : st) {
				Map<String, String> m = new HashMap<String, String>();
				for (Morpheme mor : eo) {
					m.put(mor.getString(), mor.getTag());
					if(isNng && isNoun(mor.getTag()))
						result.add(mor.getString());
					else if(!isNng)
						result.add(mor.getString());
					
				}
			}
		}
		return result;
	}
	
	/**
	 * Same selection as morph(String, boolean), but each entry is in mapKey form so the tag
	 * travels with the text.
	 */
	public List<String> morph2(String sentence, boolean isNng) throws Exception {
		List<String> result = new ArrayList<String>();
		List<Sentence> stl = this.process(sentence);;
		for (Sentence st : stl) {
			for (Eojeol eo : st) {
				Map<String, String> m = new HashMap<String, String>();
				for (Morpheme mor : eo) {
					m.put(mor.getString(), mor.getTag());
					if(isNng && isNoun(mor.getTag()))
						result.add(this.mapKey(mor));
					else if(!isNng)
						result.add(this.mapKey(mor));
					
				}
			}
		}
		return result;
	}
	
	/**
	 * Copies the analyzed sentences into a new list; like morph, it needs non-empty input.
	 */
	public List<Sentence> elements(String sentence) throws Exception {
		List<Sentence> result = new ArrayList<Sentence>();
		List<Sentence> stl = this.process(sentence);;
		for (Sentence st : stl) {
			result.add(st);
		}
		return result;
	}
	
	/**
	 * Returns one map per sentence from morpheme text to tag; a text that occurs twice in a
	 * sentence keeps the tag of its last occurrence. Results are cached by input text, but the
	 * empty list returned for null, empty or unanalysable input is not cached.
	 */
	public List<Map<String, String>> analysis(String sentence) throws Exception {
        if (cacheMap.containsKey(sentence)) {
            return cacheMap.get(sentence);
        }

		List<Map<String, String>> result = new ArrayList<Map<String, String>>();
        List<Sentence> stl = this.process(sentence);
        
        if (stl == null) {
            return result;
        }

		for (Sentence st : stl) {
			Map<String, String> m = new HashMap<String, String>();
			for (Eojeol eo : st) {
				for (Morpheme mor : eo) {
					m.put(mor.getString(), mor.getTag());
				}
			}
			result.add(m);
		}
		cacheMap.put(sentence, result);

		return result;
	}

	/**
	 * Runs the analyzer steps in order: raw analysis, post-processing, keeping the best result,
	 * then splitting into sentences, each step working on the output of the one before. Returns
	 * null for null or empty text or when analysis yields null.
	 */
	public List<Sentence> process(String sentence) throws Exception {
		if (sentence == null || sentence.equals("")) {
			return null;
		}
		
		List<MExpression> ret = ma.analyze(sentence);
		if (ret == null) {
			return null;
		}
		ret = ma.postProcess(ret);
		// keep only the best analysis result
		ret = ma.leaveJustBest(ret);
		List<Sentence> stl = ma.divideToSentences(ret);
		
		return stl;
	}
	
	/**
	 * Like analysis, but each sentence map goes from mapKey to text, so the same text under two
	 * tags gives two entries; results are cached separately in cacheMap2.
	 */
	public List<Map<String, String>> analysis2(String sentence) throws Exception {
		if(cacheMap2.containsKey(sentence)) {
			return cacheMap2.get(sentence);
		}
		
		List<Map<String, String>> result = new ArrayList<Map<String, String>>();
		List<Sentence> stl = this.process(sentence);;
		if(stl == null) return result;
		for (Sentence st : stl) {
			Map<String, String> m = new HashMap<String, String>();
			for (Eojeol eo : st) {
				for (Morpheme mor : eo) {
					m.put(this.mapKey(mor), mor.getString());
				}
			}
			result.add(m);
		}
		cacheMap2.put(sentence, result);
		
		return result;
	}

	/**
	 * Rounds the ratio between the size of the first set from Utils.perfect and the number of
	 * distinct morphemes in the source's first sentence to two places, then scales it to 0 to 100;
	 * e.g. 2 of 3 gives about 67. Exceptions, including those from empty input, reach the caller.
	 */
	public double getSimplePossiblityInSentence(String source, String compare)
			throws Exception {
		double possible = 0;
		List<Map<String, String>> srcList = this.analysis(source);
		List<Map<String, String>> tgtList = this.analysis(compare);

		List<Set<String>> result = Utils.getInstance().perfect(srcList, tgtList);
		double tn = result.get(0).size();
		double an = srcList.get(0).size();
		
		possible =  Math.round(tn / an * 100) / 100.0; 		
		return possible * 100 ;
	}

	/**
	 * Computes the same ratio as getSimplePossiblityInSentence, but a null argument gives 0 and
	 * any exception gives -1 scaled to -100. An empty string yields an empty analysis, so get(0)
	 * throws and the result is -100. The second set's ratio, avg2, is only logged.
	 */
	public double possible(String source, String compare) {
		double possible = 0;
		try {
			if(source == null || compare==null) return possible;

			List<Map<String, String>> srcList = this.analysis(source);
			List<Map<String, String>> tgtList = this.analysis(compare);
			List<Set<String>> result = Utils.getInstance().perfect(srcList, tgtList);
			
			double tn = result.get(0).size();
			double en = result.get(1).size();
			double an = srcList.get(0).size();
			double gn = tgtList.get(0).size();
			
			double avg1 = tn/an;
			double avg2 = en/gn;
			logger.debug("----- Possible ------");
			logger.debug("SRC: {}", source);
			logger.debug("TGT: {}", compare);
			logger.debug("SRC CNT :  " + srcList.get(0).size());
			logger.debug("TGT CNT :  " + tgtList.get(0).size());
			logger.debug("TOT MATCH CNT :  " + tn);
			logger.debug("TOT TARGET CNT :  " + an);
			logger.debug("AVERAGE OF MATCH :  " + avg1);
			logger.debug("AVERAGE OF NOT MATCH :  " + avg2);
			logger.debug("----------------------");
			possible =  Math.round(avg1 * 100) / 100.0; 		
		} catch (Exception e) {
			possible = -1;
		}
		return possible * 100 ;
	}
	
	/**
	 * Takes the larger of Utils.perfect2 over the analysis2 maps and Utils.perfectByRaw over the
	 * raw strings, then scales by 100; null input gives 0 and an exception gives -100.
	 */
	public double possible2(String source, String compare) {
		double possible = 0;
		try {
			if(source == null || compare == null) return possible;
			
			Utils utils = Utils.getInstance();
			
			double possible2 = 0;
			List<Map<String, String>> srcList = this.analysis2(source);
			List<Map<String, String>> tgtList = this.analysis2(compare);
			possible = utils.perfect2(srcList, tgtList);
			possible2 = utils.perfectByRaw(source, compare);
			possible =  possible2 > possible ? possible2 : possible;
			
		} catch (Exception e) {
			logger.error(e.toString(), e);
			possible = -1;
		}
		return possible * 100;
	}
	
	/**
	 * Scores like possible2 and also stores the score under "score" in m; a failing put is logged
	 * and the score is still returned.
	 */
	public double possible2(String source, String compare , Map<String, Object> m) {
		double score = possible2(source, compare);
		try {
			m.put("score", score);
		} catch (Exception e) {
			logger.error(e.toString(), e);
		}
		
		return score;
	}

	/**
	 * Splits on single spaces and trims each piece; consecutive spaces leave empty entries, e.g.
	 * "a  b" gives a, an empty string, and b.
	 */
	public List<String> morphSimple(String sentence) {
		List<String> result = new ArrayList<String>();
		String[] ss = sentence.split(" ");
		for(String s : ss) {
			result.add(s.trim());
		}
		return result;
	}
	
	/**
	 * Delegates with stopWhenFind false.
	 */
	public List<String> extractNoun(String source, String pattern) throws Exception {
		return this.extractNoun(source, pattern, false);
	}
	
	/**
	 * Returns every non-overlapping match of pattern in source, in order; the pattern is compiled
	 * on each call.
	 */
	public List<String> extractSimpleNoun(String source, String pattern) throws Exception {
		List<String> result = new ArrayList<String>();

		Pattern regex = Pattern.compile(pattern);
		Matcher matcher = regex.matcher(source);
		while(matcher.find()) {
			result.add(matcher.group());
			
		}
		return result;
	}
	
	/**
	 * With stopWhenFind true it tries three stages and stops at the first that finds anything:
	 * matches inside noun morphemes, then matches inside whitespace tokens, then whole tokens
	 * containing a match. With false, the returned list comes from the last stage, whole
	 * whitespace tokens matching .*pattern.*, whatever the earlier stages found.
	 */
	public List<String> extractNoun(String source, String pattern , boolean stopWhenFind) throws Exception {
		List<String> result = new ArrayList<String>();

		/* match against the nouns from morpheme analysis */
		List<String> morphs = this.morph(source,true);
		result = this.extractPattern(pattern, morphs);
		
		/* fall back to a plain whitespace split */
		if(stopWhenFind) {
			if(result.size() == 0) {
				morphs = this.morphSimple(source);
				result = this.extractPattern(pattern, morphs);
				/* looser match as a last resort */
				if(result.size() == 0)
					result = this.extractPattern(".*" + pattern + ".*", morphs);
			}
		} else {
			morphs = this.morphSimple(source);
			result = this.extractPattern(pattern, morphs);
			result = this.extractPattern(".*" + pattern + ".*", morphs);
		}
		
		return result;
	}
	
	/**
	 * Applies pattern with find to each string in turn, so one string can add several matches, and
	 * the order follows morphs.
	 */
	public List<String> extractPattern(String pattern, List<String> morphs) {
		List<String> result = new ArrayList<String>();
		Pattern regex = Pattern.compile(pattern);
		for(String s : morphs) {
			Matcher matcher = regex.matcher(s);
			while(matcher.find()) {
				result.add(matcher.group());
				
			}
		}
		return result;
	}
	
	/**
	 * Matches runs of 5 to 20 letters or digits; the greedy find cuts a longer run into pieces,
	 * e.g. 25 characters give one 20-character match and one of 5.
	 */
	public List<String> extractID(String source) throws Exception {
		return this.extractSimpleNoun(source, "[a-zA-Z0-9]{5,20}");
	}
	
	public List<String> extractNumber(String source) throws Exception {
		// Each run of digits is one entry, so "a12" gives "12".
		return this.extractSimpleNoun(source, "[0-9]+");
	}
	
	/**
	 * Matches runs of three or four Hangul syllables, tried on noun morphemes first, falling back
	 * to whitespace tokens only when nothing is found.
	 */
	public List<String> extractKorName(String source)  throws Exception {
		return this.extractNoun(source, "[가-힣]{3,4}",true);
	}
	
	/**
	 * Matches two words of 2 to 10 Latin letters joined by one whitespace character.
	 */
	public List<String> extractEngName(String source)  throws Exception {
		return this.extractSimpleNoun(source, "[a-zA-Z]{2,10}\\s[a-zA-Z]{2,10}");
	}
	
	/**
	 * Lists undashed matches of 9 to 11 digits first, then dashed numbers; a dashed number such as
	 * 12-345-6789 appears only in the second list, since none of its dash-free runs is long
	 * enough.
	 */
	public List<String> extractSmartPhoneNumber(String source) throws Exception {
		List<String> result = this.extractSimpleNoun(source, "\\d{2,3}\\d{3,4}\\d{4}");
		List<String> result2 = this.extractSimpleNoun(source, "\\d{2,3}[-]\\d{3,4}[-]\\d{4}");
		result.addAll(result2);

		return result;
	}
	
	/**
	 * Matches only the dashed form: 2 to 3, 3 to 4 and 4 digits separated by hyphens.
	 */
	public List<String> extractNormalPhoneNumber(String source) throws Exception {
		return this.extractSimpleNoun(source, "\\d{2,3}[-]\\d{3,4}[-]\\d{4}");
	}
	
	public List<String> extractEmail(String source) throws Exception {
		return this.extractSimpleNoun(source, "[_a-z0-9-]+(.[_a-z0-9-]+)*@(?:\\w+\\.)+\\w+");
	}
	
	/**
	 * Matches year 1900 to 2099, month 01 to 12 and day 01 to 31 joined by hyphens; the day is not
	 * checked against the month.
	 */
	public List<String> extractDate(String source) throws Exception {
		return this.extractSimpleNoun(source, "(19|20)\\d{2}-(0[1-9]|1[012])-(0[1-9]|[12][0-9]|3[0-1])");
	}
	
	/**
	 * Matches hours 00 to 23 and minutes and seconds 00 to 59, each two digits.
	 */
	public List<String> extractTime(String source) throws Exception {
		return this.extractSimpleNoun(source, "(0[0-9]|1[0-9]|2[0-3]):([0-5][0-9]):([0-5][0-9])");
	}
	
	/**
	 * A full HH:mm:ss string also yields its first five characters, e.g. 12:30:45 gives 12:30.
	 */
	public List<String> extractHHMM(String source) throws Exception {
		return this.extractSimpleNoun(source, "(0[0-9]|1[0-9]|2[0-3]):([0-5][0-9])");
	}
	
	/**
	 * Finds the longest run of capital X, up to nine, in pattern, turns every occurrence of it
	 * into a capture group, and matches the space-padded source against ".* " + pattern + ".*".
	 * For pattern "XXXX를 지연시켰나요" and source "프로젝트를 지연시켰나요?", group 1 is "프로젝트". Returns "" when
	 * pattern has no X or nothing matches.
	 */
	public String extract1(String source, String pattern) {
		String result = "";
		try {
			int max = 10;
			String x = "XXXXXXXXXX";
			for (int i=max;i>0; i--) {
				// every loop remove last character of string
				x = x.substring(0, i-1);
				if (pattern.indexOf(x) >= 0)
				    break;
			}
			if(x.length() == 0) {
				return ""; 
			}
			
			String mark = x;
			// The group accepts any run without an apostrophe and is greedy, so it takes the
			// longest text that still lets the rest of the pattern match.
			pattern = pattern.replace(mark, "([^']*)");
			
			// A space is required just before the pattern, which the leading padding supplies when
			// the slot starts the source; nothing is required after it.
			pattern = ".* " + pattern + ".*";
			
			Pattern regex = Pattern.compile(pattern);
			Matcher matcher = regex.matcher(" " + source + " ");
			if(matcher.matches()){
				result = matcher.group(1);	
			}
			
		} catch (Exception e) {
			// On an exception the error is logged and an empty string is returned.
			logger.error(e.toString(), e);
			result = "";
		}
		
		return result;
	}
	
	
	/**
	 * Like extract1, but returns every capture group, one per occurrence of the X run, so "XX와 XX"
	 * gives two values. Returns null when pattern has no X, nothing matches, or an exception is
	 * thrown.
	 */
	public String[] extracts(String source, String pattern) {
		String[] result = null;
		try {
			int max = 10;
			String x = "XXXXXXXXXX";
			for (int i=max;i>0; i--) {
				x = x.substring(0, i-1);
				if (pattern.indexOf(x) >= 0)
				    break;
			}
			if(x.length() == 0) { return result; }
			
			String mark = x;
			pattern = pattern.replace(mark, "([^']*)");
			// A space is required before the pattern and after it; padding the source with spaces
			// lets the pattern match at either end of the source.
			pattern = ".* " + pattern + " .*";
			
			Pattern regex = Pattern.compile(pattern);
			logger.debug("Let's compare source({}) in pattern({})", source, pattern);
			Matcher matcher = regex.matcher(" " + source + " ");
			if(matcher.matches()){
				logger.debug("source({}) is matched pattern({}) , count is {}", 
						source, pattern, matcher.groupCount());
				result = new String[matcher.groupCount()];
				for(int i=1; i<= matcher.groupCount(); i++) {
					result[i-1] = matcher.group(i);
				}
			}
			
		} catch (Exception e) {
			logger.error(e.toString(), e);
		}
		
		return result;
	}

	/**
	 * Tries extract1 with each pattern in order; a null array throws inside the try and gives an
	 * empty string.
	 */
	public String extract2(String source, String[] compares) {
		String result = "";
		try {
			for(String compare : compares) {
				result = extract1(source, compare);
				// The loop stops at the first pattern that extracts something.
				if(!"".equals(result))
					break;
			}
		} catch (Exception e) {
			logger.error(e.toString(), e);
		}
		
		return result;
	}

	/**
	 * Varargs front end for extract2.
	 */
	public String extract3(String source, String... compares) {
		return extract2(source, compares);
	}

	/**
	 * Returns the highest possible score over the patterns, each scored with its X run removed,
	 * e.g. "XXXX를 지연" is scored as "를 지연". A pattern made only of X runs splits into nothing,
	 * count 0, and is scored as written. total starts at 0, so -100 error scores never win and an
	 * all-failing list gives 0.
	 */
	public double multiPossible(String source, String... patterns) {
		double percent = 0;
		double total = 0;
		try {
            for (String pattern : patterns) {
                if (pattern == null) {
                    continue;
                }

                int max = 10;
				String x = "XXXXXXXXXX";
                for (int i = max; i > 0; i--) {
					// every loop remove last character of string
					x = x.substring(0, i - 1);
					// For a pattern with no X, x ends empty: split("") then yields one piece per
					// character, and replace("", "") leaves the pattern unchanged.
					if(x.length()==0) break;
					if (pattern.indexOf(x) >= 0)
					    break;
                }

                // split reads x as a regular expression and drops trailing empty pieces; e.g.
                // "XXXX를" gives 2 pieces and count 1, while "XXXX" gives 0.
                int count = pattern.split(x).length;
                if (count > 1) {
                    count--;
                }
                if (count == 0) {
                    percent = this.possible(source, pattern);

                    if (percent >= total) {
                        total = percent;
                    }
                } else {
                    String tmp = pattern.replace(x, "");
                    percent = this.possible(source, tmp);

                    if (percent >= total) {
                        total = percent;
                    }
				}
            }

		} catch (Exception e) {
			logger.error(e.toString(), e);
		}
		
		return total;
	}


	/**
	 * Same selection as multiPossible, but each pattern is scored with possible2; intent depends
	 * on this form.
	 */
	public double multiPossible2(String source, String... patterns) {
    	double percent = 0;
    	double total = 0;
		try {
            for (String pattern : patterns) {
            	
                logger.debug("Pattern is {}", pattern);
            	
                if (pattern == null) {
                    continue;
                }

                int max = 10;
				String x = "XXXXXXXXXX";
                for (int i = max; i > 0; i--) {
				// every loop remove last character of string
                    x = x.substring(0, i - 1);
					if(x.length()==0) break;
					if (pattern.indexOf(x) >= 0)
					    break;
				}

                int count = pattern.split(x).length;
                if (count > 1) {
                    count--;
                }
                if (count == 0) {
                    percent = this.possible2(source, pattern);

                    logger.debug("Pattern : {} is {} percent", pattern, percent);

                    if (percent >= total) {
                        total = percent;
                    }
                } else {
                    String tmp = pattern.replace(x, "");
                    percent = this.possible2(source, tmp);

                    logger.debug("Pattern go : {} is {} percent", pattern, percent);
                    
                    if (percent >= total) {
                        total = percent;
					}
				}
            }

		} catch (Exception e) {
			logger.error(e.toString(), e);
		}
		
		return total;
	}

	/**
	 * Splits patterns on the separator, which split reads as a regular expression, and extracts
	 * with a 50-point threshold.
	 */
	public String [] mset(String source, String patterns ) {
		return multiExtract(source, 50, patterns.split(getSeparator()));
	}

	/**
	 * Scores each pattern with possible after removing its X run, and extracts slot values only
	 * from a pattern that reaches percent and beats every earlier accepted score. Scores 60, 80,
	 * 80 against percent 50 keep the second pattern, since a tie does not replace it. A pattern
	 * without X always gets null from extracts and so never changes the result; an empty array
	 * means nothing qualified.
	 */
	public String[] multiExtract(String source, int percent, String... patterns) {
		String[] result = new String[0];;
		double tmpScore = 0;
		try {
            for (String pattern : patterns) {
                if (pattern == null) {
                    continue;
                }

                int max = 10;
				String x = "XXXXXXXXXX";
                for (int i = max; i > 0; i--) {
					// every loop remove last character of string
					x = x.substring(0, i - 1);
					if(x.length()==0) break;
					if (pattern.indexOf(x) >= 0)
					    break;
                }

                int count = pattern.split(x).length;
                if (count > 1) {
                    count--;
                }
                // Patterns made only of X runs are skipped.
                if (count == 0) {
                    continue;
                }
                
                String tmp = pattern.replace(x, "");
                double score = this.possible(source, tmp);
                logger.debug("{} vs {} : score = {}", source, tmp, score );
                
				if (score >= percent) {
					logger.debug("pattern's score {} is high {}", score, percent);
                	
                	//just check which is simillar than others
                	if(score > tmpScore) {
	                	logger.debug("need to extract......");
	                    // A pattern whose extraction finds no match keeps the earlier result.
	                    String[] found = this.extracts(source, pattern);
	                    if (found != null) {
	                        result = found;
	                        tmpScore = score;
	                    }
                	}
                } 
                
            }
		} catch (Exception e) {
			logger.debug(e.toString(), e);
		}
		
		return result;
	}

	/**
	 * Same as multiExtract, but patterns are scored with possible2.
	 */
	public String[] multiExtract2(String source, int percent, String... patterns) {
		String[] result = new String[0];;
		double tmpScore = 0;
		try {
            for (String pattern : patterns) {
                if (pattern == null) {
                    continue;
                }

                int max = 10;
				String x = "XXXXXXXXXX";
                for (int i = max; i > 0; i--) {
					// every loop remove last character of string
					x = x.substring(0, i - 1);
					if(x.length()==0) break;
					if (pattern.indexOf(x) >= 0)
					    break;
                }

                int count = pattern.split(x).length;
                if (count > 1) {
                    count--;
                }
                if (count == 0) {
                    continue;
                }
                
                String tmp = pattern.replace(x, "");
                double score = this.possible2(source, tmp);
                logger.debug("{} vs {} : score = {}", source, tmp, score );
                
				if (score >= percent) {
					logger.debug("pattern's score {} is high {}", score, percent);
                	
                	//just check which is simillar than others
                	if(score > tmpScore) {
	                	logger.debug("need to extract......");
	                    String[] found = this.extracts(source, pattern);
	                    if (found != null) {
	                        result = found;
	                        tmpScore = score;
	                    }
                	}
                } 
                
            }
		} catch (Exception e) {
			logger.debug(e.toString(), e);
		}
		
		return result;
	}
	
	/**
	 * Alias for multiExtract.
	 */
	public String[] multiPossibleExtract(String source, int percent, String... patterns) {
		return this.multiExtract(source, percent, patterns);
	}


	/**
	 * Extracts with one pattern and no scoring; a pattern made only of X runs gives an empty
	 * array, and one without X or without a match gives null from extracts.
	 */
	public String[] multiExtract1(String source, String pattern) {
		String[] result = new String[0];
		try {
			int max = 10;
			String x = "XXXXXXXXXX";
			for (int i=max;i>0; i--) {
				// every loop remove last character of string
				x = x.substring(0, i-1);
				if(x.length()==0) break;
				if (pattern.indexOf(x) >= 0)
				    break;
			}
			
			int count = pattern.split(x).length;
			if(count>1) count--;
			if(count == 0) {
				return result;
			}
			
			result = this.extracts(source, pattern);
			
		} catch (Exception e) {
			logger.debug(e.toString(), e);
		}
		
		return result;
	}

	/**
	 * Returns the first non-empty extraction over the patterns, otherwise the last result, which
	 * may be null or empty; an exception is reported as a one-element array holding its text.
	 */
	public String[] multiExtract2(String target, String[] sources) {
		String[] result = new String[0];
		try {
			for(String source : sources) {
				result = multiExtract1(target, source);
				// Stops at the first pattern that extracts something.
				if(result != null && result.length > 0)
					break;
			}
		} catch (Exception e) {
			logger.error(e.toString(), e);
			result =  new String[1];
			result[0] = e.toString();
		}
		
		return result;
	}

	/**
	 * Varargs front end for multiExtract2(String, String[]).
	 */
	public String[] multiExtract3(String target, String... sources) {
		return multiExtract2(target, sources);
	}

	/**
	 * Runs multiExtract2 with an 80-point threshold on a sample sentence and prints each extracted
	 * value.
	 */
	public static void main(String [] args) {
		String[] rst = getInstance().multiExtract2("프로젝트를 지연시켰나요?",
				80, 
				"XXXX를 지연시켰나요"
			);
		for(String st: rst) {
			System.out.println(st);
		}
	}
}
