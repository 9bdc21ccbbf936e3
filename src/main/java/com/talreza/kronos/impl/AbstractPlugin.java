package com.talreza.kronos.impl;

import com.talreza.kronos.Container;
import com.talreza.kronos.Plugin;

/**
 * Base of plugins: holds the container the plugin runs in and the plugin's name. A plugin jar in
 * a container's plugin folder lists its subclass in META-INF/services/com.talreza.kronos.Plugin;
 * plugin() and plugout() run around each call of the container.
 */
public abstract class AbstractPlugin implements Plugin {
	Container container;
	String name;

	@Override
	public Container getContainer() {
		return container;
	}

	@Override
	public void setContainer(Container container) {
		this.container = container;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * The name of the container the plugin runs in.
	 */
	public String getContainerName() {
		return getContainer() == null ? null : getContainer().getContainerName();
	}
}
