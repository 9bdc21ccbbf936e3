/*
 * Checks the NLP utility singleton in two ways: through a container's before-script stored in the
 * embedded database, and by direct calls. The first test points the Spring context at two bean
 * files and resets the context manager. It then writes a user_db row and a container_script row
 * into the in-memory HSQLDB, schedules the container's data source repository, and runs doExecute
 * for client c1. Its finally block unloads the data source and resets the property and the context
 * manager, so later tests in the JVM build their own context. The other two tests call the utility
 * directly to pin down extraction and intent-scoring edge cases.
 */
package com.talreza.kronos.nlp;

import static org.junit.jupiter.api.Assertions.*;

import com.talreza.container.common.SpringContainerContextManager;
import com.talreza.container.common.SpringContainerHelper;
import com.talreza.kronos.impl.AbstractContainerImpl;
import com.talreza.kronos.impl.ClassLoaderManager;
import com.talreza.kronos.nlp.util.SimpleNlpUtil;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

/**
 * The NLP object as a container's before-script sees it (AbstractContainerImpl.doExecute, the
 * script read from the client's container_script row through META-INF/business-context.xml), and
 * the extraction and intent rules under it.
 */
class NlpScriptTest {

	/**
	 * One instance from getInstance, shared by the direct-call tests.
	 */
	static final SimpleNlpUtil NLP = SimpleNlpUtil.getInstance();

	/**
	 * start and stop do nothing, and execute hands its parameter map back unchanged. So every key
	 * checked in run comes from the parameters or from what the before- and after-scripts put into
	 * param.
	 */
	public static class NlpContainer extends AbstractContainerImpl {
		@Override
		public void start() {
		}

		@Override
		public void stop() {
		}

		@Override
		public Map<String, Object> execute(Map<String, Object> parameter) throws Exception {
			return parameter;
		}
	}

	/**
	 * Each statement stores one NLP result under its own key, and run asserts on that key. List
	 * results go through toString, so the assertions compare bracketed text such as
	 * "[2026-12-17]". The intents, slots and questions names are supplied as parameters in run.
	 */
	static final String BEFORE = String.join("\n",
			"param.put('nouns', NLP.morph('나는 오늘 회의실을 예약하고 싶다').toString());",
			"param.put('same', NLP.possible2('회의실 예약해줘', '회의실 예약해줘'));",
			"param.put('reserve', NLP.intentLike('회의실 예약해줘', 'reserve', intents, 60));",
			"param.put('weather', NLP.intentLike('회의실 예약해줘', 'weather', intents, 60));",
			"param.put('next', NLP.selectSlotQnA(questions, slots, 'reserve', 'room'));",
			"param.put('room', NLP.multiExtract2('대회의실 예약해줘', 50, 'XXXX 예약해줘')[0]);",
			"param.put('name', NLP.extract1('제 이름은 홍길동 입니다', '이름은 XXX 입니다'));",
			"param.put('phone', NLP.extractSmartPhoneNumber('연락처는 010-1234-5678 입니다').toString());",
			"param.put('email', NLP.extractEmail('메일은 kim@example.com 으로 주세요').toString());",
			"param.put('date', NLP.extractDate('2026-12-17 에 만나요').toString());",
			"param.put('time', NLP.extractTime('회의는 14:30:00 에 시작').toString());",
			"param.put('id', NLP.extractID('아이디는 talreza01 입니다').toString());");

	@Test
	void beforeScriptUsesTheNlpObject() throws Exception {
		// Must be set before the context is built, which is why the context manager is cleared
		// right after.
		System.setProperty("spring.container.xml", "META-INF/business-context.xml,nlp/nlp-beans.xml");
		// Registers the test's class loader only when none is registered yet, so a loader from an
		// earlier test class in the same JVM is not added twice.
		if (ClassLoaderManager.getInstance().getLoaderList().isEmpty())
			ClassLoaderManager.getInstance().addLoader(getClass().getClassLoader());
		// With no context manager, the next bean lookup builds a context from the property set
		// above.
		SpringContainerContextManager.setContextManager(null);
		NlpContainer container = new NlpContainer();
		try {
			// The first bean lookup builds the context before the rows below are inserted into the
			// in-memory database.
			SpringContainerHelper.getBean("UserDBList");
			// Both inserts go to the nlptest in-memory database. The user_db row points client c1
			// with key k1 back at this same URL. The script row is keyed by 'NlpContainer', the
			// name of the container class above.
			try (Connection c = DriverManager.getConnection("jdbc:hsqldb:mem:nlptest", "SA", "");
					PreparedStatement st = c.prepareStatement("insert into container_script values ('NlpContainer', ?, ?)")) {
				c.createStatement().executeUpdate("insert into user_db (client_id, secret_key, url, driver, db_id) "
						+ "values ('c1', 'k1', 'jdbc:hsqldb:mem:nlptest', 'org.hsqldb.jdbc.JDBCDriver', 'SA')");
				st.setString(1, BEFORE);
				// Second value is the after-script. The 'after' key it sets is asserted last in
				// run, which shows the after-script ran after execute.
				st.setString(2, "param.put('after', 'yes');");
				st.executeUpdate();
			}
			// Runs after the rows are written, so the repository sees the new user_db row before
			// doExecute.
			container.getDataSourceRepo().schedule();
			run(container);
		} finally {
			container.unLoadDataSource();
			System.clearProperty("spring.container.xml");
			SpringContainerContextManager.setContextManager(null);
		}
	}

	/**
	 * clientId and secretKey match the user_db row inserted above.
	 */
	void run(NlpContainer container) throws Exception {
		Map<String, Object> p = new HashMap<>();
		p.put("p", "param");
		p.put("clientId", "c1");
		p.put("secretKey", "k1");
		// With threshold 60, the sentence equals the first reserve pattern, so 'reserve' is true.
		// The single weather sentence does not reach 60, so 'weather' is false.
		p.put("intents", Map.of("reserve", List.of("회의실 예약해줘", "XXXX 회의실 예약"), "weather", List.of("오늘 날씨 알려줘")));
		// Slots for reserve run room then time. selectSlotQnA with current slot 'room' returns the
		// question listed for 'time', as asserted below.
		p.put("slots", Map.of("reserve", List.of("room", "time")));
		p.put("questions", Map.of("room", List.of("어느 회의실인가요?"), "time", List.of("몇 시에 쓰시나요?")));

		Map<String, Object> r = container.doExecute(p);

		assertEquals("[오늘, 회의실, 예약]", r.get("nouns"));
		// Identical sentences score 100.0. The value is read through Number so the check does not
		// depend on its boxed type.
		assertEquals(100.0, ((Number) r.get("same")).doubleValue());
		assertEquals(true, r.get("reserve"));
		assertEquals(false, r.get("weather"));
		assertEquals("몇 시에 쓰시나요?", r.get("next"));
		// The word standing where XXXX sits in the pattern is returned as the first element.
		assertEquals("대회의실", r.get("room"));
		assertEquals("홍길동", r.get("name"));
		assertEquals("[010-1234-5678]", r.get("phone"));
		assertEquals("[kim@example.com]", r.get("email"));
		assertEquals("[2026-12-17]", r.get("date"));
		assertEquals("[14:30:00]", r.get("time"));
		assertEquals("[talreza01]", r.get("id"));
		assertEquals("yes", r.get("after"));
	}

	@Test
	void extractionPatternsMatchAtBothEndsOfTheSentence() {
		// the placeholder at the very start, and the pattern running to the very end
		assertArrayEquals(new String[] { "프로젝트" }, NLP.multiExtract2("프로젝트를 지연시켰나요", 80, "XXXX를 지연시켰나요"));
		// The pattern may run to the very end of the sentence.
		assertArrayEquals(new String[] { "서울" }, NLP.extracts("출발지는 서울", "출발지는 XXXX"));
		assertEquals("서울", NLP.extract1("서울 가는 기차", "XXXX 가는"));
		// no placeholder: nothing to extract
		assertEquals("", NLP.extract1("서울 가는 기차", "가는"));
		assertNull(NLP.extracts("서울 가는 기차", "부산 XXXX"));
	}

	@Test
	void intentScoresAndSlots() throws Exception {
		// the placeholder is removed before scoring, and the best pattern wins
		assertEquals(100.0, NLP.multiPossible2("회의실 예약", "XXXX회의실 예약", "날씨"));
		// Without a threshold, intent returns a score; with one, as in the next lines, it returns
		// a boolean.
		assertEquals(0.0, NLP.intent("회의실 예약", Arrays.asList("날씨 알려줘")));
		// no intents or no intent sentences: no constraint
		assertTrue(NLP.intentLike("아무 말", "reserve", new HashMap<>(), 90));
		assertTrue(NLP.intent("아무 말", List.of(), 90));
		// slot returns the entry after the given one; for the last entry it returns that entry
		// itself.
		assertEquals("c", NLP.slot(List.of("a", "b", "c"), "b"));
		assertEquals("c", NLP.slot(List.of("a", "b", "c"), "c"));
		// An empty questions map yields null.
		assertNull(NLP.selectSlotQnA(Map.of(), Map.of("i", List.of("a")), "i", null));
		assertEquals(List.of("회의실"), NLP.extractNoun("회의실123 예약", "회의실", true));
	}
}
