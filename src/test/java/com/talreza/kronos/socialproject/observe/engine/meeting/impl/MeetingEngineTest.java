package com.talreza.kronos.socialproject.observe.engine.meeting.impl;

import static org.junit.jupiter.api.Assertions.*;

import com.talreza.kronos.socialproject.engine.impl.SocialProjectEngineImpl;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * Job 4: meeting events reach the engine's map and the listeners add their agenda.
 */
class MeetingEngineTest {

	@Test
	void hourlyWeekdayAndSpecialDayMeetingsPutTheirEventsAndAgenda() {
		MeetingEngineImpl me = new MeetingEngineImpl();
		SocialProjectEngineImpl spe = new SocialProjectEngineImpl();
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
		int hour = now.getHour(), otherHour = (hour + 12) % 24;
		me.appendSchedule("project.progress.report.meet", otherHour, hour);
		me.appendEveryWeekDaySchedule("project.end.report.meet", now.getDayOfWeek().plus(1).getValue(), hour);
		me.appendSpecialDaySchedule("project.start.report.meet", now.getYear(), now.getMonthValue(), now.getDayOfMonth(), hour);
		try {
			me.appendNowSchedule("project.issue.meet");
			// one poll of each scheduler (as monitor's timer does), over its day's hours
			me.getSchedulers().forEach(s -> {
				s.setTimeTable(new ArrayList<>(s.getHours()));
				s.callWorker();
			});
			assertEquals(List.of("프로젝트 이슈 회의", "프로젝트 진척 보고 회의", "프로젝트 착수 회의"), agenda,
					"the current hour fires; tomorrow's weekday does not");
			assertEquals(List.of(otherHour), me.getSchedulers().get(0).getTimeTable(), "a fired hour is used up for the day");
			assertTrue(me.getSchedulers().get(2).schedulerService.isShutdown(), "a special day runs once");
		} finally {
			me.stop();
		}
	}
}
