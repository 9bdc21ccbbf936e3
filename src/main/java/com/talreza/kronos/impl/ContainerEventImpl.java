/*
 * Mutable holder for a container event code and the name of its target, with no validation.
 */
package com.talreza.kronos.impl;

import com.talreza.kronos.ContainerEvent;

public class ContainerEventImpl implements ContainerEvent {
	String eventTarget;
	int event;

	@Override
	public int getEvent() {
		return event;
	}

	@Override
	public String getEventTarget() {
		return eventTarget;
	}

	/**
	 * Always 0, whatever event or target is set.
	 */
	@Override
	public int getType() {
		return 0;
	}

	@Override
	public void setEvent(int event) {
		this.event = event;
	}

	@Override
	public void setEventTarget(String target) {
		this.eventTarget = target;
	}
}
