/*
 * Defines a message format. getHeaderMessage and getSourceMessage turn raw bytes into
 * name-to-value maps, while getHeaderMeta and getSourceMeta return the field layout for a message
 * name. It also carries a message name, a separate real name and a source.
 */
package com.talreza.kronos.business;

import java.util.List;
import java.util.Map;

/**
 * <p>
 * <b>IMessage</b> is definition interface for input/output Data
 */
public interface IMessage {
	
	public Map<String, Object> getHeaderMessage(byte[] message) throws Exception;	
	public List<IFactor> getHeaderMeta(String messageName)  throws Exception;
	public String getMessageName();
	public String getRealMessageName();
	public String getSource();
	public Map<String, Object> getSourceMessage(byte[] message) throws Exception;
	public Map<String, Object> getSourceMeta(String messageName) throws Exception;
	public void setMessageName(String messageName);
	public void setRealMessageName(String realMessageName);
	public void setSource(String source);
	
}
