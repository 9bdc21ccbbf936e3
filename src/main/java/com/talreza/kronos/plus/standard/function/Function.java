/*
 * Contract for a callable that takes one string parameter and yields a Result.
 */
package com.talreza.kronos.plus.standard.function;

import com.talreza.kronos.plus.standard.result.Result;

public interface Function {
    public Result call(String parameter);
}
