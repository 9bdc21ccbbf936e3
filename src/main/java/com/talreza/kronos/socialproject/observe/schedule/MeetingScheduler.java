/*
 * Runs hour-based event triggers: each appended scheduler, once monitored, checks the clock every
 * minute and, when the current hour equals one of its hours, puts the event name into a MapWorker
 * as both key and value. The append methods build a scheduler from the worker held at that moment,
 * so a worker must be set before the plain overloads are used. The every-day, weekday and
 * single-date variants differ only in the date test around the hourly check, and monitor() and
 * clear() start or stop all of them together.
 */
package com.talreza.kronos.socialproject.observe.schedule;

import com.talreza.kronos.socialproject.observe.MapWorker;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MeetingScheduler {

	static Logger logger = LoggerFactory.getLogger(MeetingScheduler.class);

	/**
	 * Holds every scheduler added by the append methods; monitor() and clear() act on this list,
	 * so replacing it through setSchedulers drops the old entries from both.
	 */
	List<EveryDaySchedulerPerHour> schedulers = new ArrayList<>();

	/**
	 * Default worker copied into each scheduler at append time; changing it later leaves
	 * schedulers already created unchanged.
	 */
	MapWorker mapWorker;

	public MapWorker getMapWorker() {
		return mapWorker;
	}

	public void setMapWorker(MapWorker mapWorker) {
		this.mapWorker = mapWorker;
	}

	public List<EveryDaySchedulerPerHour> getSchedulers() {
		return schedulers;
	}

	public void setSchedulers(List<EveryDaySchedulerPerHour> schedulers) {
		this.schedulers = schedulers;
	}

	public void monitor() {
		// Starts each scheduler's executors; calling this twice adds a second pair of periodic
		// tasks to the same scheduler.
		getSchedulers().forEach(d -> {
			logger.debug(d.getEventName() + " is scheduled");
			d.monitor();
		});
	}
	
	public void clear(){
		// Shuts down each scheduler's executors but keeps them in the list, so a later monitor()
		// restarts them with fresh executors.
		getSchedulers().forEach(d->{
			d.stop();
		});
	}

	/**
	 * Replaces the shared worker first, so it also becomes the default for later appends that take
	 * no worker argument.
	 */
	public void appendSchedule(String eventName, MapWorker worker, int... hour) {
		setMapWorker(worker);
		appendSchedule(eventName, hour);
	}

	public void appendSpecialDaySchedule(String eventName, MapWorker worker, int year, int month, int day, int... hour) {
		setMapWorker(worker);
		appendSpecialDaySchedule(eventName, year, month, day, hour);
	}

	public void appendEveryWeekDaySchedule(String eventName, MapWorker worker, int weekDay, int... hour) {
		setMapWorker(worker);
		appendEveryWeekDaySchedule(eventName, weekDay, hour);
	}

	public void appendSchedule(String eventName, int... hour) {
		EveryDaySchedulerPerHour edsph = new EveryDaySchedulerPerHour();
		edsph.setEventName(eventName);
		edsph.setMapWorker(mapWorker);
		for (int h : hour) {
			logger.debug("Request hour is : {}", h);
			edsph.getHours().add(h);
		}
		getSchedulers().add(edsph);
	}
	
	public void appendSpecialDaySchedule(String eventName, int year, int month, int day, int... hour) {
		SpecialDayScheduler sds = new SpecialDayScheduler();
		sds.setYear(year);
		sds.setMonth(month);
		sds.setDay(day);
		sds.setEventName(eventName);
		sds.setMapWorker(mapWorker);
		for (int h : hour) {
			sds.getHours().add(h);
		}
		getSchedulers().add(sds);
	}

	public void appendEveryWeekDaySchedule(String eventName, int weekDay, int... hour) {
		EveryWeekScheduler ews = new EveryWeekScheduler();
		ews.setWeekDay(weekDay);
		ews.setEventName(eventName);
		ews.setMapWorker(mapWorker);
		for (int h : hour) {
			ews.getHours().add(h);
		}
		getSchedulers().add(ews);
	}

	/**
	 * Fires only on one calendar date, with month 1 to 12 and day of month as LocalDateTime
	 * reports them.
	 */
	class SpecialDayScheduler extends EveryDaySchedulerPerHour {
		int year;
		int month;
		int day;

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

		public void callWorker() {
			if(getYear() == LocalDateTime.now().getYear()) {
				if(getMonth() == LocalDateTime.now().getMonthValue()) {
					if(getDay() == LocalDateTime.now().getDayOfMonth()) {
						super.callWorker();
						
						// stop once no scheduled hour is left for today
						int currentHour = LocalDateTime.now().getHour();
						// Example: hours [9, 20] on the set date; at 09:00 the check sees 20 > 9
						// and keeps running, and at 20:00 the worker fires for 20, after which
						// every hour is <= 20, so the executors shut down.
						if (getHours().stream().allMatch(h -> h <= currentHour)) {
							stop();
						}
					}
				}
			}
			
		}
		
		
	}

	class EveryWeekScheduler extends EveryDaySchedulerPerHour {
		int weekDay;

		public int getWeekDay() {
			return weekDay;
		}

		public void setWeekDay(int weekDay) {
			this.weekDay = weekDay;
		}

		public void callWorker() {
			// weekDay uses ISO numbering, 1 for Monday to 7 for Sunday.
			if (getWeekDay() == LocalDateTime.now().getDayOfWeek().getValue()) {
				super.callWorker();
			}
		}
	}

	class EveryDaySchedulerPerHour extends Scheduler {

		MapWorker mapWorker;
		String eventName;

		public String getEventName() {
			return eventName;
		}

		public void setEventName(String eventName) {
			this.eventName = eventName;
		}

		public MapWorker getMapWorker() {
			return mapWorker;
		}

		public void setMapWorker(MapWorker mapWorker) {
			this.mapWorker = mapWorker;
		}

		public void monitor() {
			setRunnable(() -> {
				// Inside the lambda, this is the scheduler itself, the same lock the daily refill
				// in Scheduler.monitor() takes, so a check never sees a half-rebuilt time table.
				synchronized (this) {
					callWorker();
				}
			});

			// setRunnable must come before this call because Scheduler.monitor() hands
			// getRunnable() to the executor.
			super.monitor();
		}

		public void callWorker() {
			List<Integer> removeList = new ArrayList<>();
			logger.debug("scheduler time is " + getHours());
			// Reads the time table rather than hours, so an hour that already fired today is gone
			// and the per-minute runs for the rest of that hour do nothing.
			for (int i = 0; i < getTimeTable().size(); i++) {
				int h = getTimeTable().get(i);
				if (h == LocalDateTime.now().getHour()) {
					logger.debug("Worker start");
					// call MapWorker put
					getMapWorker().put(getEventName(), getEventName());
					// remove only one instance.
					removeList.add(h);
				} else {
					logger.debug("Worker does not start schedule[{}][{}] vs current[{}]", h, getTimeTable(),
							LocalDateTime.now().getHour());
				}
			}
			// h is an Integer, so List.remove(Object) drops the first matching value rather than
			// an index; with hours [9, 20] at 09:xx, 9 fires once and the table becomes [20] until
			// the next refill.
			removeList.forEach(h -> getTimeTable().remove(h));

			logger.debug("TimeTable is removed... so " + getTimeTable());
		}
	}

	class Scheduler {
		boolean isRunning = false;
		/**
		 * Each scheduler owns two single-thread executors. After stop() they are shut down, so
		 * monitor() makes new ones.
		 */
		ScheduledExecutorService schedulerService = Executors.newScheduledThreadPool(1);
		ScheduledExecutorService timeTableService = Executors.newScheduledThreadPool(1);
		Runnable runnable;
		List<Integer> hours = new ArrayList<>();
		List<Integer> timeTable = new ArrayList<>();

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
			if (schedulerService.isShutdown()) schedulerService = Executors.newScheduledThreadPool(1);
			if (timeTableService.isShutdown()) timeTableService = Executors.newScheduledThreadPool(1);
			// The refill runs at once and then every 24 hours counted from this call, not at
			// midnight; it builds a new list from hours, so entries removed by callWorker come
			// back.
			timeTableService.scheduleAtFixedRate(() -> {
				logger.debug("TimeTable is started...");
				synchronized (this) {
					setTimeTable(new ArrayList<>());
					getHours().forEach((hour) -> {
						getTimeTable().add(hour);
					});
				}
			}, 0, 1, TimeUnit.DAYS);
			// Runs getRunnable() every minute starting now; if that first run comes before the
			// first refill, it finds the initially empty table and the hour is caught on the next
			// minute.
			schedulerService.scheduleAtFixedRate(getRunnable(), 0, 1, TimeUnit.MINUTES);
			setRunning(true);
		}

		public void stop() {
			// shutdown() lets a check already in progress finish but stops further runs;
			// isShutdown() then makes monitor() build new executors.
			schedulerService.shutdown();
			timeTableService.shutdown();
			setRunning(false);
		}
	}

	/**
	 * Demo: registers handlers for a set of meeting event names, then schedules the initial
	 * overview meeting at hours 9 and 20 of every day.
	 */
	public static void main(String[] args) {
		MapWorker m = MapWorker.newMap(map -> {
			logger.debug("MapWorker is started....");
		}, map -> {
			logger.debug("MapWorker is shutdowned....");
		});

		m.attach("project.init.overview.meet", map->{
			logger.debug("프로젝트 최초 개요 회의 입니다.");
			return null;
		}).attach("project.rnr.plan.meet", map->{
			logger.debug("프로젝트 RNR 계획 회의 입니다.");
			return null;
		}).attach("project.scope.plan.meet", map->{
			logger.debug("프로젝트 범위 계획 회의 입니다.");
			return null;
		}).attach("project.risk.plan.meet", map->{
			logger.debug("프로젝트 위험관리 계획 회의 입니다.");
			return null;
		}).attach("project.quality.plan.meet", map->{
			logger.debug("프로젝트 품질관리 계획 회의 입니다.");
			return null;
		}).attach("project.communication.plan.meet", map->{
			logger.debug("프로젝트 의사소통 관리 계획 회의 입니다.");
			return null;
		}).attach("project.stakeholder.plan.meet", map->{
			logger.debug("프로젝트 이해관계자 관리 계획 회의 입니다.");
			return null;
		}).attach("project.cost.plan.meet", map->{
			logger.debug("프로젝트 비용관리 계획 회의 입니다.");
			return null;
		}).attach("project.procure.plan.meet", map->{
			logger.debug("프로젝트 구매관리 계획 회의 입니다.");
			return null;
		}).attach("project.issue.meet", map->{
			logger.debug("프로젝트 이슈 회의 입니다.");
			return null;
		}).attach("project.progress.report.meet", map->{
			logger.debug("프로젝트 진척 보고 회의 입니다.");
			return null;
		}).attach("project.start.report.meet", map->{
			logger.debug("프로젝트 착수 회의 입니다.");
			return null;
		}).attach("project.end.report.meet", map->{
			logger.debug("프로젝트 종료 회의 입니다.");
			return null;
		});
		
		MeetingScheduler ms = new MeetingScheduler();

		// The event name matches an attached key, and it is this name that callWorker puts into
		// the worker when the hour comes.
		ms.appendSchedule("project.init.overview.meet", m, 9, 20);

		ms.monitor();
	}

}
