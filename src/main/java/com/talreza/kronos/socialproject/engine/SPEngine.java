/*
 * Facade engine that holds a reference to each specialised engine, an event masher, a send queue
 * and a project map keyed by code. In SocialProjectEngineImpl, newProject registers a project and
 * routes its messages to the send queue, registerEvent links prediction to risk events, and start
 * and stop drive the meeting and schedule engines. The injected parts must be set before the
 * methods that read them run.
 */
package com.talreza.kronos.socialproject.engine;

import com.talreza.kronos.socialproject.ProjectManagement;
import com.talreza.kronos.socialproject.Requirements;
import com.talreza.kronos.socialproject.Schedule;
import com.talreza.kronos.socialproject.observe.MultiComplexMapMasher;
import com.talreza.kronos.socialproject.observe.engine.meeting.MeetingEngine;
import com.talreza.kronos.socialproject.observe.engine.schedule.ScheduleEngine;
import com.talreza.sp.queue.Queue;

import java.util.List;
import java.util.Map;

public interface SPEngine extends Engine{
	void newProject(ProjectManagement projectManagement);
	AdviceEngine getAdviceEngine();
	void setAdviceEngine(AdviceEngine adviceEngine);
	AgentEngine getAgentEngine();
	void setAgentEngine(AgentEngine agentEngine);
	CheckEngine getCheckEngine();
	void setCheckEngine(CheckEngine checkEngine);
	EstimateEngine getEstimateEngine();
	void setEstimateEngine(EstimateEngine estimateEngine);
	GatheringEngine getGatheringEngine();
	void setGatheringEngine(GatheringEngine gatheringEngine);
	NotifyEngine getNotifyEngine();
	void setNotifyEngine(NotifyEngine notifyEngine);
	PredictEngine getPredictEngine();
	void setPredictEngine(PredictEngine predictEngine);
	RecommendEngine getRecommendEngine();
	void setRecommendEngine(RecommendEngine recommendEngine);
	EngineData getEngineData();
	void setEngineData(EngineData engineData);
	MultiComplexMapMasher getMasher();
	void setMasher(MultiComplexMapMasher masher);
	/**
	 * SocialProjectEngineImpl's per-project workers read this queue each time a message arrives,
	 * and every project message is put here.
	 */
	void setSendQueue(Queue requestQueue);
	Queue getSendQueue();
	Map<String, ProjectManagement> getProjectManagementMap();
	void setProjectManagementMap(Map<String, ProjectManagement> projectManagementMap);
	MethodologyEngine getMethodologyEngine();
	void setMethodologyEngine(MethodologyEngine methodologyEngine);
	/**
	 * The project's schedule from its requirements, by the methodology engine's methodology.
	 */
	List<Schedule> generateSchedule(Requirements requirements);
	MeetingEngine getMeetingEngine();
	void setMeetingEngine(MeetingEngine meetingEngine);
	ScheduleEngine getScheduleEngine();
	void setScheduleEngine(ScheduleEngine scheduleEngine);
	/**
	 * In SocialProjectEngineImpl, start only forwards to the meeting engine and then the schedule
	 * engine, so both must be set before it is called.
	 */
	void start();
	void stop();
	/**
	 * Attaches the prediction-to-risk workers. The predict engine need not exist yet, but it must
	 * be set before the first plan-meet event arrives.
	 */
	void registerEvent();
}
