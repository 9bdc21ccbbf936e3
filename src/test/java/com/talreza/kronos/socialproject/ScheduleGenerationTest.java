/*
 * Checks schedule generation by the social project engine. The default methodology spreads the
 * requirements' day span over phases, workflows, foci and activities by weight. A custom
 * methodology repeats a per-requirement activity once for each functional requirement, and a Scrum
 * methodology yields one phase per sprint. Each test builds Requirements through the requirements
 * helper and calls generateSchedule. It then reads durations and start dates off the engine's
 * methodology after that call.
 */
package com.talreza.kronos.socialproject;

import static org.junit.jupiter.api.Assertions.*;

import com.talreza.kronos.common.methodology.SocialProjectMethodologyEngineImpl;
import com.talreza.kronos.common.methodology.scrum.ScrumMethodologyEngineImpl;
import com.talreza.kronos.common.methodology.scrum.Sprint;
import com.talreza.kronos.common.methodology.scrum.SprintImpl;
import com.talreza.kronos.socialproject.engine.SPEngine;
import com.talreza.sp.clark.util.DateUtil;

import java.util.Date;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * Schedules from the Unified Process tree and from Scrum sprints.
 */
class ScheduleGenerationTest {

	/**
	 * Builds requirements from a fixed start day to the given number of days later, with that many
	 * empty functional requirements; with days at 0 start and end coincide, and the last test
	 * resets both right after.
	 */
	static Requirements requirements(int days, int functional) throws Exception {
		Requirements r = new Requirements();
		for (int i = 0; i < functional; i++)
			r.getFunctionalRequirements().add(new FunctionalRequirement());
		r.setStartDate(DateUtil.getYYYYMMDD("20260101"));
		r.setEndDate(DateUtil.addDay(r.getStartDate(), days));
		return r;
	}

	@Test
	void unifiedProcessSpreadsTheDaysByWeight() throws Exception {
		SPEngine engine = new SocialProjectMethodologyEngineImpl();
		List<Schedule> schedules = engine.generateSchedule(requirements(600, 0));
		Methodology up = engine.getMethodologyEngine().getMethodology();
		// Counts activities over every phase, workflow and focus; with no functional requirements
		// the schedule must hold exactly one line per activity.
		long activities = up.getPhases().stream().flatMap(p -> p.getWorkflows().stream())
				.flatMap(w -> w.getFocuses().stream()).mapToLong(f -> f.getActivities().size()).sum();
		assertEquals(activities, schedules.size(), "one schedule per activity");

		// phase weights 1, 2, 4, 2, 1 over 600 days; a phase starts the day after the previous ends
		Phase inception = up.getPhases().get(0), elaboration = up.getPhases().get(1);
		// The weights sum to 10, so Inception gets 600 × 1 / 10 = 60 days.
		assertEquals(60, inception.getDuration());
		// The third phase weighs 4, so it gets 600 × 4 / 10 = 240 days.
		assertEquals(240, up.getPhases().get(2).getDuration());
		assertEquals(DateUtil.getYYYYMMDD("20260101"), inception.getStartDate());
		// Inception's 60 days plus the one-day step put Elaboration 61 days after the project
		// start.
		assertEquals(DateUtil.addDay(inception.getStartDate(), 61), elaboration.getStartDate());
		// Inception's workflows: Business Modeling and Requirements weigh 2, the other eight 1
		Workflow business = inception.getWorkflows().get(0);
		assertEquals("Business Modeling", business.getName());
		// Inception's ten workflows weigh 2 + 2 + 8 × 1 = 12, so Business Modeling gets 60 × 2 /
		// 12 = 10 days.
		assertEquals(10, business.getDuration());
		// The third workflow weighs 1, so it gets 60 / 12 = 5 days.
		assertEquals(5, inception.getWorkflows().get(2).getDuration());
		// three foci share Business Modeling's 10 days (3 each), three activities a focus's 3
		assertEquals(3, business.getFocuses().get(0).getDuration());
		Schedule s = schedules.get(0);
		assertEquals("Define system context model", s.getProjectActivityName());
		// The first activity gets its focus's 3 days split three ways, which is 1 day.
		assertEquals(1, s.getActivityDuration());
		assertEquals(inception, s.getActivity().getFocus().getWorkflow().getPhase());
		// A one-day line ends the day after it starts, and the next line begins the day after
		// that, so the offset is 2.
		assertEquals(DateUtil.addDay(s.getStartDateTime(), 2), schedules.get(1).getStartDateTime());
	}

	@Test
	void perRequirementActivityIsScheduledOncePerFunctionalRequirement() throws Exception {
		// Builds one phase, one workflow and one focus holding a weight-3 activity flagged true
		// and a plain one; each add makes the new item current, which the chained getCurrent calls
		// rely on.
		Methodology m = new Methodology("custom");
		m.addPhase("1", "Only");
		m.getCurrentPhase().addWorkflow("Build");
		m.getCurrentPhase().getCurrentWorkflow().addFocus("Features");
		m.getCurrentPhase().getCurrentWorkflow().getCurrentFocus().addActivity("1", "Implement", true, 3)
				.addActivity("2", "Release");
		SPEngine engine = new SocialProjectMethodologyEngineImpl();
		engine.getMethodologyEngine().setMethodology(m);

		List<Schedule> schedules = engine.generateSchedule(requirements(40, 2));
		// Two requirements give two Implement lines plus one Release line.
		assertEquals(3, schedules.size());
		// 40 days: the weight-3 activity gets 30, laid end to end for each requirement
		Date start = DateUtil.getYYYYMMDD("20260101");
		// The weights 3 and 1 sum to 4, so Implement gets 40 × 3 / 4 = 30 days.
		assertEquals(30, schedules.get(0).getActivityDuration());
		assertEquals(start, schedules.get(0).getStartDateTime());
		assertEquals(DateUtil.addDay(start, 31), schedules.get(1).getStartDateTime());
		assertEquals("Release", schedules.get(2).getProjectActivityName());
		// Release weighs 1 of 4 and gets 40 / 4 = 10 days; it starts after two 31-day strides, at
		// day 62.
		assertEquals(10, schedules.get(2).getActivityDuration());
		assertEquals(DateUtil.addDay(start, 62), schedules.get(2).getStartDateTime());
		assertEquals(1, engine.generateSchedule(requirements(40, 0)).size(), "no requirement, no per-requirement line");
	}

	@Test
	void scrumSprintsHoldTheMicroCycles() throws Exception {
		Sprint sprint = new SprintImpl();
		// Two sprints, each two one-week units long, over a 60-day span.
		sprint.setSprintCount(2);
		sprint.setSprintPeriod(2);
		sprint.setUnit(Sprint.PeriodUnit.Week1);
		SPEngine engine = new SocialProjectMethodologyEngineImpl();
		// The methodology is swapped before generateSchedule, so the engine builds sprint phases
		// in place of the default ones.
		engine.getMethodologyEngine().setMethodology(new ScrumMethodologyEngineImpl(sprint));

		List<Schedule> schedules = engine.generateSchedule(requirements(60, 1));
		Methodology scrum = engine.getMethodologyEngine().getMethodology();
		assertEquals("Sprint-2", scrum.getPhases().get(1).getPhaseName());
		// each sprint: six micro-cycle passes over five workflows of one activity each
		assertEquals(2 * 6 * 5, schedules.size());
		// 60 days over 2 sprints gives 30 days per sprint.
		assertEquals(30, scrum.getPhases().get(0).getDuration());
		Schedule last = schedules.get(schedules.size() - 1);
		assertEquals("Test requirements", last.getProjectActivityName());
		assertEquals(scrum.getPhases().get(1), last.getActivity().getFocus().getWorkflow().getPhase());
	}

	@Test
	void eachPhaseAndSprintStartsItsLinesAtItsOwnStart() throws Exception {
		Requirements r = requirements(0, 1);
		r.setStartDate(DateUtil.getYYYYMMDD("20270104"));
		r.setEndDate(DateUtil.getYYYYMMDD("20280104"));
		SPEngine engine = new SocialProjectMethodologyEngineImpl();
		List<Schedule> up = engine.generateSchedule(r);
		// For each phase, the first line whose activity lies in that phase must start on the
		// phase's own start date.
		for (Phase phase : engine.getMethodologyEngine().getMethodology().getPhases())
			assertEquals(phase.getStartDate(), up.stream().filter(s -> s.getActivity().getFocus().getWorkflow().getPhase() == phase)
					.findFirst().get().getStartDateTime(), phase.getPhaseName());

		Sprint sprint = new SprintImpl();
		sprint.setSprintCount(3);
		sprint.setSprintPeriod(2);
		sprint.setUnit(Sprint.PeriodUnit.Week1);
		engine.getMethodologyEngine().setMethodology(new ScrumMethodologyEngineImpl(sprint));
		List<Schedule> scrum = engine.generateSchedule(requirements(90, 1));
		Phase second = engine.getMethodologyEngine().getMethodology().getPhases().get(1);
		// Each of the three sprints yields the same number of lines, so index size / 3 is the
		// first line of the second sprint.
		assertEquals(second.getStartDate(), scrum.get(scrum.size() / 3).getStartDateTime(), "sprint 2's first line");
	}
}
