/*
 * Supplies the next queue's name; null means consumed results stay unforwarded.
 */
package com.talreza.sp.queue;

@FunctionalInterface
public interface ExchangeQueueNext {
	public String next();
}
