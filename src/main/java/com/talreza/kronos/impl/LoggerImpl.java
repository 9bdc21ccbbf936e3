/*
 * Forwards each message at the given level to a java.util.logging logger named after the runtime
 * class, so a subclass logs under its own name.
 */
package com.talreza.kronos.impl;

import com.talreza.kronos.ILogger;

import java.util.logging.Level;
import java.util.logging.Logger;

public class LoggerImpl implements ILogger {

	@Override
	public void log(Level logLevel, String message) {
		Logger.getLogger(getClass().getName()).log(logLevel, message);
	}
}
