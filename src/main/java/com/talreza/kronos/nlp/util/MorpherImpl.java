/*
 * Splits a query into (word, tag) pairs with a Komoran analyzer and reshapes the pairs into lists
 * of words, joined word-tag strings or single-entry maps. Every public method runs one fresh
 * analysis and walks the pairs in the order Komoran returns them. The methods differ only in what
 * each pair becomes and in whether it is filtered by isNoun. The analyzer is the only state the
 * methods share.
 */
package com.talreza.kronos.nlp.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kr.co.shineware.nlp.komoran.constant.DEFAULT_MODEL;
import kr.co.shineware.nlp.komoran.core.Komoran;
import kr.co.shineware.nlp.komoran.model.KomoranResult;
import kr.co.shineware.util.common.model.Pair;

public class MorpherImpl implements Morpher {

    /**
     * Each MorpherImpl builds its own analyzer from the bundled LIGHT model when it is created,
     * and every analysis call on this object reuses it.
     */
    Komoran komoran = new Komoran(DEFAULT_MODEL.LIGHT);

    public String getCharacterBar() {
        return characterBar;
    }

    /**
     * Accepts exactly seven tags: NNG, NNP, OL, OH, ON, UN and NR. Any other tag, or null, returns
     * false because the literal is the receiver of equals.
     */
    private boolean isNoun(String n) {
        return "NNG".equals(n) || "NNP".equals(n) || "OL".equals(n) || "OH".equals(n) || "ON".equals(n) || "UN".equals(n) || "NR".equals(n);
    }

    /**
     * Joins word and tag with the interface separator, so ("apple", "NNG") becomes
     * "apple<DELM>NNG".
     */
    private String mapKey(String k, String v) {
        return k + getCharacterBar() + v;
    }

    @Override
    public List<String> morph2(String query, boolean isNng) throws Exception {
        List<String> result = new ArrayList<>();

        KomoranResult komoranResult = komoran.analyze(query);
        List<Pair<String, String>> pairList = komoranResult.getList();

        for(Pair<String, String> morphPosPair : pairList) {
            Map<String,String> m = new HashMap<>();
            String word = morphPosPair.getFirst();
            String tag = morphPosPair.getSecond();
            m.put(word, tag);
            // This reads as !isNng || isNoun(tag): false keeps every pair, and true keeps only the
            // seven noun-like tags. For pairs (apple, NNG) and (eat, VV), true gives
            // ["apple<DELM>NNG"] and false gives both joined strings.
            if ((isNng && isNoun(tag)) || !isNng) {
                result.add(mapKey(word,tag));
            }
        }
        return result;
    }
    @Override
    public List<Map<String, String>> analysis(String query) throws Exception {
        List<Map<String, String>> result = new ArrayList<>();
        KomoranResult komoranResult = komoran.analyze(query);
        List<Pair<String, String>> pairList = komoranResult.getList();

        for(Pair<String, String> morphPosPair : pairList) {
            Map<String,String> m = new HashMap<>();

            String word = morphPosPair.getFirst();
            String tag = morphPosPair.getSecond();
            // Each pair gets its own one-entry map, so a word that appears twice yields two maps
            // rather than one overwritten entry.
            m.put(word,tag);
            result.add(m);
        }
        return result;
    }
    @Override
    public List<Map<String, String>> analysis2(String query) throws Exception {
        List<Map<String, String>> result = new ArrayList<>();
        KomoranResult komoranResult = komoran.analyze(query);
        List<Pair<String, String>> pairList = komoranResult.getList();

        for(Pair<String, String> morphPosPair : pairList) {
            Map<String,String> m = new HashMap<>();

            String word = morphPosPair.getFirst();
            String tag = morphPosPair.getSecond();
            // The key here is the joined word-tag string and the value is the bare word, which is
            // the reverse layout of analysis.
            m.put(mapKey(word,tag),word);
            result.add(m);
        }
        return result;
    }
    @Override
    public List<String> morph(String query) throws Exception {
        List<String> result = new ArrayList<>();
        KomoranResult komoranResult = komoran.analyze(query);
        List<Pair<String, String>> pairList = komoranResult.getList();

        for(Pair<String, String> morphPosPair : pairList) {
            Map<String,String> m = new HashMap<>();
            String word = morphPosPair.getFirst();
            String tag = morphPosPair.getSecond();
            m.put(word, tag);
            // No flag here: the result always has the same filtering as morph(query, true).
            if (isNoun(tag)) {
                result.add(word);
            }
        }
        return result;
    }
    @Override
    public List<String> morph(String query, boolean isNng) throws Exception {
        List<String> result = new ArrayList<>();

        KomoranResult komoranResult = komoran.analyze(query);
        List<Pair<String, String>> pairList = komoranResult.getList();

        for(Pair<String, String> morphPosPair : pairList) {
            Map<String,String> m = new HashMap<>();
            String word = morphPosPair.getFirst();
            String tag = morphPosPair.getSecond();
            m.put(word, tag);
            // Same filter as morph2, but it adds the bare word, so two different tags on the same
            // word give duplicate entries.
            if ((isNng && isNoun(tag)) || !isNng) {
                result.add(word);
            }
        }
        return result;
    }

}
