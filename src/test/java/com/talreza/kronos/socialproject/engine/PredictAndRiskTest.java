/*
 * Tests two engines. The prediction engine reads a number series from its engine data and returns
 * the direction it expects. The social project engine puts project events on its send queue and
 * raises a risk event, in the predicted direction, when a plan-meeting event occurs. The risk
 * tests call registerEvent, attach a collector to the masher under the risk event name, then call
 * occurEvent.
 */
package com.talreza.kronos.socialproject.engine;

import static org.junit.jupiter.api.Assertions.*;

import com.talreza.kronos.common.methodology.SocialProjectMethodologyEngineImpl;
import com.talreza.kronos.socialproject.ProjectManagement;
import com.talreza.kronos.socialproject.engine.PredictEngine.UNIT;
import com.talreza.kronos.socialproject.engine.PredictEngine.VAR;
import com.talreza.kronos.socialproject.engine.impl.EngineDataImpl;
import com.talreza.kronos.socialproject.engine.impl.PredictEngineImpl;
import com.talreza.kronos.socialproject.engine.impl.SocialProjectEngineImpl;
import com.talreza.sp.queue.Queue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

/**
 * Prediction from a number series, and the engine's routing of project and risk events.
 */
class PredictAndRiskTest {

	/**
	 * Returns a predictor over the given values, in order, on fresh engine data.
	 */
	static PredictEngine predictor(double... series) {
		PredictEngine p = new PredictEngineImpl();
		p.setEngineData(new EngineDataImpl());
		for (double d : series)
			p.getEngineData().getData().add(d);
		return p;
	}

	@Test
	void predictsTheDirectionOfTheSeries() {
		// Rising, falling and flat series give the three directions.
		assertEquals(VAR.INCREASE, predictor(10, 12, 15, 20, 26).predictIncreaseOrDecrease(1, UNIT.DAY));
		assertEquals(VAR.DECREASE, predictor(26, 20, 15, 12, 10).predictIncreaseOrDecrease(1, UNIT.DAY));
		assertEquals(VAR.MAINTAIN, predictor(7, 7, 7, 7).predictIncreaseOrDecrease(1, UNIT.DAY));
	}

	@Test
	void projectEventsGoToTheSendQueueAndPlanMeetingsRaiseRisk() throws Exception {
		SocialProjectEngineImpl engine = new SocialProjectEngineImpl();
		Queue queue = new Queue(10);
		engine.setSendQueue(queue);
		engine.setPredictEngine(predictor(26, 20, 15, 12, 10));
		ProjectManagement pm = new ProjectManagement();
		pm.setPMCode("PM-RISK");
		// newProject registers the project under its PM code.
		engine.newProject(pm);
		engine.registerEvent();
		List<Object> risks = new ArrayList<>();
		engine.getMasher().attach(m -> {
			risks.add(m.get("project.cost.plan.meet"));
			return m;
		}, "project.risk.decrease");

		Map<String, Object> message = new HashMap<>();
		message.put("text", "kick-off");
		// An event named by a PM code is queued as a map from that code to the message.
		engine.occurEvent("PM-RISK", message);
		assertSame(pm, engine.getProjectManagementMap().get("PM-RISK"));
		Map<?, ?> sent = (Map<?, ?>) queue.get();
		assertEquals(message, sent.get("PM-RISK"));

		// With a falling series, a cost plan meeting raises project.risk.decrease carrying the
		// message.
		engine.occurEvent("project.cost.plan.meet", message);
		assertEquals(List.of(message), risks, "a plan meeting raises the predicted risk event");
	}

	@Test
	void freshMethodologyEngineRaisesRiskFromItsEngineData() throws Exception {
		// The methodology engine brings its own engine data; a rising series there makes a quality
		// plan meeting raise project.risk.increase.
		SocialProjectEngineImpl engine = new SocialProjectMethodologyEngineImpl();
		engine.getEngineData().getData().addAll(List.of(10d, 12d, 15d, 20d, 26d));
		engine.registerEvent();
		List<Object> risks = new ArrayList<>();
		engine.getMasher().attach(m -> {
			risks.add(m.get("project.quality.plan.meet"));
			return m;
		}, "project.risk.increase");
		Map<String, Object> review = Map.of("text", "review");
		engine.occurEvent("project.quality.plan.meet", review);
		assertEquals(List.of(review), risks);
	}
}
