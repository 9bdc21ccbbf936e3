/*
 * Function applied to each dequeued item; a non-null result is forwarded onward.
 */
package com.talreza.sp.queue;

@FunctionalInterface
public interface ExchangeQueueConsumer {
	public Object consume(Object object);
}
