/*
 * Produces one item per producer tick; a null result enqueues nothing.
 */
package com.talreza.sp.queue;

@FunctionalInterface
public interface ExchangeQueueProducer {
	public Object produce(Object object);
}
