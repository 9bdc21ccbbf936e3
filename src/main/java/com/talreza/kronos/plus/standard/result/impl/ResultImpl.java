/*
 * Mutable Result holding a success flag, a payload, an accumulated description and a result type.
 * The JSON and map views convert the payload only when the type is VALUES and return null for any
 * other type.
 */
package com.talreza.kronos.plus.standard.result.impl;

import com.talreza.kronos.business.util.MapUtil;
import com.talreza.kronos.plus.standard.result.Result;
import com.talreza.kronos.plus.standard.result.ResultType;

import java.util.HashMap;
import java.util.Map;

public class ResultImpl implements Result {
    boolean OK;
    Object result;
    /**
     * Each setDesc call appends rather than replaces, so repeated messages join with no separator,
     * and getDesc returns the joined text.
     */
    StringBuilder desc = new StringBuilder();
    ResultType resultType;

    @Override
    public boolean isOK() {
        return OK;
    }

    @Override
    public void setOK(boolean okOrNOT) {
        OK = okOrNOT;
    }

    @Override
    public Object get() {
        return result;
    }

    @Override
    public void set(Object object) {
        result = object;
    }

    @Override
    public String getDesc() {
        return desc.toString();
    }

    @Override
    public void setDesc(String message) {
        desc.append(message);
    }

    @Override
    public String json() {

        // The result type and its inner TYPE must both be set first, because a null at either
        // level throws here, outside the try.
        if(getResultType().type().equals(ResultType.TYPE.VALUES)) {
            try {
                // The payload must be a Map here; any other object throws ClassCastException,
                // which is caught and returned as an error JSON string.
                Map<String, Object> map = (Map<String, Object>) result;
                return MapUtil.map2JSON(map);
            } catch (Exception e) {
                return "{\"error\" : " + e.toString() + "}";
            }
        }else{
            return null;
        }
    }

    @Override
    public Map<String, Object> map() {

        if(getResultType().type().equals(ResultType.TYPE.VALUES)) {
            try {
                // Here the payload is read as a JSON string, the reverse of json(); any failure
                // becomes a one-entry map under the key error.
                String json = (String) result;

                return MapUtil.json2Map(json);
            } catch (Exception e) {
                Map<String, Object> m = new HashMap<String, Object>();
                m.put("error", e.toString());
                return m;
            }
        } else{
            return null;
        }
    }

    @Override
    public ResultType getResultType(){
        return resultType;
    }
    @Override
    public void setResultType(ResultType type){
        resultType = type;
    }
}
