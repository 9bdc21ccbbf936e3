/*
 * Central engine that owns the event masher and links projects, prediction and outgoing messages
 * through it. newProject stores a project under its PM code and attaches a worker that puts every
 * message for that code into the send queue. registerEvent attaches workers for three plan-meet
 * events; each asks the predict engine for a one-day trend and raises a matching project.risk
 * event through occurEvent. start and stop only forward to the meeting and schedule engines.
 * Everything except the masher and the project map is injected through setters.
 */
package com.talreza.kronos.socialproject.engine.impl;

import com.talreza.kronos.socialproject.ProjectManagement;
import com.talreza.kronos.socialproject.Requirements;
import com.talreza.kronos.socialproject.Schedule;
import com.talreza.kronos.socialproject.engine.AdviceEngine;
import com.talreza.kronos.socialproject.engine.AgentEngine;
import com.talreza.kronos.socialproject.engine.CheckEngine;
import com.talreza.kronos.socialproject.engine.EngineData;
import com.talreza.kronos.socialproject.engine.EstimateEngine;
import com.talreza.kronos.socialproject.engine.GatheringEngine;
import com.talreza.kronos.socialproject.engine.MethodologyEngine;
import com.talreza.kronos.socialproject.engine.NotifyEngine;
import com.talreza.kronos.socialproject.engine.PredictEngine;
import com.talreza.kronos.socialproject.engine.PredictEngine.UNIT;
import com.talreza.kronos.socialproject.engine.PredictEngine.VAR;
import com.talreza.kronos.socialproject.engine.RecommendEngine;
import com.talreza.kronos.socialproject.engine.SPEngine;
import com.talreza.kronos.socialproject.observe.MultiComplexMapMasher;
import com.talreza.kronos.socialproject.observe.engine.meeting.MeetingEngine;
import com.talreza.kronos.socialproject.observe.engine.meeting.impl.MeetingEngineImpl;
import com.talreza.kronos.socialproject.observe.engine.schedule.ScheduleEngine;
import com.talreza.kronos.socialproject.observe.engine.schedule.impl.ScheduleEngineImpl;
import com.talreza.sp.queue.Queue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SocialProjectEngineImpl implements SPEngine {
    /**
     * Both catch blocks log through this logger, passing the exception text and the exception
     * itself so the stack trace is kept.
     */
    static Logger logger = LoggerFactory.getLogger(SocialProjectEngineImpl.class);

    /**
     * Every field from here to sendQueue stays null until its setter is called; the constructor
     * fills only the masher and the project map.
     */
    EngineData engineData;
    AdviceEngine adviceEngine;
    AgentEngine agentEngine;
    CheckEngine checkEngine;
    EstimateEngine estimateEngine;
    GatheringEngine gatheringEngine;
    NotifyEngine notifyEngine;
    PredictEngine predictEngine;
    RecommendEngine recommendEngine;
    MethodologyEngine methodologyEngine;
    MeetingEngine meetingEngine;
    ScheduleEngine scheduleEngine;
    MultiComplexMapMasher masher;
    Queue sendQueue;
    /**
     * newProject fills this map, one entry per PM code.
     */
    Map<String, ProjectManagement> projectManagementMap;

    /**
     * Creates only a HashMap for projects and a fresh masher. newProject, registerEvent and start
     * then depend on the send queue, predict engine, meeting engine and schedule engine being set
     * through their setters.
     */
    public SocialProjectEngineImpl() {
        setProjectManagementMap(new HashMap<>());
        setMasher(new MultiComplexMapMasher());
    }

    @Override
    public MethodologyEngine getMethodologyEngine() {
        return methodologyEngine;
    }

    @Override
    public void setMethodologyEngine(MethodologyEngine methodologyEngine) {
        this.methodologyEngine = methodologyEngine;
    }

    /**
     * No methodology here, so no schedule; SocialProjectMethodologyEngineImpl generates one.
     */
    @Override
    public List<Schedule> generateSchedule(Requirements requirements) {
        return new ArrayList<>();
    }

    @Override
    public MeetingEngine getMeetingEngine() {
        return meetingEngine;
    }

    @Override
    public void setMeetingEngine(MeetingEngine meetingEngine) {
        this.meetingEngine = meetingEngine;
    }

    @Override
    public ScheduleEngine getScheduleEngine() {
        return scheduleEngine;
    }

    @Override
    public void setScheduleEngine(ScheduleEngine scheduleEngine) {
        this.scheduleEngine = scheduleEngine;
    }

    @Override
    public Map<String, ProjectManagement> getProjectManagementMap() {
        return projectManagementMap;
    }

    @Override
    public void setProjectManagementMap(Map<String, ProjectManagement> projectManagementMap) {
        this.projectManagementMap = projectManagementMap;
    }

    public Queue getSendQueue() {
        return sendQueue;
    }

    /**
     * Each newProject worker calls getSendQueue() when a message arrives, so replacing the queue
     * later redirects the messages of all registered projects.
     */
    public void setSendQueue(Queue sendQueue) {
        this.sendQueue = sendQueue;
    }

    public MultiComplexMapMasher getMasher() {
        return masher;
    }

    /**
     * Workers attach to whichever masher is current at the time of the call, while occurEvent
     * always uses the current one. Swapping the masher after newProject or registerEvent therefore
     * leaves the earlier workers on the previous instance.
     */
    public void setMasher(MultiComplexMapMasher masher) {
        this.masher = masher;
    }

    @Override
    public AdviceEngine getAdviceEngine() {
        return adviceEngine;
    }

    @Override
    public void setAdviceEngine(AdviceEngine adviceEngine) {
        this.adviceEngine = adviceEngine;
    }

    @Override
    public AgentEngine getAgentEngine() {
        return agentEngine;
    }

    @Override
    public void setAgentEngine(AgentEngine agentEngine) {
        this.agentEngine = agentEngine;
    }

    @Override
    public CheckEngine getCheckEngine() {
        return checkEngine;
    }

    @Override
    public void setCheckEngine(CheckEngine checkEngine) {
        this.checkEngine = checkEngine;
    }

    @Override
    public EstimateEngine getEstimateEngine() {
        return estimateEngine;
    }

    @Override
    public void setEstimateEngine(EstimateEngine estimateEngine) {
        this.estimateEngine = estimateEngine;
    }

    @Override
    public GatheringEngine getGatheringEngine() {
        return gatheringEngine;
    }

    @Override
    public void setGatheringEngine(GatheringEngine gatheringEngine) {
        this.gatheringEngine = gatheringEngine;
    }

    @Override
    public NotifyEngine getNotifyEngine() {
        return notifyEngine;
    }

    @Override
    public void setNotifyEngine(NotifyEngine notifyEngine) {
        this.notifyEngine = notifyEngine;
    }

    @Override
    public PredictEngine getPredictEngine() {
        return predictEngine;
    }

    @Override
    public void setPredictEngine(PredictEngine predictEngine) {
        // Each plan-meet worker reads this field when it runs, so it may be set after
        // registerEvent but before the first such event.
        this.predictEngine = predictEngine;
    }

    @Override
    public RecommendEngine getRecommendEngine() {
        return recommendEngine;
    }

    @Override
    public void setRecommendEngine(RecommendEngine recommendEngine) {
        this.recommendEngine = recommendEngine;
    }

    @Override
    public EngineData getEngineData() {
        return engineData;
    }

    @Override
    public void setEngineData(EngineData engineData) {
        this.engineData = engineData;
    }

    /**
     * Hands eventData to the current masher under eventName. The registerEvent workers call this
     * to raise the risk events.
     */
    public void occurEvent(String eventName, Map<String, Object> eventData) {
        getMasher().put(eventName, eventData);
    }

    @Override
    public void newProject(ProjectManagement pm) {
        // A second project with the same code overwrites the map entry, and attach is then called
        // again for that code.
        getProjectManagementMap().put(pm.getPMCode(), pm);
        // The listener passes each message for this code to the send queue and returns it
        // unchanged. The queue must be set before messages arrive. The code is its own key group,
        // which the masher needs before it runs a worker.
        try {
            getMasher().attach(m -> {
                getSendQueue().put(m);
                return m;
            }, pm.getPMCode());
        } catch (Exception e) {
            // A failing attach is only logged, so the project stays in the map even though no
            // worker was attached for its code.
            logger.error(e.toString(), e);
        }

    }

    @Override
    public void registerEvent() {
        //prediction
        try {
            // Each of the three plan-meet events is its own key group: on any of them, predicts
            // over one day and re-emits the same data as a risk event.
            for (String meet : new String[]{
                    "project.progress.report.meet",
                    "project.cost.plan.meet",
                    "project.quality.plan.meet"
            })
            getMasher().attach(m -> {
                // The trend comes from the predict engine's own EngineData, not from m. The event
                // map only travels on to the risk event, so the predict engine's data must be
                // filled separately.
                VAR var = getPredictEngine().predictIncreaseOrDecrease(1, UNIT.DAY);
                // A VAR returned by PredictEngineImpl always matches one of these branches, so
                // exactly one risk event is raised. A null result raises none.
                if (var == VAR.INCREASE){
                    occurEvent("project.risk.increase", m);
                } else if (var == VAR.DECREASE){
                    occurEvent("project.risk.decrease", m);
                } else if (var == VAR.MAINTAIN){
                    occurEvent("project.risk.maintain", m);
                }
                // Returns m unchanged, the same as the send-queue worker in newProject.
                return m;
            }, meet);
        } catch (Exception e){
            // The try wraps the whole loop. If attach throws for one name, the names after it in
            // the array are never attached, and the error is only logged.
            logger.error(e.toString(), e);
        }

    }

    @Override
    public void start() {
        // The meeting engine starts first. If the schedule engine is null, the meeting engine has
        // already started when the NullPointerException is thrown.
        getMeetingEngine().start();
        getScheduleEngine().start();
    }

    @Override
    public void stop() {
        // Stops in the same order as start, not in reverse.
        getMeetingEngine().stop();
        getScheduleEngine().stop();
    }

    public static void main(String[] args) {
        // Demo that gives a new meeting engine and a new schedule engine the SP engine through
        // setEngine, starts the SP engine, and then calls appendNowSchedule with
        // project.request.meet. spe.start() uses whatever getMeetingEngine and getScheduleEngine
        // return at that point.
        SPEngine spe = new SocialProjectEngineImpl();
        MeetingEngine me = new MeetingEngineImpl();
        me.setEngine(spe);
        ScheduleEngine se = new ScheduleEngineImpl();
        se.setEngine(spe);
        spe.start();
        me.appendNowSchedule("project.request.meet");

    }


}
