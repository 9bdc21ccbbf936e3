package com.talreza.sp.just;

import static org.junit.jupiter.api.Assertions.*;

import com.talreza.container.common.SpringContainerPropertySingletone;
import com.talreza.kronos.impl.NonForgetfulPropertyPlaceholderConfigurer;
import com.talreza.sp.just.chat.JustChatter;
import com.talreza.sp.just.chat.KomoranUtilPlus;
import com.talreza.sp.just.chat.simple.ProfilerImpl;

import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import stubs.search.SearchApiStub;

/**
 * Small talk over the search stand-in (kronos.search.url points at it).
 */
class JustChatterTest {

	static SearchApiStub search;
	/**
	 * The storer in place before start, put back by stop.
	 */
	static NonForgetfulPropertyPlaceholderConfigurer before;

	@BeforeAll
	static void start() throws Exception {
		search = new SearchApiStub(Path.of(JustChatterTest.class.getResource("/nlp/search-docs.tsv").toURI()), 0);
		Properties props = new Properties();
		props.setProperty("kronos.search.url", search.url());
		NonForgetfulPropertyPlaceholderConfigurer config = new NonForgetfulPropertyPlaceholderConfigurer();
		config.setProperties(props);
		before = SpringContainerPropertySingletone.getInstance().getPropertiesStorer();
		SpringContainerPropertySingletone.getInstance().setPropertiesStorer(config);
	}

	@AfterAll
	static void stop() {
		SpringContainerPropertySingletone.getInstance().setPropertiesStorer(before);
		search.stop();
	}

	@Test
	void decideAnswersWithKeywordsOrASearchSnippet() {
		JustChatter chatter = new JustChatter();
		// A greeting statement gets one of these fixed greeting replies.
		assertTrue(List.of("안녕", "안녕하세요", "반갑습니다.", "반가워요", "안~~~녕", "하이...").contains(chatter.decide("안녕 감사해요")));
		// every noun of the statement is found only in the first document, whichever service is picked
		assertEquals("회의실 예약 안내\nhttp://127.0.0.1/doc/1\n회의실은 사내 포털에서 예약합니다.\n", chatter.decide("회의실 예약 알려줘"));
		// nothing found: a filler phrase
		assertFalse(chatter.decide("우주선 발사").isEmpty());
	}

	@Test
	@SuppressWarnings("unchecked")
	void doneSplitsAStatement() {
		// From this statement, "Java" is foreign, "3" a number, "책" the only noun and "주" the verb
		// stem.
		Map<String, Object> m = KomoranUtilPlus.done("Java 책 3권을 주세요");
		assertEquals(List.of("책"), m.get(KomoranUtilPlus.NOUN));
		assertEquals(List.of("주"), m.get(KomoranUtilPlus.VERB));
		assertEquals(List.of("Java"), m.get(KomoranUtilPlus.FOREIGN));
		assertEquals(List.of("3"), m.get(KomoranUtilPlus.NUMBER));
		assertEquals(List.of(KomoranUtilPlus.NOR), m.get(KomoranUtilPlus.TYPE));
		m = KomoranUtilPlus.done("그러나 그것은 사과가 아니다");
		// Sorted, so the check does not depend on the order the negatives are listed in.
		assertEquals(List.of("그러나", "아니"), ((List<String>) m.get(KomoranUtilPlus.NEGATIVE)).stream().sorted().toList());
		assertEquals(List.of(KomoranUtilPlus.QUEST), KomoranUtilPlus.done("내일 날씨는 맑나요?").get(KomoranUtilPlus.TYPE));
		// no ending and no noun: the statement itself is the noun
		assertEquals(List.of("ㅋㅋ"), KomoranUtilPlus.done("ㅋㅋ").get(KomoranUtilPlus.NOUN));
	}

	@Test
	void doneTypesByTheEndingAndAFinalQuestionMark() {
		assertEquals(List.of(KomoranUtilPlus.NOR), KomoranUtilPlus.done("나는 어제 도서관에 갔다.").get(KomoranUtilPlus.TYPE));
		assertEquals(List.of(KomoranUtilPlus.NOR), KomoranUtilPlus.done("오늘은 날씨가 맑다.").get(KomoranUtilPlus.TYPE));
		// the analyzer tags 어 as a statement ending; the final "?" makes it a question
		assertEquals(List.of(KomoranUtilPlus.QUEST), KomoranUtilPlus.done("밥 먹었어?").get(KomoranUtilPlus.TYPE));
	}

	@Test
	void profilerPicksAChatTopic() throws Exception {
		ProfilerImpl profiler = new ProfilerImpl();
		// Each setter names a key of the parameter map: three sources that execute reads and
		// "topic", the one it writes.
		profiler.setAnalysisResultName("analysis");
		profiler.setPastResultName("past");
		profiler.setNowResultName("now");
		profiler.setChatResultName("topic");

		Map<String, Object> p = new HashMap<>();
		p.put("analysis", List.of(Map.of(KomoranUtilPlus.NOUN, List.of("회의실"))));
		// The analysis source's noun "회의실" is the one item returned and becomes the topic.
		assertEquals(1, profiler.execute(p).size());
		assertEquals("회의실", p.get("topic"));

		// an empty source: the first collected news entity
		p = new HashMap<>();
		p.put("now", List.of());
		profiler.execute(p);
		// A new map with an empty source still gets "회의실", so the profiler object keeps what it
		// gathered in the first call.
		assertEquals("회의실", p.get("topic"));

		p = new HashMap<>();
		// With no source keys the result is empty and no topic is written.
		assertTrue(profiler.execute(p).isEmpty());
		assertNull(p.get("topic"));
	}
}
