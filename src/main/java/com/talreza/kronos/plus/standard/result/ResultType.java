/*
 * Holds which of three result kinds applies: EXIST, VALUE or VALUES.
 */
package com.talreza.kronos.plus.standard.result;

public interface ResultType {
    enum TYPE {EXIST, VALUE, VALUES};
    TYPE getResultType();
    void setResultType(TYPE type);
    TYPE type();
}
