/*
 * Describes a sender that holds a channel id and name, a text message or message map, a target
 * handler, and either a container name or a container list. Callers set these properties and then
 * call send for the text message, or sendMap to send a map they supply.
 */
package com.talreza.sp.clark.manager;

import java.util.List;
import java.util.Map;

public interface SNSMessageManager {
    public String getChannelId();
    public void setChannelId(String channelId);
    public String getChannelName();
    public void setChannelName(String channelName);
    public String getMessage();
    public void setMessage(String message);
    public Map<String,Object> getMessageMap();
    public void setMessageMap(Map<String,Object> mm);
    public void send();
    public void sendMap(Map<String,Object> mm);
    public String getTargetHandler();
    public void setTargetHandler(String targetHandler);
    public String getContainerName();
    public void setContainerName(String containerName);
    public List<String> getContainerList();
    public void setContainerList(List<String> hostList);
}
