/*
 * Implements the schedule engine on top of an SPEngine by walking its project management map and
 * running MQL queries over each entry's schedules. setEngine must be called before getPhase,
 * because getPhase reads the map through getEngine(). The two objects refer to each other once
 * setEngine runs.
 */
package com.talreza.kronos.socialproject.observe.engine.schedule.impl;

import com.talreza.kronos.socialproject.Schedule;
import com.talreza.kronos.socialproject.engine.SPEngine;
import com.talreza.kronos.socialproject.observe.engine.EngineMapWorker;
import com.talreza.kronos.socialproject.observe.engine.schedule.ScheduleEngine;
import com.talreza.kronos.socialproject.query.MQL;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ScheduleEngineImpl extends EngineMapWorker implements ScheduleEngine {	
	
	static Logger logger = LoggerFactory.getLogger(ScheduleEngineImpl.class);
	
	SPEngine engine;

	@Override
	public SPEngine getEngine() {
		return engine;
	}

	@Override
	public void setEngine(SPEngine engine) {
		// Registers this instance on the engine before storing the engine here, so each side holds
		// the other; a null engine throws before the field changes.
		engine.setScheduleEngine(this);
		this.engine = engine;
	}

	@Override
	public Schedule getPhase(double d) {
		getEngine().getProjectManagementMap().forEach((k, v) -> {
			// Finds the overall span of the entry's schedules; the date math below runs only when
			// exactly one aggregate row comes back.
			MQL.QL ql = MQL.parse("Select Min(StartDate) AS StartDate, Max(EndDate) AS EndDate From Schedule");
			List<Map<String, Object>> result = ql.invoke(v.getSchedules());
			if(result != null && result.size() == 1) {
				SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
				try {
					// Concatenating with "" parses any stored type through its string form; a
					// value that does not read as yyyyMMdd throws ParseException and only this
					// entry is skipped.
					Date s = sdf.parse(result.get(0).get("StartDate") + "");
					Date e = sdf.parse(result.get(0).get("EndDate") + "");

					long gap = e.getTime() - s.getTime();

					// d is a percentage of the span: with a 10-day span and d = 50, per is 5 days
					// in milliseconds, so perDate lands 5 days after the earliest start.
					long per = (long) (gap * d / 100d);

					Date perDate = new Date(s.getTime() + per);

					String strDate = sdf.format(perDate);

					// The cutoff is written into the query text in the same yyyyMMdd form used to
					// parse the stored dates.
					ql = MQL.parse("Select PMCode,ScheduleCode,Progress,StartDate,EndDate From Schedule Where StartDate < '"+strDate+"'");
					result = ql.invoke(v.getSchedules());
				} catch (ParseException e) {
					logger.error(e.toString(), e);
				}
				
			}
		});
		
		return null;
	}

	@Override
	public Schedule getActivity(String pmCode) {
		return null;
	}

	@Override
	public int getEveryHours() {
		return 0;
	}

	@Override
	public int getEveryWeekDay() {
		return 0;
	}

	@Override
	public void start() {
		
	}

	@Override
	public void stop() {
		
	}

}
