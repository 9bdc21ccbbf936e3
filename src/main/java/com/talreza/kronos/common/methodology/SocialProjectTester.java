/*
 * Manual run that exercises two paths. It first starts a per-client timer through
 * SocialProjectMapWorker and writes one key. It then builds a 270-day requirement set, swaps the
 * engine's Unified Process methodology for Scrum and logs each generated schedule entry. The timer
 * started here runs on a non-daemon java.util.Timer thread, so the process keeps running after
 * main returns.
 */
package com.talreza.kronos.common.methodology;

import com.talreza.kronos.common.SocialProjectMapWorker;
import com.talreza.kronos.common.methodology.scrum.ScrumMethodologyEngineImpl;
import com.talreza.kronos.common.methodology.scrum.Sprint;
import com.talreza.kronos.common.methodology.scrum.SprintImpl;
import com.talreza.kronos.socialproject.FunctionalRequirement;
import com.talreza.kronos.socialproject.Requirements;
import com.talreza.kronos.socialproject.Schedule;
import com.talreza.kronos.socialproject.engine.SPEngine;
import com.talreza.sp.clark.util.DateUtil;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SocialProjectTester {

	static Logger logger = LoggerFactory.getLogger(SocialProjectTester.class);

	public static void main(String[] args) {

		try {

		Map<String, Object> param = new HashMap<>();
		param.put("clientId", "clientid111111111");
		param.put("ChannelId", "channelid111111111");
		param.put("secretKey", "secretkey111111111");

		SocialProjectMapWorker spWorker = new SocialProjectMapWorker();
		// With this flag set, check clears clientId, ChannelId and secretKey in the timer map
		// right after setting them.
		spWorker.setMapInitialize(true);
		//  맵 자동 초기화 헬퍼
		spWorker.check(param, 1000l, m -> {
			logger.debug("------------> SPWorker startup .....");
		}, m -> {
			logger.debug("------------> SPWorker shutdown .....");
		}, m -> {
			logger.debug("------------> Timer Worker .....");
			return m;
		}, m -> {
			logger.debug("------------> Map Worker .....");
			return m;
		});
		// Needs the check above, because put looks up this client's timer and would fail without
		// it.
		spWorker.put((String) param.get("clientId"), "TEST", "%%%%%%%%%%%%%%%%%%%%");
		// MAP 테스트
		
		Requirements requirements = new Requirements(); // precondition 요구사항배열인스턴스화

		// With one functional requirement, each per-requirement activity produces one schedule
		// entry.
		requirements.getFunctionalRequirements().add(new FunctionalRequirement()); // 기능요구사항 FunctionalRequirement 1개 추가

		requirements.getCurrentFunctionalRequirement().setStatement("FDS 엔진 재개발"); // statement 설정

		// 현재날짜
		requirements.setStartDate(new Date(System.currentTimeMillis())); // startdate 설정
		 
		//270일
		requirements.setEndDate(DateUtil.addDay(requirements.getStartDate(), 270)); // enddate 설정

		SPEngine engine = new SocialProjectMethodologyEngineImpl();
		
		// 스크럼 도입
		Sprint sprint = new SprintImpl();
		sprint.setSprintCount(5);
		sprint.setSprintPeriod(2); 
		sprint.setUnit(Sprint.PeriodUnit.Week1);
		// Replaces the UnifiedProcessMethodologyImpl that the engine constructor installed.
		engine.getMethodologyEngine().setMethodology(new ScrumMethodologyEngineImpl(sprint));
		
		List<Schedule> scheduleList = engine.generateSchedule(requirements);

		scheduleList.forEach(s -> {
			try {

				// Reports the first missing link in the activity, focus, workflow, phase chain.
				// The log line below dereferences the whole chain, so a missing link throws there;
				// the exception is caught per entry and the loop continues.
				if (s.getActivity() == null) {
					logger.info("Activity is NULL");
				} else if (s.getActivity().getFocus() == null) {
					logger.info("Focus is NULL");
				} else if (s.getActivity().getFocus().getWorkflow() == null) {
					logger.info("WorkFlow is NULL");
				} else if (s.getActivity().getFocus().getWorkflow().getPhase() == null) {
					logger.info("Phase is NULL");
				} else
					logger.info("All is NOT NULL");

				logger.info(DateUtil.getNormalDate(s.getStartDateTime()) + "~"
						+ DateUtil.getNormalDate(DateUtil.addDay(s.getStartDateTime(), s.getActivityDuration())) + ":"
						+ s.getActivity().getFocus().getWorkflow().getPhase().getPhaseName() + " ,"
						+ s.getProjectActivityName());
			} catch (Exception ee) {
				logger.error(ee.toString(), ee);
			}
		});

		} catch(Exception e) {
			logger.error(e.toString(), e);
		}
	}

}
