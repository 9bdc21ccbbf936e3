/*
 * Contract that turns a field map into bytes and carries a settable target-message string.
 */
package com.talreza.kronos.business.message;

import java.util.HashMap;

public abstract interface IMessageMaker {
	public abstract byte[] convert (HashMap<String, Object> mensaje) throws Exception;
	public abstract String getTargetMessage();
	public abstract void setTargetMessage(String TargetMessage);
}
