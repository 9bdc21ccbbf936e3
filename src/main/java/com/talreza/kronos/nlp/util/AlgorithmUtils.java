/*
 * Empty class with no fields or methods.
 */
package com.talreza.kronos.nlp.util;

public class AlgorithmUtils {
}
