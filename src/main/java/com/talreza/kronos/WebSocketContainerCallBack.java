/*
 * Keeps Netty ChannelHandlerContext objects keyed by function name, and executes a callback that
 * turns a parameter map into a result map.
 */
package com.talreza.kronos;

import io.netty.channel.ChannelHandlerContext;

import java.util.Map;

public interface WebSocketContainerCallBack {
    void setWebSocketCallBack(String fn, ChannelHandlerContext ctx);
    ChannelHandlerContext getWebSocketCallBack(String fn);
    Map<String,Object> executeBack(Map<String, Object> params) throws Exception;
}
