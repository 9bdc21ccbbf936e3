/*
 * Runs the social project loader taken from the Spring platform context against its embedded
 * database and a local stub WBS server. Setup registers a class loader for the platform context,
 * then points the WBS URL property at the stub before any test runs. A load creates or joins a
 * channel's team, project, methodology and schedule; getSchedule reads the stored rows back, and
 * unLoad removes them. The loading tests use distinct channel ids and end with unLoad.
 */
package com.talreza.kronos.socialproject;

import static org.junit.jupiter.api.Assertions.*;

import com.talreza.container.common.SpringContainerHelper;
import com.talreza.kronos.impl.ClassLoaderManager;
import com.talreza.kronos.socialproject.engine.impl.SocialProjectEngineImpl;
import com.talreza.kronos.socialproject.engine.impl.SocialProjectLoaderImpl;
import com.talreza.sp.queue.Queue;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import stubs.wbs.WbsServer;

/**
 * The loader on the platform context's SQL beans and embedded database.
 */
class SocialProjectLoaderTest {

	/**
	 * Stub WBS server that records each request's parameters; it is started once for the whole
	 * class.
	 */
	static WbsServer wbs;

	@BeforeAll
	static void platformLoader() throws Exception {
		// as the launcher does: the platform context reads bean classes through the last loader
		if (ClassLoaderManager.getInstance().getLoaderList().isEmpty())
			ClassLoaderManager.getInstance().addLoader(SocialProjectLoaderTest.class.getClassLoader());
		// Port 0 lets the server take a free port, which is read back to build the URL the loader
		// calls.
		wbs = WbsServer.start(0);
		System.setProperty("kronos.socialproject.wbs.url", "http://127.0.0.1:" + wbs.getPort() + "/wbs?cmd=createWBS");
	}

	@AfterAll
	static void stopWbs() {
		wbs.stop();
	}

	@Test
	void loadCreatesTheWholeChainThenFindsItAndUnloads() throws Exception {
		// The loader bean comes from the Spring context; its engine is set here by hand, with a
		// ten-slot send queue.
		SocialProjectLoaderImpl loader = (SocialProjectLoaderImpl) SpringContainerHelper.getBean("socialProjectLoader");
		SocialProjectEngineImpl engine = new SocialProjectEngineImpl();
		engine.setSendQueue(new Queue(10));
		loader.setEngine(engine);

		// The first load of this channel creates the team, project and schedule, and alice becomes
		// its first member.
		Channel channel = loader.load("telegram", "ch-load", "duna", "alice");
		assertNotNull(channel, "the channel created on the first load is returned");
		ProjectManagement pm = channel.getTeam().getProjectManagement();
		assertNotNull(pm.getPMCode());
		assertEquals("MTD-UP", pm.getMethodologyCode());
		assertEquals(5, pm.getMethodology().getPhases().size());
		assertEquals("Inception", pm.getMethodology().getPhases().get(0).getPhaseName());
		Activity first = pm.getMethodology().getPhases().get(0).getActivities().get(0);
		// The first Inception activity lasts 10 days and carries the PM role.
		assertEquals(10, first.getDuration());
		assertEquals("PM", first.getRoles().iterator().next().getRoleCode());
		// The project holds seven schedule lines; the first starts with the project and lasts 10
		// days.
		assertEquals(7, pm.getSchedules().size());
		Schedule s = pm.getSchedules().get(0);
		assertEquals(pm.getPMStartDateTime(), s.getStartDateTime(), "the WBS starts with the project");
		assertEquals(10, s.getActivityDuration());
		// the first member is the project manager; today's line is the first activity
		assertEquals(1, channel.getScheduleResult().size());
		assertEquals("PM", channel.getScheduleResult().get(0).get("RoleCode"));
		// The project is also registered in the engine's map under its PM code.
		assertSame(pm, engine.getProjectManagementMap().get(pm.getPMCode()));
		assertEquals("DUNA creates WBS for Social Project", loader.getMessage());

		// a second account of the same channel joins the same team and project
		Channel again = loader.load("telegram", "ch-load", "duna", "bob");
		assertEquals(pm.getPMCode(), again.getTeam().getPMCode());
		assertEquals(2, again.getTeam().getMembers().size());
		assertEquals("DEV", again.getScheduleResult().get(0).get("RoleCode"));
		// getSchedule reads the project's stored rows back, seven as created.
		List<Map<String, Object>> rows = loader.getSchedule(pm.getPMCode());
		assertEquals(7, rows.size());

		// unLoad removes the project's schedule rows; the next load makes a new project under the
		// same team.
		loader.unLoad("telegram", "ch-load", "duna");
		assertEquals(0, loader.getSchedule(pm.getPMCode()).size());
		Channel renewed = loader.load("telegram", "ch-load", "duna", "alice");
		assertNotEquals(pm.getPMCode(), renewed.getTeam().getPMCode(), "a new project after unLoad");
		assertEquals(renewed.getTeam().getTeamCode(), channel.getTeamCode());
	}

	@Test
	void everyRoleIsKeptAndTheCallerSeesItsOwnRole() throws Exception {
		SocialProjectLoaderImpl loader = (SocialProjectLoaderImpl) SpringContainerHelper.getBean("socialProjectLoader");
		Channel channel = loader.load("telegram", "ch-roles", "duna", "carol");
		Member carol = channel.getTeam().getMembers().iterator().next();
		assertEquals("carol", carol.getAccount());
		assertEquals(Set.of("PM"), carol.getRoles().stream().map(Role::getRoleCode).collect(Collectors.toSet()));
		Activity second = channel.getTeam().getProjectManagement().getMethodology().getPhases().get(0).getActivities().get(1);
		assertEquals("AC-UP-1-2", second.getActivityCode());
		assertEquals(Set.of("PM", "AN"), second.getRoles().stream().map(Role::getRoleCode).collect(Collectors.toSet()));
		// Writes a comma-separated role list straight into the member row; the next load must
		// split it into two roles.
		try (Connection c = loader.getDataSource().getConnection();
				PreparedStatement ps = c.prepareStatement("UPDATE MEMBER SET RoleCode = ? WHERE TeamCode = ? AND Account = ?")) {
			ps.setString(1, "PM,AN");
			ps.setString(2, channel.getTeamCode());
			ps.setString(3, "carol");
			ps.executeUpdate();
		}
		carol = loader.load("telegram", "ch-roles", "duna", "carol").getTeam().getMembers().iterator().next();
		assertEquals(Set.of("PM", "AN"), carol.getRoles().stream().map(Role::getRoleCode).collect(Collectors.toSet()));
		// Unloads so that a later run finds no project left on this channel.
		loader.unLoad("telegram", "ch-roles", "duna");
	}

	@Test
	void createWbsCallGoesToTheSetting() throws Exception {
		SocialProjectLoaderImpl loader = (SocialProjectLoaderImpl) SpringContainerHelper.getBean("socialProjectLoader");
		ProjectManagement pm = new ProjectManagement();
		pm.setPMCode("PM-WBS");
		pm.setPMStartDateTime(com.talreza.sp.clark.util.DateUtil.getYYYYMMDD("20260105"));
		pm.setPMEndDateTime(com.talreza.sp.clark.util.DateUtil.getYYYYMMDD("20260702"));
		// Sends the project's code and its start and end as yyyyMMdd strings to the WBS URL set in
		// setup; the stub records the one request.
		loader.createScheduleWithTrinity(pm);
		assertEquals(1, wbs.requests.size());
		assertEquals("PM-WBS", wbs.requests.get(0).get("PMCode"));
		assertEquals("20260105", wbs.requests.get(0).get("StartDateTime"));
		assertEquals("20260702", wbs.requests.get(0).get("EndDateTime"));
	}
}
