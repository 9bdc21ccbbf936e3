package com.talreza.kronos.impl;

import com.talreza.container.common.SpringContainerHelper;
import com.talreza.kronos.Bot;
import com.talreza.kronos.BotActEvent;
import com.talreza.kronos.BotCharacterWithIntent;
import com.talreza.kronos.BotSayEvent;
import com.talreza.kronos.BotTalkType;
import com.talreza.kronos.Container;
import com.talreza.kronos.business.IService;
import com.talreza.sp.clark.util.Utils;
import com.talreza.sp.queue.AbstractExchangeQueue;
import com.talreza.sp.queue.MultiQueue;
import com.talreza.sp.queue.MultiVisitorQueue;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ScheduledExecutorService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Base bot that takes asks from its container's ask queue, lets the subclass pick a BEHAVIOR, and
 * dispatches to act, say or answer. Subclasses supply getMyAnswer, getMyDecide and getMySay.
 */
public abstract class AbstractBotImpl implements Bot {
	static final Logger logger = LoggerFactory.getLogger(AbstractBotImpl.class);
	
	Container container;
	BotSayEvent botSayEvent;
	BotActEvent botActEvent;
	BotTalkType botTalkType;
	BotCharacterWithIntent botCharacterWithIntent;
	AbstractExchangeQueue askQueue;
	ScheduledExecutorService askConsumer;
	
	/**
	 * For bots loaded by ServiceLoader from a container's bot folder: the container sets itself
	 * through setContainer, and start() builds the ask queue.
	 */
	public AbstractBotImpl() {
	}

	public AbstractBotImpl(Container container, BotSayEvent sayEvent, BotActEvent actEvent, BotTalkType type, BotCharacterWithIntent intent) {
		setContainer(container);
		setBotSayEvent(sayEvent);
		setBotActEvent(actEvent);
		setBotTalkType(type);
		setBotCharacterWithIntent(intent);
		// initQueue reads getContainer(), so the container must be set before this call; a null
		// container fails here with NullPointerException.
		initQueue();
		
	}

	public void initQueue() {
		// initialize ask queue whose consumer hands each message to listen()
		askQueue = new AbstractExchangeQueue(getContainer().getAskQueueName()) {
			// Consumer callback. Payloads that are not a Map are passed through untouched.
			// Exceptions from listen are logged and swallowed so one bad message does not stop
			// consumption.
			public Object take(Object object) {
				try {
					if(object instanceof Map)
						AbstractBotImpl.this.listen((Map<String, Object>) object);
				} catch (Exception e) {
					logger.error(e.toString(), e);
				}
				return object;
			}
			public Object give(Object object) {
				return null;
			}
			public String getNextQueue() { return null; }	
		};
		setAskQueue(askQueue);
	}


	public AbstractExchangeQueue getAskQueue() {
		return askQueue;
	}


	public void setAskQueue(AbstractExchangeQueue askQueue) {
		this.askQueue = askQueue;
	}

	/**
	 * Returns null when cloning is not supported, so callers must check. Object.clone copies field
	 * references, so a copy shares askQueue and the events with this bot.
	 */
	public Bot clone() {
        try {
        	return (Bot)super.clone();
        } catch (CloneNotSupportedException e) {
        	logger.debug("Cloning not allowed.");
            return null;
        }
	}
	
	public void start() {
		try {
			if(this.askQueue == null) initQueue();
			// Fixed settings: one consumer, consume time 3000 ms, at most 10 messages per fetch.
			// Start failures are logged, not rethrown.
			this.askQueue.setConsumerCount(1);
			this.askQueue.setConsumeTime(3000L);
			this.askQueue.setMaxFetchCount(10L);
			this.askConsumer = MultiVisitorQueue.getInstance().startConsumer(this.askQueue);
		}catch (Exception e) {
			logger.error(e.toString(), e);
		}
	}
	
	
	public Object status() {
		StringBuilder sb = new StringBuilder();
		sb.append("Bot's container is "+getContainer().getContainerName()).append("\n");
		sb.append("Bot's askQueueName is "+getContainer().getAskQueueName()).append("\n");
		
		getAskQueue().status();
		
		return sb.toString();
	}

	
	/**
	 * Stops the consumer pool that start() began, and no other; the bot starts no producer or
	 * status pool.
	 */
	public void stop() {
		if(askConsumer != null) askConsumer.shutdown();
	}
	

	
	/**
	 * Handles one ask. ACT_SAY runs act before say, and any unlisted behavior falls back to say.
	 * The same map is returned.
	 */
	public Map<String, Object> listen(Map<String, Object> object) throws Exception {
		// listen a ask and transform to action & say to answer queue
		logger.info("I(Bot) heard your ask : {} ", object);
		// Asks this bot is not interested in are put back on its own ask queue, so they stay
		// available to that queue's consumers.
		if(interest(object)) {
			BEHAVIOR behavior = think(object);
			if(behavior == BEHAVIOR.ACT) {
				act(object);
			}
			else if(behavior == BEHAVIOR.SAY) {
				say(object);
			}
			else if(behavior == BEHAVIOR.ANSWER) {
				answer(object);
			}
			else if(behavior == BEHAVIOR.ACT_SAY) {
				act(object);
				say(object);
			}
			else {
				say(object);
			}
			
		}
		else {
			// not interested: put the ask back on the ask queue
			MultiQueue.getInstance().getQueue(getContainer().getAskQueueName()).put(object);
		}
		return object;
	}
	
    /**
     * The reply map is built from the ask and the answer text. Failures in getMyAnswer or the put
     * are logged and swallowed, and then nothing reaches the answer queue.
     */
    private void answer(Map<String, Object> object) {
		try {
			String strAnswer = this.getMyAnswer(object);
			
			// answer to next answer of exchange queue.
			MultiQueue.getInstance().getQueue(getContainer().getAnswerQueueName()).put(Utils.getChatMap(object, strAnswer));
		} catch (Exception e) {
			logger.error(e.toString(), e);
		}
		
	}

    
	/**
	 * Whether this bot takes the ask; by default it takes every ask.
	 */
	public boolean interest(Map<String, Object> object) {
		return true;
	}

	/**
	 * A plain sentence is heard as an ask whose MY_THOUGHT is the sentence.
	 */
	public String listen(String somethingSaid) throws Exception {
		Map<String, Object> object = new HashMap<String, Object>();
		object.put("MY_THOUGHT", somethingSaid);
		listen(object);
		return somethingSaid;
	}

	public String say() throws Exception {
		return null;
	}

	public void act() throws Exception {
	}

	public void think() {
	}

	public BEHAVIOR think(Map<String, Object> object) throws Exception {
		return this.getMyDecide(object);
	}
	
	/**
	 * The say callback runs before getMySay on the same map. A null say event skips only the
	 * callback. A non-null say goes to the container's answer queue.
	 */
	public Map<String, Object> say(Map<String, Object> object) throws Exception {
		if(this.getBotSayEvent() != null){
			// call EventCallBack method.
			getBotSayEvent().getBotEventCallBack().callback(object);
		}
		Map<String, Object> said = getMySay(object);
		if(said != null) MultiQueue.getInstance().getQueue(getContainer().getAnswerQueueName()).put(said);
		return said;
	}
	
	
	/**
	 * Services are looked up by the concrete subclass's simple name, so renaming a subclass
	 * changes which services run. They run before the act callback, and an exception from one
	 * stops the rest and propagates.
	 */
	public void act(Map<String, Object> object) throws  Exception{
		// call the services registered under this bot's class name.
		List<IService> services = SpringContainerHelper.getServices(this.getClass().getSimpleName());
		if(services != null && services.size() > 0){
			for(IService s: services){
				s.execute(object);
			}
		}
		
		// user-customing method.
		if(this.getBotActEvent() != null){
			// call EventCallBack method.
			this.getBotActEvent().getBotEventCallBack().callback(object);
		}
		
	}
	
	public abstract String getMyAnswer(Map<String, Object> object) throws Exception;
	public abstract BEHAVIOR getMyDecide(Map<String, Object> object) throws Exception;
	public abstract Map<String, Object> getMySay(Map<String, Object> object) throws Exception;

	public Container getContainer() {
		return this.container;
	}

	public void setContainer(Container container) {
		this.container = container;
	}

	public BotSayEvent getBotSayEvent() {
		return this.botSayEvent;
	}

	public void setBotSayEvent(BotSayEvent botSayEvent) {
		this.botSayEvent = botSayEvent;
	}

	public BotActEvent getBotActEvent() {
		return this.botActEvent;
	}

	public void setBotActEvent(BotActEvent botActEvent) {
		this.botActEvent = botActEvent;
	}

	public BotTalkType getBotTalkType() {
		return this.botTalkType;
	}

	public void setBotTalkType(BotTalkType botTalkType) {
		this.botTalkType = botTalkType;
	}

	public BotCharacterWithIntent getBotCharacterWithIntent() {
		return this.botCharacterWithIntent;
	}

	public void setBotCharacterWithIntent(BotCharacterWithIntent botCharacterWithIntent) {
		this.botCharacterWithIntent = botCharacterWithIntent;
	}
	
	

	
}
