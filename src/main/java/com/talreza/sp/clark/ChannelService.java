/*
 * Describes a named channel service with separate group, command and single flags, each with its
 * own getter and setter.
 */
package com.talreza.sp.clark;

public interface ChannelService {
	
	public String getServiceName();	
	public void setServiceName(String serviceName);	
	
	public boolean isGroup();
	public void setGroup(boolean isGroup);
	public boolean isCommand();
	public void setCommand(boolean isCommand);
	public boolean isSingle();
	public void setSingle(boolean isSingle);

}
