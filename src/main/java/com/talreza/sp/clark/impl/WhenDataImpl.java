/*
 * Holds a map of named Formular objects, which WhenImpl.evaluate walks to put their results into
 * its condition before evaluating it.
 */
package com.talreza.sp.clark.impl;

import com.talreza.sp.clark.Formular;
import com.talreza.sp.clark.WhenData;

import java.util.HashMap;

public class WhenDataImpl implements WhenData {
    HashMap<String,Formular> formular;

    public HashMap<String, Formular> getFormular() {
        return formular;
    }

    public void setFormular(HashMap<String, Formular> formular) {
        this.formular = formular;
    }
}
