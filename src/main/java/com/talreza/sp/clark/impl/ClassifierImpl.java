/*
 * Runs a configured process chain over selected request fields and, when the chain leaves a
 * "message" behind, builds an outgoing service reply from it. classify copies the target bot,
 * target handler, handler container, contents and chat_Id into a fresh map and passes it to
 * Utils.executeProcess. It then reads the reply fields back from that same map, so the processes
 * pass data by writing into it, not only through their returned result. The skip flag and channel
 * service are only stored and exposed here.
 */
package com.talreza.sp.clark.impl;

import com.talreza.kronos.business.IProcess;
import com.talreza.kronos.common.GlobalContext;
import com.talreza.sp.clark.ChannelService;
import com.talreza.sp.clark.Classifier;
import com.talreza.sp.clark.util.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ClassifierImpl implements Classifier
{
	List<IProcess> process;
	ChannelService channelService;
	/**
	 * Defaults to false; it is only stored and exposed through isSkip.
	 */
	boolean skip = false;
	
	public void setSkip(boolean skip)
	{
		this.skip = skip;
	}

	@Override
	public List<IProcess> getProcess()
	{	return process;	}

	@Override
	public void setProcess(List<IProcess> process)
	{	this.process = process;	}

	@Override
	public ChannelService getChannelService()
	{	return channelService;	}

	@Override
	public void setChannelService(ChannelService channelService)
	{	this.channelService = channelService;	}

	@Override
	public Map<String, Object> classify(Map<String, Object> parameter) throws Exception
	{
		// A separate map keeps the processes from writing into the caller's parameter; only these
		// five keys reach them.
		Map<String, Object> map = new HashMap<String, Object>();
		map.put(GlobalContext.TargetBotName,parameter.get(GlobalContext.TargetBotName));
		map.put(GlobalContext.TargetHandlerName,parameter.get(GlobalContext.TargetHandlerName));
		map.put(GlobalContext.HandlerContainerName,parameter.get(GlobalContext.HandlerContainerName));
		map.put("contents", parameter.get("contents"));
		map.put("chat_Id", parameter.get("chat_Id"));
		Map<String, Object> result = Utils.executeProcess(getProcess(), map);
		// The check reads map, not result, so it depends on a process storing "message" in the map
		// it was given.
		if( map.get("message") != null ) {
			// Every reply field is copied from map with get, so keys no process set are stored as
			// null rather than left out.
			Map<String, Object> service_msg = new HashMap<String, Object>();
		
			service_msg.put(GlobalContext.SP_MSG_TYPE, GlobalContext.SP_MSG_SERVICE);
			service_msg.put("ServiceName", map.get("ServiceName"));
			service_msg.put("method", map.get("method"));
			// The message text goes out as plain text contents with html on and markdown off.
			service_msg.put("contents_type", "contents_text");
			service_msg.put("contents", map.get("message"));
			service_msg.put("chat_Id", map.get("chat_Id"));
			service_msg.put("buttons", map.get("buttons"));
			service_msg.put("ontime_keyboard", map.get("ontime_keyboard"));
			service_msg.put("inline_buttons", map.get("inline_buttons"));
			service_msg.put("inline_datas", map.get("inline_datas"));
			service_msg.put("qna.type", map.get("qna.type"));
			service_msg.put("markdown", "false");
			service_msg.put("html", "true");
			
			service_msg.put("REQUEST_INFO", map.get("REQUEST_INFO"));
			service_msg.put("WITH_STICKER", map.get("WITH_STICKER"));
			service_msg.put("STICKER_FILE", map.get("STICKER_FILE"));
			service_msg.put("STICKER", map.get("STICKER"));
			service_msg.put("WITH_VOICE", map.get("WITH_VOICE"));
			service_msg.put("VOICE_FILE", map.get("VOICE_FILE"));
			service_msg.put("WITH_PHOTO", map.get("WITH_PHOTO"));
			service_msg.put("PHOTO_FILE", map.get("PHOTO_FILE"));
			service_msg.put("WITH_AUDIO", map.get("WITH_AUDIO"));
			service_msg.put("AUDIO_FILE", map.get("AUDIO_FILE"));
			service_msg.put("ChannelId", map.get("ChannelId"));
			service_msg.put(GlobalContext.TargetBotName,map.get(GlobalContext.TargetBotName));
			service_msg.put(GlobalContext.TargetHandlerName,map.get(GlobalContext.TargetHandlerName));
			service_msg.put(GlobalContext.HandlerContainerName,map.get(GlobalContext.HandlerContainerName));
			service_msg.put("msgType", map.get("msgType"));
			// The reply goes back as the service entry of the result's contents_list.
			result.put("contents_list", new ArrayList<Map<String, Object>>(List.of(service_msg)));
		}
		// When no message was produced, the processes' result is returned unchanged.
		return result;
	}

	@Override
	public boolean isSkip()
	{	return skip;	}
}
