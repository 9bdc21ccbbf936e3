/*
 * Tests MQL, which parses SQL-like text into a query. The query filters, sorts and aggregates
 * either row maps (execute) or objects read through their getters (invoke). names runs a WHERE
 * clause over four rows aged 20 to 50 and returns the matching names in row order.
 */
package com.talreza.kronos.socialproject.query;

import static org.junit.jupiter.api.Assertions.*;

import com.talreza.kronos.socialproject.Schedule;
import com.talreza.sp.clark.util.DateUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

/**
 * MQL over rows (execute) and over objects (invoke).
 */
class MQLTest {

	/**
	 * Returns four rows, name-0 to name-3, with ages 20, 30, 40 and 50.
	 */
	static List<Map<String, Object>> rows() {
		List<Map<String, Object>> rows = new ArrayList<>();
		int[] ages = { 20, 30, 40, 50 };
		for (int i = 0; i < ages.length; i++) {
			Map<String, Object> m = new HashMap<>();
			m.put("name", "name-" + i);
			m.put("age", ages[i]);
			rows.add(m);
		}
		return rows;
	}

	static List<Object> names(String where) {
		return MQL.parse("SELECT name FROM Member WHERE " + where).execute(rows()).stream().map(m -> m.get("name"))
				.collect(Collectors.toList());
	}

	@Test
	void whereOperators() {
		assertEquals(List.of("name-2", "name-3"), names("age > 30"));
		assertEquals(List.of("name-1", "name-2", "name-3"), names("age >= 30"));
		assertEquals(List.of("name-0"), names("age < 30"));
		assertEquals(List.of("name-0", "name-1"), names("age <= 30"));
		assertEquals(List.of("name-1"), names("age = 30"));
		assertEquals(List.of("name-0", "name-2", "name-3"), names("age != 30"));
		assertEquals(List.of("name-0", "name-2", "name-3"), names("age <> 30"));
		// like matches a substring, and only name-2 contains -2.
		assertEquals(List.of("name-2"), names("name like '-2'"));
		assertEquals(List.of("name-2"), names("age > 20 AND age < 50 AND name != 'name-1'"));
		// Returns the rows above 30, sorted by age ascending.
		assertEquals(List.of("name-2", "name-3"), names("age > 30 ORDER BY age"));
		// a piece the pattern rejects is left out
		assertEquals(List.of("name-0", "name-1"), names("age >30 AND age < 40"));
		// With no WHERE, all four rows are kept.
		assertEquals(4, MQL.parse("SELECT name, age FROM Member").execute(rows()).size());
	}

	@Test
	void aggregatesMakeOneRowUnderTheirAlias() {
		Map<String, Object> r = MQL.parse("SELECT COUNT(age) AS n, MAX(age) AS oldest, MIN(age) AS youngest, AVG(age) AS mean FROM Member WHERE age > 20")
				.execute(rows()).get(0);
		// age > 20 leaves 30, 40 and 50: count 3, max 50, min 30 and mean 120 / 3 = 40.
		assertEquals(3, r.get("n"));
		assertEquals(50, r.get("oldest"));
		assertEquals(30, r.get("youngest"));
		assertEquals(40, r.get("mean"));
	}

	@Test
	void asAndAndCountOnlyAsWholeWords() {
		// 'least' contains 'as' and 'standard' contains 'and'; neither may be read as a keyword.
		assertEquals(50, MQL.parse("SELECT MAX(age) AS least FROM Member WHERE name != 'standard'").execute(rows()).get(0).get("least"));
		Map<String, Object> row = new HashMap<>(Map.of("phase", "Inception"));
		// 'phase' also contains 'as' and must stay a plain column name.
		assertEquals("Inception", MQL.parse("SELECT phase FROM Member").execute(List.of(row)).get(0).get("phase"));
	}

	@Test
	void invokeReadsTheGetters() throws Exception {
		List<Schedule> schedules = new ArrayList<>();
		for (int i = 0; i < 3; i++) {
			Schedule s = new Schedule();
			s.setScheduleCode("Code-" + i);
			s.setDay(i);
			// Starts fall on days 1 to 3 of one month, and ends on days 1 to 3 of the next.
			s.setStartDateTime(DateUtil.getYYYYMMDD("2026010" + (i + 1)));
			s.setEndDateTime(DateUtil.getYYYYMMDD("2026020" + (i + 1)));
			schedules.add(s);
		}
		Map<String, Object> span = MQL.parse("Select Min(StartDate) AS StartDate, Max(EndDate) AS EndDate From Schedule").invoke(schedules).get(0);
		// Dates come back as yyyyMMdd integers: the earliest start and the latest end.
		assertEquals(20260101, span.get("StartDate"));
		assertEquals(20260203, span.get("EndDate"));
		List<Map<String, Object>> one = MQL.parse("SELECT ScheduleCode FROM Schedule WHERE Day = 1").invoke(schedules);
		// A plain select row also carries MQL.CNT, here 1.
		assertEquals(List.of(Map.of("ScheduleCode", "Code-1", MQL.CNT, 1)), one);
	}
}
