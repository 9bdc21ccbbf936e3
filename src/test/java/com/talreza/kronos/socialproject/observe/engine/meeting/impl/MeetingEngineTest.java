/*
 * Tests the meeting engine, which holds one scheduler per appended schedule, indexed in append
 * order. When the current hour is in a scheduler's timetable, a poll puts that scheduler's meeting
 * event, and listeners on agenda keys receive the agenda text. Tests either poll schedulers by
 * hand with callWorker after refilling the timetable from the hours, or start the monitor timer.
 * stop runs in finally so no scheduler thread outlives a test.
 */
package com.talreza.kronos.socialproject.observe.engine.meeting.impl;

import static org.junit.jupiter.api.Assertions.*;

import com.talreza.kronos.socialproject.engine.impl.SocialProjectEngineImpl;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

import org.junit.jupiter.api.Test;

/**
 * Meeting events reach the engine's map and the listeners add their agenda.
 */
class MeetingEngineTest {

	@Test
	void hourlyWeekdayAndSpecialDayMeetingsPutTheirEventsAndAgenda() {
		MeetingEngineImpl me = new MeetingEngineImpl();
		SocialProjectEngineImpl spe = new SocialProjectEngineImpl();
		// setEngine also makes the engine point back at this meeting engine.
		me.setEngine(spe);
		assertSame(me, spe.getMeetingEngine());
		List<Object> agenda = new ArrayList<>();
		me.addEventListener(m -> {
			agenda.add(m.get("project.issue.meet.agenda"));
			return m;
		}, "project.issue.meet.agenda").addEventListener(m -> {
			agenda.add(m.get("project.progress.report.meet.agenda"));
			return m;
		}, "project.progress.report.meet.agenda").addEventListener(m -> {
			agenda.add(m.get("project.end.report.meet.agenda"));
			return m;
		}, "project.end.report.meet.agenda").addEventListener(m -> {
			agenda.add(m.get("project.start.report.meet.agenda"));
			return m;
		}, "project.start.report.meet.agenda");

		me.start();
		LocalDateTime now = LocalDateTime.now();
		// otherHour is 12 hours off, so it can never match the current hour.
		int hour = now.getHour(), otherHour = (hour + 12) % 24;
		me.appendSchedule("project.progress.report.meet", otherHour, hour);
		// Tomorrow's weekday, so this schedule must not fire.
		me.appendEveryWeekDaySchedule("project.end.report.meet", now.getDayOfWeek().plus(1).getValue(), hour);
		me.appendSpecialDaySchedule("project.start.report.meet", now.getYear(), now.getMonthValue(), now.getDayOfMonth(), hour);
		try {
			me.appendNowSchedule("project.issue.meet");
			// one poll of each scheduler (as monitor's timer does), over its day's hours
			me.getSchedulers().forEach(s -> {
				// Refills the timetable from the hours before polling, so the current hour is
				// present.
				s.setTimeTable(new ArrayList<>(s.getHours()));
				s.callWorker();
			});
			assertEquals(List.of("프로젝트 이슈 회의", "프로젝트 진척 보고 회의", "프로젝트 착수 회의"), agenda,
					"the current hour fires; tomorrow's weekday does not");
			// The first scheduler had the hours otherHour and hour; once fired, the current hour
			// is removed.
			assertEquals(List.of(otherHour), me.getSchedulers().get(0).getTimeTable(), "a fired hour is used up for the day");
			// Index 2 is the special-day scheduler, which shuts down once it has fired.
			assertTrue(me.getSchedulers().get(2).schedulerService.isShutdown(), "a special day runs once");
		} finally {
			me.stop();
		}
	}

	@Test
	void specialDayKeepsPollingForItsLaterHour() {
		MeetingEngineImpl me = new MeetingEngineImpl();
		LocalDateTime now = LocalDateTime.now();
		// The next hour today, so the first poll finds nothing to fire yet.
		me.appendSpecialDaySchedule("project.start.report.meet", now.getYear(), now.getMonthValue(), now.getDayOfMonth(), (now.getHour() + 1) % 24);
		MeetingEngineImpl.EveryDaySchedulerPerHour special = me.getSchedulers().get(0);
		special.setTimeTable(new ArrayList<>(special.getHours()));
		try {
			special.callWorker();
			assertFalse(special.schedulerService.isShutdown(), "the later hour has not fired yet");
		} finally {
			me.stop();
		}
	}

	@Test
	void firstPollSeesTheRefilledTimetable() throws Exception {
		MeetingEngineImpl me = new MeetingEngineImpl();
		List<Object> fired = new CopyOnWriteArrayList<>();
		// This listener is keyed directly on the meeting event name.
		me.addEventListener("project.issue.meet", m -> {
			fired.add(m.get("project.issue.meet"));
			return m;
		});
		me.appendSchedule("project.issue.meet", LocalDateTime.now().getHour());
		MeetingEngineImpl.EveryDaySchedulerPerHour hourly = me.getSchedulers().get(0);
		// a slow refill, so a poll on another thread would come first
		hourly.setHours(new ArrayList<>(hourly.getHours()) {
			@Override
			public void forEach(Consumer<? super Integer> action) {
				try {
					Thread.sleep(200);
				} catch (InterruptedException e) {
				}
				super.forEach(action);
			}
		});
		try {
			// monitor polls on the scheduler's own thread; the loop then waits up to 1.5 seconds,
			// checking every 20 ms.
			me.monitor();
			long deadline = System.currentTimeMillis() + 1500;
			while (fired.isEmpty() && System.currentTimeMillis() < deadline)
				Thread.sleep(20);
			assertEquals(List.of("project.issue.meet"), fired, "the current hour fires at the first poll");
		} finally {
			me.stop();
		}
	}

	@Test
	void monitorAfterStopSchedulesAgain() {
		MeetingEngineImpl me = new MeetingEngineImpl();
		// An hour 12 off, so nothing fires during the test.
		me.appendSchedule("project.issue.meet", (LocalDateTime.now().getHour() + 12) % 24);
		try {
			me.monitor();
			me.stop();
			// monitor after stop must set up a scheduler service that is not shut down.
			assertDoesNotThrow(me::monitor);
			assertFalse(me.getSchedulers().get(0).schedulerService.isShutdown());
		} finally {
			me.stop();
		}
	}
}
