/*
 * Drives meeting events through the inherited map. start registers one Worker per meeting name,
 * each putting a fixed agenda text and logging it, then starts every queued scheduler. Schedulers
 * are queued beforehand by the append methods. Each one owns a single-thread executor that refills
 * its hour table daily and polls every minute, and when the current hour matches it puts the event
 * name as both key and value. appendNowSchedule makes that same put at once. stop and clear shut
 * the executors down, and monitor starts them again.
 */
package com.talreza.kronos.socialproject.observe.engine.meeting.impl;

import com.talreza.kronos.socialproject.engine.SPEngine;
import com.talreza.kronos.socialproject.observe.engine.EngineMapWorker;
import com.talreza.kronos.socialproject.observe.engine.meeting.MeetingEngine;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MeetingEngineImpl extends EngineMapWorker implements MeetingEngine {
	
	static Logger logger = LoggerFactory.getLogger(MeetingEngineImpl.class);
	
	/**
	 * Only schedulers present when monitor runs get started; ones appended later wait for another
	 * monitor call.
	 */
	List<EveryDaySchedulerPerHour> schedulers = new ArrayList<>();
	
	/**
	 * Null until setEngine is called.
	 */
	SPEngine spEngine;

	@Override
	public SPEngine getEngine() {
		return spEngine;
	}


	@Override
	public void setEngine(SPEngine spEngine) {
		// Registers this engine on the SPEngine before storing it; a null argument throws
		// NullPointerException here and leaves the field unchanged.
		spEngine.setMeetingEngine(this);
		this.spEngine = spEngine;
	}


	public List<EveryDaySchedulerPerHour> getSchedulers() {
		return schedulers;
	}

	public void setSchedulers(List<EveryDaySchedulerPerHour> schedulers) {
		// Replaces the list itself, so schedulers already running keep their executors while clear
		// and monitor see only the new list.
		this.schedulers = schedulers;
	}

	
	@Override
	public void start() {
		// Calling start again registers these Workers a second time and adds another refill and
		// poll task to each scheduler whose executor is still running.
		addEventListener("project.init.overview.meet", (map) ->{
			map.put("project.init.overview.meet.agenda", "프로젝트 최초 개요 회의");
			logger.debug("프로젝트 최초 개요 회의 입니다.");
			return map;
		})
		.addEventListener("project.rnr.plan.meet", (map) ->{
			map.put("project.rnr.plan.meet.agenda", "프로젝트 RNR 계획 회의");
			logger.debug("프로젝트 RNR 계획 회의 입니다.");
			return map;
		})
		.addEventListener("project.scope.plan.meet", (map) ->{
			map.put("project.scope.plan.meet.agenda", "프로젝트 범위 계획 회의");
			logger.debug("프로젝트 범위 계획 회의 입니다.");
			return map;
		})
		.addEventListener("project.risk.plan.meet", (map) ->{
			map.put("project.risk.plan.meet.agenda", "프로젝트 위험관리 계획 회의");
			logger.debug("프로젝트 위험관리 계획 회의 입니다.");
			return map;
		})
		.addEventListener("project.quality.plan.meet", (map) ->{
			map.put("project.quality.plan.meet.agenda", "프로젝트 품질관리 계획 회의");
			logger.debug("프로젝트 품질관리 계획 회의 입니다.");
			return map;
		})
		.addEventListener("project.communication.plan.meet", (map) ->{
			map.put("project.communication.plan.meet.agenda", "프로젝트 의사소통 관리 계획 회의");
			logger.debug("프로젝트 의사소통 관리 계획 회의 입니다.");
			return map;
		})
		.addEventListener("project.stakeholder.plan.meet", (map) ->{
			map.put("project.stakeholder.plan.meet.agenda", "프로젝트 이해관계자 관리 계획 회의");
			logger.debug("프로젝트 이해관계자 관리 계획 회의 입니다.");
			return map;
		})
		.addEventListener("project.cost.plan.meet", (map) ->{
			map.put("project.cost.plan.meet.agenda", "프로젝트 비용관리 계획 회의");
			logger.debug("프로젝트 비용관리 계획 회의 입니다.");
			return map;
		})
		.addEventListener("project.procure.plan.meet", (map) ->{
			map.put("project.procure.plan.meet.agenda", "프로젝트 구매관리 계획  회의");
			logger.debug("프로젝트 구매관리 계획 회의 입니다.");
			return map;
		})
		.addEventListener("project.issue.meet", (map) ->{
			map.put("project.issue.meet.agenda", "프로젝트 이슈 회의");
			logger.debug("프로젝트 이슈 회의 입니다.");
			return map;
		})
		.addEventListener("project.progress.report.meet", (map) ->{
			map.put("project.progress.report.meet.agenda", "프로젝트 진척 보고 회의");
			logger.debug("프로젝트 진척 보고 회의 입니다.");
			return map;
		})
		.addEventListener("project.start.report.meet", (map) ->{
			map.put("project.start.report.meet.agenda", "프로젝트 착수 회의");
			logger.debug("프로젝트 착수 회의 입니다.");
			return map;
		})
		.addEventListener("project.end.report.meet", (map) ->{
			map.put("project.end.report.meet.agenda", "프로젝트 종료 회의");
			logger.debug("프로젝트 종료 회의 입니다.");
			return map;
		})
		
		// just meeting
		.addEventListener("project.request.meet", (map) ->{
			map.put("project.request.agenda", "프로젝트 회의");
			logger.debug("프로젝트 회의 입니다.");
			return map;
		})
		
		
		;
		
		// monitor schedule
		monitor();
		
	}
	
	@Override
	public void monitor() {
		// Runs in list order. A scheduler that is already running gets extra refill and poll tasks
		// on its current executor, because Scheduler.monitor creates a new executor only after a
		// shutdown.
		getSchedulers().forEach(d -> {
			logger.debug(d.getEventName() + " is scheduled");
			d.monitor();
		});
	}
	@Override
	public void clear() {
		// Executors are shut down but the list keeps its schedulers; monitoring them again gives
		// each a new executor.
		getSchedulers().forEach(d ->{
			d.stop();
		});
	}
	
	@Override
	public void stop() {
		// Same as clear, so stopped schedulers stay listed and a later monitor restarts them.
		clear();
	}
	
	@Override
	public void appendNowSchedule(String eventName) {
		// Not scheduled: this is the same put a scheduler makes when its hour matches, done
		// immediately.
		put(eventName, eventName);
	}
	
	
	@Override
	public void appendSchedule(String eventName, int ...hour) {
		// Only hours 0 to 23 can ever match LocalDateTime.getHour. A duplicate hour puts twice in
		// one poll, and an empty list never fires.
		EveryDaySchedulerPerHour edsph = new EveryDaySchedulerPerHour();
		edsph.setEventName(eventName);
		
		for (int h : hour) {
			logger.debug("Request hour is : {}", h);
			edsph.getHours().add(h);
		};
		getSchedulers().add(edsph);
	}
	
	@Override
	public void appendSpecialDaySchedule(String eventName, int year, int month, int day, int ...hour) {
		// month is compared with getMonthValue, so it runs from 1 to 12.
		SpecialDayScheduler sds = new SpecialDayScheduler();
		sds.setYear(year);
		sds.setMonth(month);
		sds.setDay(day);
		sds.setEventName(eventName);
		for (int h : hour) {
			sds.getHours().add(h);
		}
		getSchedulers().add(sds);
	}
	
	@Override
	public void appendEveryWeekDaySchedule(String eventName, int weekDay, int ...hour) {
		// weekDay is compared with DayOfWeek.getValue, where 1 is Monday and 7 is Sunday.
		EveryWeekScheduler ews = new EveryWeekScheduler();
		ews.setWeekDay(weekDay);
		ews.setEventName(eventName);
		for (int h : hour) {
			ews.getHours().add(h);
		}
		getSchedulers().add(ews);
		
	}
	
	/**
	 * Fires only on one date. Its executor stops once the date has passed, or on that date once
	 * the table is empty. Example: hours [9] started on the date at 10:00 never fire, and the
	 * first poll after midnight stops it.
	 */
	class SpecialDayScheduler extends EveryDaySchedulerPerHour{
		int year;
		int month;
		int day;
		SpecialDayScheduler(){}
		public int getYear() {
			return year;
		}
		public void setYear(int year) {
			this.year = year;
		}
		public int getMonth() {
			return month;
		}
		public void setMonth(int month) {
			this.month = month;
		}
		public int getDay() {
			return day;
		}
		public void setDay(int day) {
			this.day = day;
		}
		@Override
		public void callWorker() {
			LocalDateTime now = LocalDateTime.now();
			// Dates pack as year*10000 + month*100 + day so integer order follows calendar order.
			// Example: year 1, month 12, day 31 gives 11231, which is less than year 2, month 1,
			// day 1, giving 20101.
			int target = getYear() * 10000 + getMonth() * 100 + getDay();
			int today = now.getYear() * 10000 + now.getMonthValue() * 100 + now.getDayOfMonth();
			if(target == today){
				super.callWorker();
				// stops once all of the day's hours have fired
				if(getTimeTable().isEmpty()) stop();
			} else if(target < today) {
				// the day is over; an hour missed on it never fires
				stop();
			}
		}
	}
	/**
	 * On other weekdays callWorker is skipped, so the table is left untouched until the daily
	 * refill replaces it.
	 */
	class EveryWeekScheduler extends EveryDaySchedulerPerHour{
		EveryWeekScheduler() {}
		int weekDay;
		public int getWeekDay() {
			return weekDay;
		}
		public void setWeekDay(int weekDay) {
			this.weekDay = weekDay;
		}
		@Override
		public void callWorker() {
			if(getWeekDay() == LocalDateTime.now().getDayOfWeek().getValue()) {
				super.callWorker();
			}
		}
		
	}
	/**
	 * Base of all three scheduler kinds. As an inner class, its put goes to the enclosing engine's
	 * map.
	 */
	class EveryDaySchedulerPerHour extends Scheduler{
		EveryDaySchedulerPerHour(){}
		String eventName;
		public String getEventName() {
			return eventName;
		}
		public void setEventName(String eventName) {
			this.eventName = eventName;
		}
		@Override
		public void monitor() {
			// Must be set before super.monitor schedules it, since a null task makes
			// scheduleAtFixedRate throw NullPointerException. The lambda calls callWorker
			// virtually, so subclass overrides run.
			setRunnable(() -> {
				callWorker();
			});
			super.monitor();
		}
		public void callWorker() {
			// hours that fired are dropped so each one triggers once a day
			List<Integer> removeList = new ArrayList<>();
			
			// Example: a table of [9, 14] polled at 14:05 puts once and leaves [9], so the 14:06
			// poll and later ones in that hour put nothing.
			for(int i = 0; i < getTimeTable().size(); i++) {
				int h = getTimeTable().get(i);
				if(h == LocalDateTime.now().getHour()) {
					logger.debug("Worker start");
					put(getEventName(), getEventName());
					removeList.add(h);
				}else {
					logger.debug("Worker does not start schedule[{}][{}] vs current[{}]", h, getTimeTable(), LocalDateTime.now().getHour());
				}
			}
			// Removal waits until the loop ends; removing inside the index loop would shift later
			// entries down and skip one.
			removeList.forEach(hour -> {
				// hour is a boxed Integer, so this calls List.remove(Object) and drops the first
				// equal value, not the element at that index.
				getTimeTable().remove(hour);
			});
		}
	}
	
	/**
	 * Fields are changed by monitor on the caller's thread and by refill and poll tasks on the
	 * executor's thread.
	 */
	class Scheduler {
		/**
		 * Records state only; neither monitor nor stop checks it.
		 */
		boolean isRunning = false; 
		/**
		 * Refill and polling both run on schedulerService's one thread (see monitor); its
		 * non-daemon thread keeps the JVM alive until stop().
		 */
		ScheduledExecutorService schedulerService = Executors.newScheduledThreadPool(1);;
		
		Runnable runnable;
		
		/**
		 * The configured hours. Refills copy from this list, and nothing in this class removes
		 * from it.
		 */
		List<Integer> hours = new ArrayList<>();
		
		/**
		 * Replaced by a fresh copy on each refill; callWorker removes hours from it as they fire.
		 */
		List<Integer> timeTable = new ArrayList<>();
		
		public Scheduler() {
		}

		public List<Integer> getTimeTable() {
			return timeTable;
		}

		public void setTimeTable(List<Integer> timeTable) {
			this.timeTable = timeTable;
		}

		public List<Integer> getHours() {
			return hours;
		}

		public void setHours(List<Integer> hours) {
			this.hours = hours;
		}

		public Runnable getRunnable() {
			return runnable;
		}

		public void setRunnable(Runnable runnable) {
			this.runnable = runnable;
		}

		public boolean isRunning() {
			return isRunning;
		}
		public void setRunning(boolean isRunning) {
			this.isRunning = isRunning;
		}

		public void monitor() {
			// Refill runs now and every 24 hours from the monitor() call, not at midnight, and
			// copies hours so removals leave them intact. Example: started at 10:30 with hours
			// [14], the 14:00 poll fires and removes 14, and the next 10:30 refill restores it.
			// It shares the polling thread and is queued first, so it runs before any poll due at
			// the same time, the first poll included.
			if(schedulerService.isShutdown()) schedulerService = Executors.newScheduledThreadPool(1);
			schedulerService.scheduleAtFixedRate(() -> {
				logger.debug("TimeTable is started...");
				this.setTimeTable(new ArrayList<>());
				getHours().forEach(hour -> {
					getTimeTable().add(hour);
				});
			}, 0, 1, TimeUnit.DAYS);
			
			// Polls start at once and repeat every minute, so the first poll within a matching
			// hour consumes it. By ScheduledExecutorService rules, an exception escaping a poll
			// cancels all later polls.
			schedulerService.scheduleAtFixedRate(getRunnable(), 0, 1, TimeUnit.MINUTES);
			 
			setRunning(true);
		}
		
		public void stop() {
			// With the default policy, shutdown cancels both periodic tasks; a poll already
			// running finishes first.
			schedulerService.shutdown();
			setRunning(false);
		}
		
	}
	
	
	
	
	/**
	 * No schedules are appended, so monitor starts nothing and only the Workers get registered.
	 */
	public static void main(String[] args) {

		MeetingEngine me = new MeetingEngineImpl();
		me.start();
		
	}
	
	
	
	
}
