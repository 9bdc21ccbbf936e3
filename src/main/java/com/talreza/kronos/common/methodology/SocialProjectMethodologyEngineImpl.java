package com.talreza.kronos.common.methodology;

import com.talreza.kronos.common.methodology.up.UnifiedProcessMethodologyImpl;
import com.talreza.kronos.socialproject.Requirements;
import com.talreza.kronos.socialproject.Schedule;
import com.talreza.kronos.socialproject.engine.impl.EngineDataImpl;
import com.talreza.kronos.socialproject.engine.impl.PredictEngineImpl;
import com.talreza.kronos.socialproject.engine.impl.SocialProjectEngineImpl;
import com.talreza.sp.clark.util.DateUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SocialProjectMethodologyEngineImpl extends SocialProjectEngineImpl {

	static Logger logger = LoggerFactory.getLogger(SocialProjectMethodologyEngineImpl.class);

	/**
	 * The methodology chosen here can be replaced after construction, as SocialProjectTester does
	 * with scrum.
	 */
	public SocialProjectMethodologyEngineImpl() {
		super();
		// 방법론 엔진 설정 : 방법론 엔진의 업무 : 방법론적 일정계획을 산정해줌.
		setMethodologyEngine(new MethodologyEngineImpl());
		// 방법론 선택 : Unified Process 방법론 선택 
		getMethodologyEngine().setMethodology(new UnifiedProcessMethodologyImpl());
		// 예측엔진 설정 : 일정을 예측하도록 일정예측 엔진을 설정.
		setPredictEngine(new PredictEngineImpl());
		// 엔진데이터 설정 : 엔진에 필요한 데이터 및 설정 정보.
		setEngineData(new EngineDataImpl());
		// The predict engine predicts from the engine data's series.
		getPredictEngine().setEngineData(getEngineData());
	}

	@Override
	public List<Schedule> generateSchedule(Requirements requirements) {

		List<Schedule> scheduleList = new ArrayList<>();

		// 전체 기간(밀리초)
		long period = requirements.getEndDate().getTime() - requirements.getStartDate().getTime();

		// 일 단위 기간
		long gap = period / 86400000;

		// Integer division throughout. gap is whole days (86,400,000 ms each), and each duration
		// is parent * weight / total weight, rounded down. For example, 270 days with weights 1
		// and 2 gives 90 and 180. A total weight of zero throws ArithmeticException.
		int sumOfWeight = getMethodologyEngine().getMethodology().getPhases().stream().mapToInt(p -> p.getWeight())
				.sum();

		// Lambdas cannot reassign locals, so the running date cursors live in this holder object.
		StartDate date = new StartDate();

		date.currentDate = requirements.getStartDate();

		// phase 별 시작일과 기간 산출
		getMethodologyEngine().getMethodology().getPhases().forEach(p -> {
			p.setStartDate(date.currentDate);
			// Each phase's workflows start at the phase's own start.
			date.currentWfDate = date.currentDate;
			p.setDuration((gap * p.getWeight()) / sumOfWeight);
			
			// Phases that are not workflow models get a start and duration but add no schedules.
			if(p.isWorkflowModel()) {
			
			// workflow duration 계산
			int sumOfwfWeight = p.getWorkflows().stream().mapToInt(w -> w.getWeight()).sum();

			p.getWorkflows().stream().forEach(w -> {
				w.setStartDate(date.currentWfDate); //wf start-end date
				w.setDuration((p.getDuration() * w.getWeight()) / sumOfwfWeight); //wf duration
				// focus duration 계산
				int sumOfFocusWeight = w.getFocuses().stream().mapToInt(f -> f.getWeight()).sum();
				// assign startDate as last workflow endDate
				date.currentFocusDate = date.currentWfDate;

				w.getFocuses().stream().forEach(f -> {
					f.setStartDate(date.currentFocusDate); // focus start-end date
					f.setDuration((w.getDuration() * f.getWeight()) / sumOfFocusWeight);// focus duration

					int sumOfActWeight = f.getActivities().stream().mapToInt(a -> a.getWeight()).sum();

					date.currentActDate = date.currentFocusDate;

					f.getActivities().stream().forEach(a -> {

						// This activity gets one schedule per functional requirement, laid end to
						// end; with no requirements it adds none.
						if (a.isPerRequirement()) {

							requirements.getFunctionalRequirements().forEach(r->{
								a.setStartDate(date.currentActDate);// activity start-end date
								a.setDuration((f.getDuration() * a.getWeight()) / sumOfActWeight);// activity duration
								scheduleList.add(new Schedule(a));
								date.currentActDate = DateUtil.addDay(date.currentActDate, (int) a.getDuration() + 1);// 기능요구사항 갯수만큼  add schedule
							});

						} else {
							a.setStartDate(date.currentActDate);// activity start-end date
							a.setDuration((f.getDuration() * a.getWeight()) / sumOfActWeight);// activity duration
							scheduleList.add(new Schedule(a));
							// The next start is start + duration + 1 day, so consecutive items
							// never share a day: a 10-day item starting on day 0 is followed by
							// one on day 11.
							date.currentActDate = DateUtil.addDay(date.currentActDate, (int) a.getDuration() + 1);// 다음 activity 시작일
						}

					});

					date.currentFocusDate = DateUtil.addDay(date.currentFocusDate, (int) f.getDuration() + 1);
				});

				date.currentWfDate = DateUtil.addDay(date.currentWfDate, (int) w.getDuration() + 1);
				// add workflow duration
			});
		} 
			
			// The same +1-day step applies at every level. The long duration is cast to int here.
			date.currentDate = DateUtil.addDay(date.currentDate, (int) p.getDuration() + 1);
			// add phase duration

		});

		return scheduleList;
	}

	class StartDate {
		Date currentDate;
		Date currentWfDate;
		Date currentFocusDate;
		Date currentActDate;
	}
}
