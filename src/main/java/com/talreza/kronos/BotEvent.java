package com.talreza.kronos;

public interface BotEvent {
	/**
	 * getEvent returns this enum while setEvent takes an int. Ordinals run from 0 (BOT_START) to 8
	 * (BOT_SAY).
	 */
	public enum EVENT {
		/** 쓰레드(Bot) 시작 */
		BOT_START,
		/** 쓰레드(Bot) 종료 */
		BOT_STOP,
		/** 쓰레드(Bot)가 시작중 */
		BOT_STARTING,
		/** 쓰레드(Bot)가 종료중 */
		BOT_STOPPING,
		/** 락 획득 (분산 환경에서 Bot 시작 우선 순위) */
		BOT_LOCK_AQUIRED,
		/** 락 소실 (분산 환경에서 Bot 시작 우선 순위) */
		BOT_LOCK_LOST, 
		/** 락 대기 (분산 환경에서 Bot 시작 우선 순위) */
		BOT_LOCK_WAIT, 
		/** 듣는 쓰레드(Bot) */
		BOT_LISTEN,
		/** 말하는 쓰레드(Bot) */
		BOT_SAY
	}
	/**
	 * @return Returns the event.
	 */
	EVENT getEvent();
	/**
	 * @return Returns the eventTarget.
	 */
	String getEventTarget();
	/**
	 * @return Returns the type.
	 */
	int getType();

	/**
	 * @param event The event to set.
	 */
	void setEvent(int event);

	/**
	 * @param eventTarget The eventTarget to set.
	 */
	void setEventTarget(String eventTarget);
}
