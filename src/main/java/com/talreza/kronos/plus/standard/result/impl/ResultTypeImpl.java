/*
 * Plain holder for a ResultType.TYPE value. type() is an alias for getResultType, and both return
 * null until setResultType is called.
 */
package com.talreza.kronos.plus.standard.result.impl;

import com.talreza.kronos.plus.standard.result.ResultType;

public class ResultTypeImpl implements ResultType {
    ResultType.TYPE resultType;

    @Override
    public TYPE getResultType() {

        return resultType;
    }

    @Override
    public void setResultType(TYPE type) {
        this.resultType = type;
    }

    @Override
    public TYPE type(){
        return getResultType();
    }
}
