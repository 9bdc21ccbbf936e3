/*
 * An AbstractExchangeQueue whose give, take and getNextQueue each delegate to a lambda supplied at
 * construction.
 */
package com.talreza.sp.queue;

public class SimpleMemoryQueue extends AbstractExchangeQueue {
	ExchangeQueueConsumer consumer ;
	ExchangeQueueProducer producer ;
	ExchangeQueueNext     next ;
	
	public SimpleMemoryQueue(String name,ExchangeQueueProducer p,ExchangeQueueConsumer c,ExchangeQueueNext n) {
		super(name);
		setProducer(p);
		setConsumer(c);
		setNext(n);
	}
	
	/**
	 * This constructor leaves the name unset, so the stage uses a null queue name until setName is
	 * called.
	 */
	public SimpleMemoryQueue(ExchangeQueueProducer p,ExchangeQueueConsumer c,ExchangeQueueNext n) {
		setProducer(p);
		setConsumer(c);
		setNext(n);
	}

	public ExchangeQueueConsumer getConsumer() {
		return consumer;
	}

	public void setConsumer(ExchangeQueueConsumer consumer) {
		this.consumer = consumer;
	}

	public ExchangeQueueProducer getProducer() {
		return producer;
	}

	public void setProducer(ExchangeQueueProducer producer) {
		this.producer = producer;
	}

	public ExchangeQueueNext getNext() {
		return next;
	}

	public void setNext(ExchangeQueueNext next) {
		this.next = next;
	}

	/**
	 * The producer, consumer and next delegates must all be set before the stage's threads start.
	 */
	@Override
	public Object take(Object object) {
		return getConsumer().consume(object);
	}

	@Override
	public Object give(Object object) {
		return getProducer().produce(object);
	}

	@Override
	public String getNextQueue() {
		return getNext().next();
	}
	/**
	 * Builds one instance whose lambdas all return null and starts no threads.
	 */
	public static void main(String args[]) {
		new SimpleMemoryQueue((p)->{return null;},(c)->{return null;},()->{return null;});
	}

}
