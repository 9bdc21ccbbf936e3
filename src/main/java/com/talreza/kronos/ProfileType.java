/*
 * Kinds of profile source: SQL, POJO or FILE.
 */
package com.talreza.kronos;

public enum ProfileType {
    SQL, POJO, FILE;
}
