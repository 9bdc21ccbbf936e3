/*
 * Abstract bot base that routes questions and answers through two exchange queues and a say queue
 * held in MultiQueue. The ask queue's take passes each String it receives to listen, which puts it
 * on the say queue named after the runtime class. The answer queue's give calls say, which pulls
 * the next message from that say queue and hands it to the subclass's answer. The constructor
 * builds both queues from the container's queue names, start configures and starts them, and stop
 * stops them.
 */
package com.talreza.kronos.impl;

import com.talreza.kronos.Bot;
import com.talreza.kronos.BotActEvent;
import com.talreza.kronos.BotCharacterWithIntent;
import com.talreza.kronos.BotSayEvent;
import com.talreza.kronos.BotTalkType;
import com.talreza.kronos.Container;
import com.talreza.sp.queue.AbstractExchangeQueue;
import com.talreza.sp.queue.MultiQueue;

import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class BotImpl implements Bot {
	/**
	 * Static and package-visible, so the anonymous queue classes below log through BotImpl.logger.
	 */
	static final Logger logger = LoggerFactory.getLogger(BotImpl.class);
	Container container;

	// event listener
	BotSayEvent botSayEvent;

	// event listener
	BotActEvent botActEvent;
	// Defines Bot's talk type, conservative, cautious, talkative.
	BotTalkType botTalkType;
	// Intention of Manipulation of Bot.
	BotCharacterWithIntent botCharacterWithIntent;

	/**
	 * Only take does work on this queue; its give and getNextQueue return null.
	 */
	AbstractExchangeQueue askQueue;
	AbstractExchangeQueue answerQueue;

	public BotImpl(Container container, BotSayEvent sayEvent, BotActEvent actEvent, BotTalkType botTalkType,
			BotCharacterWithIntent botCharacterWithIntent) {
		// The setters must run before the queues are built, because the queue names are read
		// through getContainer(); a null container throws NullPointerException here in the
		// constructor.
		setContainer(container);
		setBotSayEvent(sayEvent);
		setBotActEvent(actEvent);
		setBotTalkType(botTalkType);
		setBotCharacterWithIntent(botCharacterWithIntent);
		// you must use String Object for queue object.
		askQueue = new AbstractExchangeQueue(getContainer().getAskQueueName()) {
			@Override
			public Object take(Object object) {
				// Objects that are not Strings are skipped but still returned unchanged; an
				// exception from listen is logged and swallowed, so take still returns the object.
				if (object instanceof String) {
					try {
						BotImpl.this.listen((String) object);
					} catch (Exception e) {
						BotImpl.logger.error(e.toString(), e);
					}
				}

				return object;
			}

			@Override
			public Object give(Object object) {
				return null;
			}

			@Override
			public String getNextQueue() {
				return null;
			}

		};

		answerQueue = new AbstractExchangeQueue(getContainer().getAnswerQueueName()) {
			@Override
			public Object take(Object object) {

				return null;
			}

			@Override
			public Object give(Object object) {
				// Any Map triggers one say call, and its contents are not read; the answer is
				// returned, while a non-Map or a failure in say or answer yields null.
				if (object instanceof Map<?, ?>) {
					try {
						return BotImpl.this.say();
					} catch (Exception e) {
						BotImpl.logger.error(e.toString(), e);
					}
				}
				return null;
			}

			@Override
			public String getNextQueue() {
				return null;
			}

		};

	}

	public AbstractExchangeQueue getAskQueue() {
		return askQueue;
	}

	public void setAskQueue(AbstractExchangeQueue askQueue) {
		this.askQueue = askQueue;
	}

	public AbstractExchangeQueue getAnswerQueue() {
		return answerQueue;
	}

	public void setAnswerQueue(AbstractExchangeQueue answerQueue) {
		this.answerQueue = answerQueue;
	}

	@Override
	public Bot clone() {
		try {
			// Object.clone makes a shallow copy, so the clone shares the container, listeners and
			// both queue objects with this bot; if CloneNotSupportedException is thrown, null is
			// returned.
			return (Bot) super.clone();
		} catch (CloneNotSupportedException e) {
			logger.debug("Cloning not allowed.");
		}
		return null;
	}

	@Override
	public void start() {
		try {
			// ask 3 Seconds
			// this definition is basic implementation, you may change this
			// definition.
			askQueue.setConsumerCount(1);
			askQueue.setConsumeTime(3000);
			askQueue.setMaxFetchCount(10);
			askQueue.startConsumer();

			// The answer side mirrors the ask side with one producer; since one try covers both,
			// an exception while starting the ask consumer skips all answer queue setup.
			answerQueue.setProducerCount(1);
			answerQueue.setProduceTime(3000);
			answerQueue.setMaxFetchCount(10);
			answerQueue.startProducer();
		} catch (Exception e) {
			logger.error(e.toString(), e);
		}
	}

	public String getSayQueueName() {
		// Queue names come from the runtime class, so every instance of one subclass shares a say
		// queue; for a subclass com.x.EchoBot this gives "com.x.EchoBot.say.queue".
		return this.getClass().getName() + ".say.queue";
	}

	public String getActQueueName() {
		return this.getClass().getName() + ".act.queue";
	}

	public String getThinkQueueName() {
		return this.getClass().getName() + ".think.queue";
	}

	@Override
	public Object status() {
		return null;
	}

	@Override
	public void stop() {
		// The answer queue is stopped before the ask queue.
		getAnswerQueue().stop();
		getAskQueue().stop();
	}

	@Override
	public String listen(String object) throws Exception {

		// Returns its input unchanged after queuing it for say.
		MultiQueue.getInstance().getQueue(getSayQueueName()).put(object);
		return object;
	}

	@Override
	public String say() throws Exception {
		// The cast is why queued objects must be Strings; any other element throws
		// ClassCastException, which the answer queue's give catches and logs.
		String message = (String) MultiQueue.getInstance().getQueue(getSayQueueName()).get();
		return answer(message);
	}

	@Override
	public void act() throws Exception {
	}

	@Override
	// Let's describe yourself
	public void think() {
	}

	/**
	 * Answer the question.
	 * 
	 * @param message
	 *            the question
	 * @return the answer
	 */
	abstract public String answer(String message) throws Exception;

	@Override
	public Container getContainer() {
		return container;
	}

	@Override
	public void setContainer(Container container) {
		this.container = container;
	}

	@Override
	public BotSayEvent getBotSayEvent() {

		return botSayEvent;
	}

	public void setBotSayEvent(BotSayEvent botSayEvent) {
		this.botSayEvent = botSayEvent;
	}

	@Override
	public BotActEvent getBotActEvent() {
		return botActEvent;
	}

	public void setBotActEvent(BotActEvent botActEvent) {
		this.botActEvent = botActEvent;
	}

	@Override
	public BotTalkType getBotTalkType() {
		return botTalkType;
	}

	public void setBotTalkType(BotTalkType botTalkType) {
		this.botTalkType = botTalkType;
	}

	@Override
	public BotCharacterWithIntent getBotCharacterWithIntent() {
		return botCharacterWithIntent;
	}

	public void setBotCharacterWithIntent(BotCharacterWithIntent botCharacterWithIntent) {
		this.botCharacterWithIntent = botCharacterWithIntent;
	}

}
