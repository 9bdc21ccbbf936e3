/*
 * Turns an incoming data map into a result map, and may throw. It holds an IProcess list and a
 * ChannelService; isSkip is read-only.
 */
package com.talreza.sp.clark;

import com.talreza.kronos.business.IProcess;

import java.util.List;
import java.util.Map;

public interface Classifier {

	public boolean isSkip();	
	public List<IProcess> getProcess();
	public void setProcess(List<IProcess> process);
	
	public ChannelService getChannelService();
	public void setChannelService(ChannelService channelService);
	public Map<String, Object> classify(Map<String, Object> data) throws Exception;
	
}
