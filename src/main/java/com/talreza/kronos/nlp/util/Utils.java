/*
 * Scores how well two tokenized statements match. In the list-of-map methods each map key holds a
 * word and a tag joined by SimpleNlpUtil.characterBar. getScoreBetweenTwoStatement weighs each
 * target token by its tag and lets a NlpMatchInterface lambda add points for matching source
 * tokens: perfect2 matches exact words, and perfectWithSynonym matches words linked through
 * SynonymUtil's table. The set-returning methods instead sort source keys into a found set (index
 * 0) and a not-found set (index 1).
 */
package com.talreza.kronos.nlp.util;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Utils {

	public static Utils utils;
	final static Logger logger = LoggerFactory.getLogger(Utils.class);

	public static Utils getInstance() {
		if (utils == null) {
			utils = new Utils();
		}
		return utils;
	}

	private Utils() {
	}

	/**
	 * The index is 0..999 modulo the size, so an empty list throws ArithmeticException and only
	 * the first 1000 elements can be picked.
	 */
	public String select(List<String> list) {
		return list.get((((int) (Math.random() * 1000)) % list.size()));
	}

	public List<Set<String>> compare(List<Map<String, String>> source, List<Map<String, String>> target) {
		
		List<Set<String>> set = new ArrayList<Set<String>>();
		set.add(new HashSet<String>()); // result 0 
		set.add(new HashSet<String>()); // result 1 

		// A source key goes to set 0 if it equals any target key and to set 1 if it differs from
		// any, so with several target keys it usually lands in both.
		source.forEach(m -> {
			m.forEach((k, v) -> {
				target.forEach(tm -> {
					tm.forEach((tk, tv) -> {
						if (k.equals(tk)) {
							set.get(0).add(k);
						} else {
							set.get(1).add(k);
						}
					});
				});
			});
		});
		return set;
	}
	
	public List<Set<String>> perfect(List<Map<String, String>> source, List<Map<String, String>> target) {
		
		List<Set<String>> set = new ArrayList<Set<String>>();
		set.add(new HashSet<String>()); // result 0 
		set.add(new HashSet<String>()); // result 1 

		source.forEach(m -> {
			m.forEach((k, v) -> {
				target.forEach(tm -> {
					tm.forEach((tk, tv) -> {
						// The split works as in compare, but a pair counts only when both key and
						// value are equal.
						if (k.equals(tk) && v.equals(tv)) {
							set.get(0).add(k);
						} else {
							set.get(1).add(k);
						}
					});
				});
			});
		});
		return set;
	}
	
	public double perfectByRaw(String source, String target) {
		
		MatchScore score = new MatchScore();
		
		String[] sks = source.split(SimpleNlpUtil.separator);
		String[] tks = target.split(SimpleNlpUtil.separator);
		
		// Each source token adds 1 to the total and 1 per equal target token, so "a a" against "a
		// a" scores 4 against a total of 2.
		for(String sk: sks) {
			score.addTotal(1);
			for(String tk: tks) {
				if(sk.equals(tk)) {
					score.addScore(1);
				}
			}
			
		}
		return score.getMatchScore();
	}
	
	public double perfect2(List<Map<String, String>> source, List<Map<String, String>> target) {
		
		MatchScore result = getScoreBetweenTwoStatement(source, target, (score, sks, tks) ->  {
			if(sks[0].equals(tks[0]) && sks[1].equals(tks[1])) {
				if("NNP".equals(sks[1]) || "NNG".equals(sks[1])) {
					score.addScore(5);
				}else if("VV".equals(sks[1]) || "VA".equals(sks[1])) {
					score.addScore(4);
				}else if("IC".equals(sks[1])) {
					score.addScore(3);
				}else if("OL".equals(sks[1]) || "OH".equals(sks[1]) || "ON".equals(sks[1])) {
					score.addScore(2);
				}else {
					score.addScore(1);
				}
			}
			return score;
		});
		
		return result.getMatchScore();
		
	}
	
	public double perfectWithSynonym(List<Map<String, String>> source, List<Map<String, String>> target) {
		
		MatchScore result = getScoreBetweenTwoStatement(source, target, (score, sks, tks) ->  {
			if(matchWithSynonym(sks[0],tks[0]) && sks[1].equals(tks[1])) {
				if("NNP".equals(sks[1]) || "NNG".equals(sks[1])) {
					score.addScore(5);
				}else if("VV".equals(sks[1]) || "VA".equals(sks[1])) {
					score.addScore(4);
				}else if("IC".equals(sks[1])) {
					score.addScore(3);
				}else if("OL".equals(sks[1]) || "OH".equals(sks[1]) || "ON".equals(sks[1])) {
					score.addScore(2);
				}else {
					score.addScore(1);
				}
			}
			return score;
		});
		
		return result.getMatchScore();
		
	}
	public boolean matchWithSynonym(String source, String target) {
		
		// Words that are equal after trimming match without a lookup; otherwise both untrimmed
		// words need table entries, or the result is false even when one word lists the other.
		if(source.trim().equals(target.trim())) {
			return true;
		}
		String[] sources = getSynonym(source);
		String[] targets = getSynonym(target);
			
		if(sources == null || targets == null) {
			return false;
		}
		
		
		for(String s: sources) {
			for(String t: targets) {
				// True when a synonym of source is target, a synonym of target is source, or the
				// two words share a synonym.
				if(s.trim().equals(target) || t.trim().equals(source) || s.trim().equals(t.trim()) ){
					return true;
				}
			} // for t
		} // for s
			
		return false;
	}
	
	public String[] getSynonym(String word) {
		
		
		// Null for a word with no entry.
		return SynonymUtil.getInstance().getSynonymMap().get(word);
	}
	
	public MatchScore getScoreBetweenTwoStatement(List<Map<String, String>> source, List<Map<String, String>> target, NlpMatchInterface nmi) {
		
		MatchScore score = new MatchScore(); 
		
		target.forEach(m -> {
			m.forEach((k, v) -> {
				// Inside the lambda, sks holds the target token and tks the source token. A key
				// without characterBar makes sks[1] throw ArrayIndexOutOfBoundsException.
				String[] sks = k.split(SimpleNlpUtil.characterBar);
				// Tokens a/NNG and b/JKS give a total of 5+1=6. The total counts each target token
				// once, while the matcher may add the weight once per matching source token.
				if("NNP".equals(sks[1]) || "NNG".equals(sks[1])) {
					score.addTotal(5);
				}else if("VV".equals(sks[1]) || "VA".equals(sks[1])) {
					score.addTotal(4);
				}else if("IC".equals(sks[1])) {
					score.addTotal(3);
				}else if("OL".equals(sks[1]) || "OH".equals(sks[1]) || "ON".equals(sks[1])) {
					score.addTotal(2);
				}else {
					score.addTotal(1);
				}
				source.forEach(tm -> {
					tm.forEach((tk, tv) -> {
						String[] tks = tk.split(SimpleNlpUtil.characterBar);
						nmi.match(score, sks, tks);
					});
				});
			});
		});
		return score;
	}
	
	
	public List<Set<String>> maybe(List<Map<String, String>> source, List<Map<String, String>> target) {
		
		List<Set<String>> set = new ArrayList<Set<String>>();
		set.add(new HashSet<String>()); // result 0 
		set.add(new HashSet<String>()); // result 1 

		source.forEach(m -> {
			m.forEach((k, v) -> {
				target.forEach(tm -> {
					tm.forEach((tk, tv) -> {
						// Tests containment: the source key and value must contain the target key
						// and value.
						if (k.indexOf(tk) >= 0 && v.indexOf(tv) >= 0) {
							set.get(0).add(k);
						} else {
							set.get(1).add(k);
						}
					});
				});
			});
		});
		return set;
	}
	
	public List<Set<String>> perhaps(List<Map<String, String>> source, List<Map<String, String>> target) {
		
		List<Set<String>> set = new ArrayList<Set<String>>();
		set.add(new HashSet<String>()); // result 0 
		set.add(new HashSet<String>()); // result 1 

		source.forEach(m -> {
			m.forEach((k, v) -> {
				target.forEach(tm -> {
					tm.forEach((tk, tv) -> {
						// The test checks only whether the source key contains the target key.
						if (k.indexOf(tk) >= 0) {
							set.get(0).add(k);
						} else {
							set.get(1).add(k);
						}
					});
				});
			});
		});
		return set;
	}
}
