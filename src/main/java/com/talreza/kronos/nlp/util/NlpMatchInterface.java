/*
 * Compares two string arrays and reports the result through a MatchScore.
 */
package com.talreza.kronos.nlp.util;

@FunctionalInterface
public interface NlpMatchInterface {
    public MatchScore match(MatchScore tempInf, String[] first, String[] second);
}
