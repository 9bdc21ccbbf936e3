/*
 * Keeps a ReactMap of current date and time fields and refreshes it from a java.util.Timer.
 * newTimer must run first: it creates the Timer, the container map and the ReactMap, registers a
 * callback with the CURRENT_TIME key that calls the injected worker and sends a copy of the map to
 * each registered container, and fills the fields once. start then schedules putDefault every
 * period milliseconds, and stop cancels the Timer.
 */
package com.talreza.kronos.common;

import com.talreza.kronos.Container;
import com.talreza.kronos.business.util.MapUtil;
import com.talreza.kronos.multi.Shutdown;
import com.talreza.kronos.multi.Startup;
import com.talreza.kronos.multi.Worker;
import com.talreza.kronos.socialproject.observe.ReactMap;
import com.talreza.kronos.socialproject.observe.ReactMapFactory;
import com.talreza.sp.clark.util.DateUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SocialProjectTimer {

	static Logger logger = LoggerFactory.getLogger(SocialProjectTimer.class);

	/**
	 * Indexed by Calendar.DAY_OF_WEEK minus one, so index 0 is Sunday and index 6 is Saturday.
	 */
	String[] day = new String[] { "일", "월", "화", "수", "목", "금", "토" };

	public static String CURRENT_TIME = "CURRENT_TIME";
	public static String CURRENT_DAY = "CURRENT_DAY";
	public static String CURRENT_YEAR = "CURRENT_YEAR";
	public static String CURRENT_HOUR = "CURRENT_HOUR";
	public static String CURRENT_MIN = "CURRENT_MIN";
	public static String CURRENT_MONTH = "CURRENT_MONTH";
	public static String CURRENT_SEC = "CURRENT_SEC";

	public static String CURRENT_IS_HOLIDAY = "CURRENT_IS_HOLIDAY";
	public static String CURRENT_IS_WORK_TIME = "CURRENT_IS_WORK_TIME";

	Map<String, Container> containerMap;

	ReactMap reactMap;

	/**
	 * Static, so one lock object is shared by every subclass, including GlobalTimer's singleton
	 * creation.
	 */
	static Object lock = new Object();

	/**
	 * Milliseconds; start uses it as both the first delay and the repeat interval.
	 */
	long period = 1000l;

	Timer timer;

	public void addContainer(Container container) {
		// Keyed by container name, so adding a second container with the same name replaces the
		// first.
		containerMap.put(container.getContainerName(), container);
	}

	public long getPeriod() {
		return period;
	}

	public void setPeriod(long period) {
		this.period = period;
	}

	public void start() {
		// Fixed-delay repetition: the first run comes one period after start, not immediately.
		// Exceptions are caught inside run because an uncaught one would end the Timer thread and
		// stop all later ticks.
		timer.schedule(new TimerTask() {

			@Override
			public void run() {
				try {
					putDefault();
					logger.debug("Timer Map send {} ", reactMap);

				} catch (Exception e) {
					logger.error(e.toString(), e);
				}
			}

		}, getPeriod(), getPeriod());
	}

	public void putDefault() {
		reactMap.put(CURRENT_DAY, getDayOfWeek());
		reactMap.put(CURRENT_HOUR, getHour());
		reactMap.put(CURRENT_IS_HOLIDAY, isHoliday() + "");
		reactMap.put(CURRENT_MIN, getMin());
		reactMap.put(CURRENT_MONTH, DateUtil.getDateTime("MM"));
		reactMap.put(CURRENT_SEC, DateUtil.getDateTime("ss"));
		reactMap.put(CURRENT_YEAR, DateUtil.getDateTime("yyyy"));
		reactMap.put(CURRENT_IS_WORK_TIME, (!isTooLateOrEarly()) + "");
		// CURRENT_TIME is written last, after the other fields for this tick, so anything reacting
		// to that key can read the other fields already updated.
		reactMap.put(CURRENT_TIME, DateUtil.getDateTime());
	}

	public void stop() {
		// A cancelled Timer cannot be scheduled again, so calling start after stop throws
		// IllegalStateException.
		timer.cancel();
		logger.debug("Global timer is stopped");
	}

	private boolean isTooLateOrEarly() {

		Date d = new Date(System.currentTimeMillis());

		Calendar c = Calendar.getInstance();
		c.setTime(d);

		// Work time is hours 9 through 18 inclusive: at 18:59 the hour is 18 and this returns
		// false, while at 19:00 it returns true.
		if (c.get(Calendar.HOUR_OF_DAY) > 18 || c.get(Calendar.HOUR_OF_DAY) < 9)
			return true;
		else
			return false;
	}

	private boolean isHoliday() {

		// Only Saturday and Sunday count; no calendar of public holidays is consulted.
		if ("토".equals(getDayOfWeek()) || "일".equals(getDayOfWeek()))
			return true;
		else
			return false;
	}

	private String getHour() {

		Date d = new Date(System.currentTimeMillis());

		Calendar c = Calendar.getInstance();
		c.setTime(d);

		SimpleDateFormat hourFormat = new SimpleDateFormat("HH");

		String hour = hourFormat.format(d);

		return hour;
	}

	private String getMin() {

		Date d = new Date(System.currentTimeMillis());

		Calendar c = Calendar.getInstance();
		c.setTime(d);

		SimpleDateFormat minFormat = new SimpleDateFormat("mm");

		String min = minFormat.format(d);

		return min;
	}

	private String getDayOfWeek() {

		Date d = new Date(System.currentTimeMillis());

		Calendar c = Calendar.getInstance();
		c.setTime(d);

		return day[c.get(Calendar.DAY_OF_WEEK) - 1];
	}

	public void put(String key, Object object) {
		this.reactMap.put(key, object);
	}

	public ReactMap getReactMap() {
		return reactMap;
	}

	public void setReactMap(ReactMap reactMap) {
		this.reactMap = reactMap;
	}

	public void newTimer(Startup startup, Shutdown shutdown, Worker worker) {
		timer = new Timer();
		containerMap = new HashMap<>();
		try {
			reactMap = ReactMapFactory.create(startup, shutdown);

			// 매개변수 m은 날짜 정보가 담긴 map
			reactMap.attach(m -> {
				// 주입된 워커 호출
				if (worker != null) {
					worker.exe(reactMap);
				}

				// 등록된 컨테이너가 있으면 call.
				if (containerMap != null && containerMap.size() > 0) {
					// Each container gets its own clone, and a failing container is logged without
					// stopping the loop over the rest.
					containerMap.forEach((n, c) -> {
						try {
							// reactMap 복제본을 컨테이너 group으로 비동기 전달
							c.asyncCallContainer(c.getContainerGroup(n), MapUtil.cloneMap(reactMap));
						} catch (Exception e1) {
							logger.error(e1.toString(), e1);
						}

					});
				}
				return null;
			}, new String[] { CURRENT_TIME });

			reactMap.setRepeatWork(true);

			// Fills the date fields once, so the map is populated before the first scheduled tick.
			putDefault();
		} catch (Exception e1) {
			logger.error(e1.toString(), e1);
		}
	}
}
