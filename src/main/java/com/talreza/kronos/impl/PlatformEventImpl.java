/*
 * Mutable holder for a platform event code, a target name and an arbitrary payload object. Fields
 * start as 0 and null and are set and read only through the plain accessors, with no validation.
 */
package com.talreza.kronos.impl;

import com.talreza.kronos.PlatformEvent;

public class PlatformEventImpl implements PlatformEvent {
	String eventTarget;
	int event;
	Object object;

	@Override
	public int getEvent() {
		return event;
	}

	@Override
	public Object getEventObject() {
		return object;
	}

	@Override
	public String getEventTarget() {
		return eventTarget;
	}

	@Override
	public void setEvent(int event) {
		this.event = event;
	}

	@Override
	public void setEventObject(Object object) {
		this.object = object;
	}

	@Override
	public void setEventTarget(String target) {
		this.eventTarget = target;
	}
}
