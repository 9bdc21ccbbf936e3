/*
 * Maps one parameter map to another map in a single call.
 */
package com.talreza.kronos;

import java.util.Map;

public interface ScoreParameter {
    Map<String, Object> make(Map<String, Object> params);
}
