/*
 * Holds six string-to-string maps for the TalkType contract, each exposed through a plain getter
 * and setter with no copying, checks or defaults. The maps are stored and returned by reference,
 * so changes a caller makes to a returned map are seen by every other holder of this object, and a
 * map that was never set stays null.
 */
package com.talreza.sp.clark.impl;

import com.talreza.sp.clark.TalkType;

import java.util.HashMap;

public class TeenTalkTypeImpl implements TalkType {
    /**
     * All six fields are package-private, so classes in this package can read or replace them
     * directly without going through the accessors.
     */
    HashMap<String,String> hello;
    HashMap<String,String> appellation;
    HashMap<String,String> info;
    HashMap<String,String> action;
    HashMap<String,String> teach;
    HashMap<String,String> suggest;

    public HashMap<String, String> getHello() {
        return hello;
    }

    public void setHello(HashMap<String, String> hello) {
        this.hello = hello;
    }

    public HashMap<String, String> getAppellation() {
        return appellation;
    }

    public void setAppellation(HashMap<String, String> appellation) {
        this.appellation = appellation;
    }

    public HashMap<String, String> getInfo() {
        return info;
    }

    public void setInfo(HashMap<String, String> info) {
        this.info = info;
    }

    public HashMap<String, String> getAction() {
        return action;
    }

    public void setAction(HashMap<String, String> action) {
        this.action = action;
    }

    public HashMap<String, String> getTeach() {
        return teach;
    }

    public void setTeach(HashMap<String, String> teach) {
        this.teach = teach;
    }

    public HashMap<String, String> getSuggest() {
        return suggest;
    }

    public void setSuggest(HashMap<String, String> suggest) {
        this.suggest = suggest;
    }
}
