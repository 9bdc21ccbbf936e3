/*
 * Holds a channel service's name and three independent boolean flags: group, command and single.
 * Each flag starts false until set, and nothing here stops more than one flag from being true.
 */
package com.talreza.sp.clark.impl;

import com.talreza.sp.clark.ChannelService;

public class ChannelServiceImpl implements ChannelService {

	String serviceName;
	boolean group;
	boolean command;
	boolean single;

	public String getServiceName() {
		return serviceName;
	}

	public void setServiceName(String serviceName) {
		this.serviceName = serviceName;
	}

	public boolean isGroup() {
		return group;
	}

	public void setGroup(boolean group) {
		this.group = group;
	}

	public boolean isCommand() {
		return command;
	}

	public void setCommand(boolean command) {
		this.command = command;
	}

	public boolean isSingle() {
		return single;
	}

	public void setSingle(boolean single) {
		this.single = single;
	}
}
