/*
 * Chains seven Workers, each attached to one key and each putting the key the next one is attached
 * to. The chain runs from meeting.agenda through agenda.quest, agenda.answer, participant.quest,
 * problem.quest, solution.quest and decision.quest to decision.answer. No Worker here is attached
 * to decision.answer. main calls flow before putting meeting.agenda.
 */
package com.talreza.kronos.socialproject.observe.engine.meeting.impl;

import com.talreza.kronos.socialproject.observe.MultiComplexMapMasher;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MeetingProcess extends MultiComplexMapMasher {
	private static final long serialVersionUID = 1L;

	static Logger logger = LoggerFactory.getLogger(MeetingProcess.class);

	public MeetingProcess() {
		super();
	}

	public void flow() {
		// The attaches form one chained expression, so if one throws, the ones after it are never
		// attached and the error is only logged.
		try {
			attach((m) -> {
				logger.debug("## Meeting 주제 [{}]", m.get("meeting.agenda"));
				// Writes through this object's own put rather than to m.
				put("meeting.agenda.quest", "Y");
				return m;
			}, new String[] { "meeting.agenda" }).attach((m) -> {
				logger.debug("## Meeting 주제는 {} 인가요? 알려 주세요", m.get("meeting.agenda"));
				put("meeting.agenda.answer", "Y");
				return m;
			}, new String[] { "meeting.agenda.quest" }).attach((m) -> {
				// Logs meeting.agenda.answer taken from m, not meeting.agenda.
				logger.debug("## Meeting 주제는 {} 입니다", m.get("meeting.agenda.answer"));
				put("meeting.participant.quest", "Y");
				return m;
			}, new String[] { "meeting.agenda.answer" }).attach((m) -> {
				logger.debug("## Meeting 참석자는 누구 인가요? 알려 주세요", "");
				// From this step on, each key is put with an empty string instead of Y.
				put("meeting.problem.quest", "");
				return m;
			}, new String[] { "meeting.participant.quest" }).attach((m) -> {
				logger.debug("## Meeting 에서 다뤄야 할 문제점은 무엇인가요?", "");
				put("meeting.solution.quest", "");
				return m;
			}, new String[] { "meeting.problem.quest" }).attach((m) -> {
				logger.debug("## Meeting 에서 다루는 문제점의 해결책은 무엇인가요? 알려 주세요", "");
				put("meeting.decision.quest", "");
				return m;
			}, new String[] { "meeting.solution.quest" }).attach((m) -> {
				logger.debug("## Meeting 에서 나온 해결책중 의사결정한 방안은 무엇인가요? 알려 주세요", "");
				put("meeting.decision.answer", "");
				return m;
			}, new String[] { "meeting.decision.quest" });
		} catch (Exception e) {
			logger.error(e.toString(), e);
		}
	}

	public static void main(String[] args) {
		MeetingProcess proc = new MeetingProcess();
		proc.flow();
		proc.put("meeting.agenda", "hi");
	}

}
