package com.talreza.kronos.business;

/**
 * TCP data reading from another site.
 */
public interface TCPCollector {

}
