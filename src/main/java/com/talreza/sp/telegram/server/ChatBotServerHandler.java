/*
 * Contract for a chat bot server. It keeps its settings (credentials, bot name and token,
 * container, target handler and bot, download path) and a running flag through getter and setter
 * pairs, offers start(), and moves data to and from an external SNS as String-keyed maps.
 */
package com.talreza.sp.telegram.server;

import java.util.Map;

public interface ChatBotServerHandler {
    
    
    String getClientId();
    void setClientId(String clientId);
    String getSecretKey();
    void setSecretKey(String secretKey);
    
    String getTargetHandlerName();
    void setTargetHandlerName(String handlerName);
    
    boolean isRunning();
    void setRunning(boolean state);
    
    String getContainerName();
    void setContainerName(String containerName);
    
    String getTargetBotName();
    void setTargetBotName(String targetBotName);

    void setBotName(String botName);    
    void setBotToken(String token);
    
    String getBotName();
    String getBotToken();

    void start();

    void sendToExternalSNS(Map<String, Object> rawData);

    void receiveFromExternalSNS(Map<String, Object> inputJSON);
    
    String getDownLoadPath();
    void setDownLoadPath(String downLoadPath);
}
