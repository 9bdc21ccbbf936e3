/*
 * Keeps an ordered list of regular expressions and reports whether any of them occurs in a target
 * string. The patterns are checked in insertion order.
 */
package com.talreza.kronos.nlp.pattern;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SentencePatternImpl implements SentencePattern{
	List<String> pattern = new ArrayList<String>();

	@Override
	public List<String> getPattern() {
		return pattern;
	}
	
	public void setPattern(List<String> pattern) {
		this.pattern = pattern;
	}

	@Override
	public void addPattern(String pat) {
		pattern.add(pat);
	}

	@Override
	public String getPattern(int idx) {
		return pattern.get(idx);
	}
	
	/**
	 * Compiles the pattern on every call and uses find, so it matches anywhere in the target: the
	 * pattern ab matches xaby. A null or empty pattern or target counts as no match.
	 */
	private boolean check(String target, String pat) {
		if (pat == null || "".equals(pat))
			return false;
		if (target == null || "".equals(target))
			return false;

		Pattern p = Pattern.compile(pat);
		if (p == null)
			return false;
		Matcher m = p.matcher(target);
		if (m == null)
			return false;
		return m.find();
	}

	@Override
	public boolean checkPattern(String target) {
		boolean checkResult = false;
		// Returns true at the first pattern that matches; an empty list returns false.
		for (String p : getPattern()) {
			checkResult = check(target, p);
			if (checkResult)
				return checkResult;
		}
		return checkResult;
	}
}
