/*
 * Accessors for an outcome: a success flag, a payload, description text and a result type, plus
 * JSON and map views.
 */
package com.talreza.kronos.plus.standard.result;

import java.util.Map;

public interface Result {
    ResultType getResultType();
    void setResultType(ResultType type);

    boolean isOK();
    void setOK(boolean okOrNOT) ;

    Object get();
    void set(Object object);

    String getDesc();
    void setDesc(String message);

    String json();
    Map<String, Object> map();

}
