/*
 * Adds an empty run() to the Kronos base for subclasses to override.
 */
package com.talreza.kronos.impl;

public abstract class AbstractRunnableKronos extends AbstractKronos {	
	public void run() {
	}
}
