package com.talreza.sp.api;

import static org.junit.jupiter.api.Assertions.*;

import com.talreza.sp.SpContext;
import com.talreza.sp.api.impl.WeatherMessageTransformerImpl;
import com.talreza.sp.api.news.OpenApiCaller;
import com.talreza.sp.api.recruit.RandomRecruitSelector;
import com.talreza.sp.api.wiki.WikiCaller;
import com.talreza.sp.clark.IAction;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springframework.context.support.ClassPathXmlApplicationContext;
import org.springframework.jdbc.core.JdbcTemplate;

import stubs.dictionary.DictionaryServer;
import stubs.jobsearch.JobSearchServer;
import stubs.wiki.WikiServer;

class SelectorTest {

	static ClassPathXmlApplicationContext ctx;
	static JdbcTemplate db;

	@BeforeAll
	static void load() {
		// SpContext puts this file after the base beans and the shipped context, so these
		// definitions are read last.
		ctx = SpContext.load("sp/clark-beans.xml");
		// Tests use this handle to read the rows an action wrote, through the same data source the
		// beans use.
		db = new JdbcTemplate(ctx.getBean("dataSource", javax.sql.DataSource.class));
	}

	@AfterAll
	static void close() {
		ctx.close();
	}

	/** Runs an action the way the rule does, with "sync" so the reply map is returned, not sent. */
	@SuppressWarnings("unchecked")
	static Map<String, Object> run(String action, String chat, String... kv) {
		// Map.of gives an immutable map, so it is copied into a HashMap to let the loop below add
		// its pairs.
		Map<String, Object> e = new HashMap<>(Map.of("chat_Id", chat, "sync", "y"));
		// kv is read as key, value pairs: ("a", "2", "b", "3") puts a=2 and b=3. An odd count
		// makes kv[i + 1] throw ArrayIndexOutOfBoundsException.
		for (int i = 0; i < kv.length; i += 2) e.put(kv[i], kv[i + 1]);
		return (Map<String, Object>) ctx.getBean(action, IAction.class).done(e);
	}

	/**
	 * Buttons and their data are two-dimensional String arrays indexed [row][column]; any other
	 * value type throws ClassCastException here.
	 */
	static String[][] cells(Map<String, Object> m, String key) {
		return (String[][]) m.get(key);
	}

	@Test
	void englishQuizSendsFourChoicesAndRecordsTheAnswer() {
		// A nanoTime suffix gives a chat id no earlier run has used, so the row count below sees
		// only this test's question.
		String chat = "e" + System.nanoTime();
		Map<String, Object> m = run("englishAction", chat, "ServiceName", "eng");
		assertTrue(((String) m.get("contents")).startsWith("[^.^]"), "" + m.get("contents"));
		assertEquals(4, cells(m, "inline_buttons").length);
		assertTrue(cells(m, "inline_buttons")[3][0].startsWith("(4) "));
		// The first button's data is comma-separated: field 0 is the service name and field 1 is
		// the seq of the stored question row.
		String[] data = cells(m, "inline_datas")[0][0].split(",");
		assertEquals("eng", data[0]);
		assertEquals(1, db.queryForObject("select count(*) from english_question where chat_id = ? and seq = ?", Integer.class, chat, data[1]));
	}

	@Test
	void choiceQuizJudgesTheButtonAndExplainsTheWord() throws Exception {
		DictionaryServer dict = new DictionaryServer(Map.of("apple", "a round fruit", "train", "cars on rails", "leopard", "a big cat",
				"greeting", "words of welcome", "ticket", "a pass", "cookie", "a small cake"));
		OpenApiCaller.dict_url = dict.url();
		try {
			String chat = "q" + System.nanoTime();
			Map<String, Object> m = run("choiceAction", chat, "ServiceName", "quiz");
			assertTrue(((String) m.get("contents")).startsWith("[문제] "));
			String[][] datas = cells(m, "inline_datas");
			String key = datas[0][0].split(",")[1];
			// q_seq is the english row of the right answer, so the right button is the one whose
			// data ends with ",<q_seq>".
			String right = db.queryForObject("select q_seq from english_question where seq = ?", String.class, key);
			String wrongData = null, rightData = null;
			for (String[] d : datas) {
				// All other buttons overwrite wrongData, so it ends up holding the last wrong
				// choice.
				if (d[0].endsWith("," + right)) rightData = d[0]; else wrongData = d[0];
			}
			assertEquals("오답입니다.  ㅠㅠ -_-;", run("choiceAction", chat, "ServiceName", "quiz", "callback.data", wrongData).get("contents"));

			Map<String, Object> ok = run("choiceAction", chat, "ServiceName", "quiz", "callback.data", rightData);
			String text = (String) ok.get("contents");
			// Quoted identifiers keep their exact case, so "eng" and "Seq" must match the table's
			// columns as written.
			String eng = db.queryForObject("select \"eng\" from english where \"Seq\" = ?", String.class, Integer.parseInt(right));
			assertTrue(text.startsWith("정답입니다."), text);
			assertTrue(text.contains("[문제] " + eng) && text.contains(eng + " : "), text);
			assertEquals("true", ok.get("WITH_STICKER"));
			// Splitting on the marker yields one more piece than there are markers; with two
			// markers the text splits into three pieces, 3 - 1 = 2.
			assertEquals(2, text.split("\\[문제\\]").length - 1, "a new question follows the judgement");
		} finally {
			dict.stop();
		}
	}

	@Test
	void recruitSelectorAnswersOnePostingWithItsLink() throws Exception {
		JobSearchServer jobs = new JobSearchServer(List.of(
				posting("id", "1", "url", "http://127.0.0.1/job/1", "company", "ACME", "title", "Java developer", "location", "Seoul", "jobType",
						"full-time", "industry", "IT", "category", "dev", "experience", "junior", "education", "any", "keyword", "java"),
				posting("id", "2", "url", "http://127.0.0.1/job/2", "company", "Webby", "title", "Web designer", "location", "Busan", "jobType",
						"contract", "industry", "IT", "category", "design", "experience", "senior", "education", "any", "keyword", "web",
						"salary", "4000")));
		// The bean comes from the shared context, so the setters below change it for later tests;
		// the finally block resets the keyword and stops the server.
		RandomRecruitSelector selector = ctx.getBean("recruitSelector", RandomRecruitSelector.class);
		try {
			selector.setWhere(jobs.url());
			Map<String, Object> m = run("recruitAction", "r1");
			String text = (String) m.get("contents");
			String url = cells(m, "inline_datas")[0][0];
			assertEquals("Link", cells(m, "inline_buttons")[0][0]);
			// Either posting may be chosen, so the link's last segment decides which text to
			// expect; only the second posting has a salary, which adds a third line.
			if (url.endsWith("/1")) assertEquals("[JOB] [ACME] Java developer\nSeoul / full-time / junior / any", text);
			else assertEquals("[JOB] [Webby] Web designer\nBusan / contract / senior / any\n4000", text);
			// no posting for the keyword: the selector reports "Error"
			selector.setWhat("cobol");
			assertEquals("Error", run("recruitAction", "r1").get("contents"));
		} finally {
			selector.setWhat("java|web");
			jobs.stop();
		}
	}

	@Test
	void wikiSummariesOfAPageAndItsLinks() throws Exception {
		WikiServer wiki = new WikiServer(Map.of("Fruit", "Fruit is the seed-bearing part.", "Apple", "An apple is a fruit.", "Green apple",
				"A sour apple."), Map.of("Fruit", List.of("Apple", "Green apple")));
		// Both static addresses are saved first and restored in finally, so other tests keep the
		// addresses they expect.
		String page = WikiCaller.wiki_url, summary = WikiCaller.wiki_summary_url;
		try {
			WikiCaller.wiki_url = wiki.pageUrl();
			WikiCaller.wiki_summary_url = wiki.summaryUrl();
			assertEquals("An apple is a fruit.", WikiCaller.summary("Apple").get("extract"));
			// Link titles come back as keys with spaces turned to underscores: "Green apple"
			// becomes "Green_apple".
			assertEquals(Map.of("Apple", "An apple is a fruit.", "Green_apple", "A sour apple."), WikiCaller.getWords("Fruit"));
		} finally {
			WikiCaller.wiki_url = page;
			WikiCaller.wiki_summary_url = summary;
			wiki.stop();
		}
	}

	@Test
	void generalScriptsAndChatDaoFrontCommands() {
		// The script reads entity keys a and b, so 2 and 3 give "Sum is 5".
		assertEquals("Sum is 5", run("generalAction", "g1", "a", "2", "b", "3").get("contents"));

		Map<String, Object> m = run("cdfAction", "d1", "contents", "/eng apple");
		assertEquals("* apple = 사과", m.get("contents"));
		assertArrayEquals(new String[][] { { "사과" } }, cells(m, "inline_buttons"));
		assertArrayEquals(new String[][] { { "apple" } }, cells(m, "inline_datas"));
		// an unknown command or a word with no row gives no reply
		assertNull(run("cdfAction", "d1", "contents", "/nope apple"));
		assertNull(run("cdfAction", "d1", "contents", "/eng pear"));
	}

	@Test
	void weatherText() {
		// XXX is an unknown category and is left out of the text; each known line is numbered by
		// its category's place in the list.
		List<Map<String, Object>> rows = List.of(row("PTY", "1"), row("T1H", "21.5"), row("VEC", "100"), row("XXX", "1"));
		assertEquals("2. 강수형태 : 비\n5. 기온 : 21.5(℃)\n6. 풍향 : E-SE\n", new WeatherMessageTransformerImpl().transformMessage(rows));
	}

	static Map<String, String> posting(String... kv) {
		Map<String, String> m = new HashMap<>();
		for (int i = 0; i < kv.length; i += 2) m.put(kv[i], kv[i + 1]);
		return m;
	}

	/**
	 * A HashMap copy stays mutable if the transformer changes a row.
	 */
	static Map<String, Object> row(String c, String v) {
		return new HashMap<>(Map.of("category", c, "obsrValue", v));
	}
}
