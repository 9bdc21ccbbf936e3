/*
 * Delivers chat messages either by remote invocation on a list of containers or by placing them on
 * the chat bot queue from the shared MultiQueue. The list is used whenever it is non-null;
 * otherwise the message goes to the queue. send builds a new map from the stored channel id,
 * target handler and message text. The two sendMap methods work on a map instead. The no-argument
 * version uses the stored message map, and the other uses the map the caller passes. Each of them
 * stamps a target bot name into the map before sending. All state lives in instance fields, so the
 * setters must be called before sending. Any delivery failure has its stack trace printed and is
 * rethrown as a RuntimeException that keeps the cause.
 */
package com.talreza.sp.clark.manager.impl;

import com.talreza.kronos.common.GlobalContext;
import com.talreza.kronos.container.util.KronosRMIUtil;
import com.talreza.sp.clark.manager.SNSMessageManager;
import com.talreza.sp.queue.MultiQueue;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SNSMessageManagerImpl implements SNSMessageManager {
    static final Logger logger = LoggerFactory.getLogger(SNSMessageManagerImpl.class);

    String channelId;
    String channelName;
    String message;
    Map<String,Object> messageMap;
    String targetHandler;
    String containerName;
    List<String> containerList;

    public List<String> getContainerList() {
        return containerList;
    }

    public void setContainerList(List<String> containerList) {
        this.containerList = containerList;
    }

    public String getContainerName() {
        return containerName;
    }

    public void setContainerName(String containerName) {
        this.containerName = containerName;
    }

    public String getTargetHandler() {
        return targetHandler;
    }

    public void setTargetHandler(String targetHandler) {
        this.targetHandler = targetHandler;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Map<String, Object> getMessageMap() {
        return messageMap;
    }

    public void setMessageMap(Map<String, Object> messageMap) {
        this.messageMap = messageMap;
    }


    public void send(){
        // With no channel id, or an empty one, nothing is built or sent and no error is raised.
        if(getChannelId() != null && !getChannelId().equals("")){
            HashMap<String,Object> chatMessage = new HashMap<String,Object>();
            // The map uses three keys: the target handler name constant, "chat_Id" and "contents";
            // a null message is stored as a null value.
            chatMessage.put(GlobalContext.TargetHandlerName, getTargetHandler());
            chatMessage.put("chat_Id", getChannelId());
            chatMessage.put("contents", getMessage());

            try {
                    // A non-null container list takes the remote path even when the list is empty;
                    // the queue is used only when the list is null.
                    if(getContainerList()!=null){
                        KronosRMIUtil.invoke(getContainerList(), chatMessage);
                    }else{
                        MultiQueue.getInstance().getQueue(GlobalContext.ChatBotQueue).put(chatMessage);
                    }
            }catch(Exception e){
                e.printStackTrace();
                // Checked exceptions from the invoke or put call are rethrown unchecked, so
                // callers of send do not have to declare them.
                throw new RuntimeException("Failed to send chat message", e);
            }
        }
    }


    /**
     * Unlike the map-taking version, this one always overwrites the target bot name and writes
     * into the stored map itself. A null messageMap causes a NullPointerException, which is
     * rethrown wrapped in a RuntimeException.
     */
    public void sendMap(){
        try {
            getMessageMap().put(GlobalContext.TargetBotName, getTargetHandler());
            if(getContainerList()!=null){
                KronosRMIUtil.invoke(getContainerList(), getMessageMap());
            }else{
                MultiQueue.getInstance().getQueue(GlobalContext.ChatBotQueue).put(getMessageMap());
            }
        }catch (Exception e){
            e.printStackTrace();
            throw new RuntimeException("Failed to send message map", e);
        }
    }

    public void sendMap(Map<String,Object> map){
        try {
            // A target bot name that is already present is kept; only a missing one is filled in
            // from targetHandler, which may itself be null.
            if(!map.containsKey(GlobalContext.TargetBotName)){
                map.put(GlobalContext.TargetBotName, getTargetHandler());
            }
            logger.debug("[SNSMessageManagerImpl] parameter : "+map);
            logger.debug("[SNSMessageManagerImpl] ------ WARN ------------------ ");
            logger.debug("[SNSMessageManagerImpl] Don't Need to send content_list any More. !!!!!!! ");
            logger.debug("[SNSMessageManagerImpl] ------ WARN ------------------ ");
            // contents_list is removed from the caller's own map, so the caller finds it gone
            // after this call returns, even if the send later fails.
            map.remove("contents_list");

            logger.debug("[SNSMessageManagerImpl] call ChatBotQueue ");
            if(getContainerList()!=null){
                logger.debug("[SNSMessageManagerImpl] call Container : "+getContainerList());
                KronosRMIUtil.invoke(getContainerList(), map);
                logger.debug("[SNSMessageManagerImpl] call Container Success !!");
            }else{
                logger.debug("[SNSMessageManagerImpl] call Queue");
                MultiQueue.getInstance().getQueue(GlobalContext.ChatBotQueue).put(map);
                logger.debug("[SNSMessageManagerImpl] call Queue Success !!");
            }
        }catch (Exception e){
            e.printStackTrace();
            throw new RuntimeException("Failed to send message map", e);
        }
    }
}
