package com.talreza.kronos;

public interface ContainerEvent {
	/**
	 * Codes 1 to 7 follow the same order as the first seven BotEvent.EVENT values, which count
	 * from 0. For example, CONTAINER_LOCK_WAIT is 7 and BOT_LOCK_WAIT has ordinal 6.
	 */
	final int CONTAINER_START = 1;
	final int CONTAINER_STOP = 2;
	final int CONTAINER_STARTING = 3;
	final int CONTAINER_STOPPING = 4;
	final int CONTAINER_LOCK_AQUIRED = 5;
	final int CONTAINER_LOCK_LOST = 6;
	final int CONTAINER_LOCK_WAIT = 7;
	/**
	 * @return Returns the event.
	 */
	public int getEvent();
	/**
	 * @return Returns the eventTarget.
	 */
	public String getEventTarget();
	/**
	 * @return Returns the type.
	 */
	public int getType();

	/**
	 * @param event The event to set.
	 */
	public void setEvent(int event) ;

	/**
	 * @param eventTarget The eventTarget to set.
	 */
	public void setEventTarget(String eventTarget) ;
}
