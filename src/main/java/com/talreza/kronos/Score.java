/*
 * Computes integer scores from a key and a raw parameter map through getFdsScore and getIcaScore.
 */
package com.talreza.kronos;

import java.util.Map;

public interface Score {
    int getFdsScore(String fdsKey, Map params) throws Exception;
    int getIcaScore(String icaKey, Map params) throws Exception;

}
