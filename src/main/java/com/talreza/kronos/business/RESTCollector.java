package com.talreza.kronos.business;

/**
 * <p>REST data from external.
 */
public interface RESTCollector {

}
