/*
 * Replaces the SQL lookup inherited from SQLFactorImpl with a call to NetUtil.anaconda using the
 * configured command and the given parameters, turning the JSON reply into a map.
 */
package com.talreza.kronos.realtime.impl;

import com.talreza.kronos.business.util.MapUtil;
import com.talreza.sp.api.common.NetUtil;

import java.util.HashMap;
import java.util.Map;

public class TrinityFactorImpl extends SQLFactorImpl {
	
	String command;
	NetUtil net = new NetUtil();

	public NetUtil getNet() {
		return net;
	}

	public void setNet(NetUtil net) {
		this.net = net;
	}

	public String getCommand() {
		return command;
	}

	public void setCommand(String command) {
		this.command = command;
	}

	@Override
	public Map<String, Object> getDatas(Map<String, Object> parameter) {
		
		// Any failure is printed and an empty map returned; unlike the parent, no names are
		// recorded and no ERR entry is added.
		Map<String, Object> map = new HashMap<>();
		
		try {
			
			String json = net.anaconda(getCommand(), parameter);
			if (json != null)
				map = MapUtil.json2Map(json);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return map;
		
	}
	
}
