/*
 * Two-way message channel: receive returns one message as a map, and send transmits a map.
 */
package com.talreza.kronos;

import java.util.Map;

public interface MessengerHandler {
    Map<String, Object> receive() throws Exception;
    void send(Map<String, Object> map) throws Exception;
}
