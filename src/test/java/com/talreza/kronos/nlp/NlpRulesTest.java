/*
 * Covers the Korean sentence tools. SentenceBuilderImpl.generate classifies a sentence's intent
 * and composes a reply from the subject, verb and deciders that builder sets. It chooses particles
 * by the word's final consonant. RedundancyUtils refuses a repeated message from the same user
 * within a time gap. SynonymUtil loads synonym rows through a Spring-built SQL mapper into a map
 * that Utils.matchWithSynonym consults, and SentencePatternImpl matches sentences against the
 * regular expressions added to it.
 */
package com.talreza.kronos.nlp;

import static org.junit.jupiter.api.Assertions.*;

import com.talreza.container.common.SpringContainerContextManager;
import com.talreza.kronos.impl.ClassLoaderManager;
import com.talreza.kronos.nlp.model.SentenceBuilderImpl;
import com.talreza.kronos.nlp.model.SentenceBuilderInf.ANSWER;
import com.talreza.kronos.nlp.model.SentenceBuilderInf.INTENT;
import com.talreza.kronos.nlp.model.SentenceBuilderInf.POS_NEG;
import com.talreza.kronos.nlp.model.compete.CompetencyImpl;
import com.talreza.kronos.nlp.model.location.LocationDeciderImpl;
import com.talreza.kronos.nlp.model.object.ObjectDeciderImpl;
import com.talreza.kronos.nlp.model.sub.SubObjectDeciderImpl;
import com.talreza.kronos.nlp.model.subject.SubjectDeciderImpl;
import com.talreza.kronos.nlp.model.talk.SmallTalkImpl;
import com.talreza.kronos.nlp.model.time.TimeDeciderImpl;
import com.talreza.kronos.nlp.model.verb.VerbDeciderImpl;
import com.talreza.kronos.nlp.pattern.SentencePatternImpl;
import com.talreza.kronos.nlp.util.RedundancyUtils;
import com.talreza.kronos.nlp.util.SynonymUtil;
import com.talreza.kronos.nlp.util.Utils;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.List;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;

/**
 * Sentence building, repeated messages, synonyms and sentence patterns.
 */
class NlpRulesTest {

	/**
	 * Sets every field generate uses, so each test only changes what it checks: a positive KNOW
	 * answer, subject 철수, verb 공부, and fresh deciders, competency and small talk.
	 */
	static SentenceBuilderImpl builder(String sentence) {
		SentenceBuilderImpl sb = new SentenceBuilderImpl();
		sb.setSentence(sentence);
		sb.setPosNeg(POS_NEG.POSITIVE);
		sb.setAnswerType(ANSWER.KNOW);
		sb.setSubject("철수");
		sb.setVerb("공부");
		sb.setCompetency(new CompetencyImpl());
		sb.setSmallTalk(new SmallTalkImpl());
		sb.setSubjectDecider(new SubjectDeciderImpl());
		sb.setObjectDecider(new ObjectDeciderImpl());
		sb.setVerbDecider(new VerbDeciderImpl());
		sb.setSubObjectDecider(new SubObjectDeciderImpl());
		sb.setTimeDecider(new TimeDeciderImpl());
		sb.setLocationDecider(new LocationDeciderImpl());
		return sb;
	}

	@Test
	void generateBuildsAReplyFromDecidersAndCompetency() {
		SentenceBuilderImpl sb = builder("그것은 사과입니다");
		String reply = sb.generate();
		assertEquals(INTENT.DESCRIBE, sb.getIntent());
		// the subject decider picks me, competency answers what it knows or disagrees
		assertTrue(reply.matches("(나가|저가) 모르다했으면\\.\\.\\.\\.\\[(KNOW|DISAGREE)\\]"), reply);

		sb = builder("오늘 영화 보러 가는 거 어때");
		sb.generate();
		assertEquals(INTENT.SUGGEST, sb.getIntent());
		assertTrue(List.of(ANSWER.SORRY, ANSWER.SUGGEST).contains(sb.getAnswerType()));

		sb = builder("집에 가고 싶다");
		// The subject form may vary, so 저가 is folded into 나가 before comparing; the answer here is
		// AGREE.
		assertEquals("나가 공부했으면....[AGREE]", sb.generate().replace("저가", "나가"));
		assertEquals(INTENT.MONOLOGUE, sb.getIntent());

		// no subject: the sentence kind is unknown and a filler comes back
		sb = builder("집에 가고 싶다");
		sb.setSubject(null);
		// word lists that are null are seeded like empty ones
		sb.setLackSentenceList(null);
		sb.setLackSentenceElementList(null);
		sb.setStopWordList(null);
		assertTrue(List.of("음....", "^^", "ㅠㅠ", "ㅋㅋㅋㅋ").contains(sb.generate()));
	}

	@Test
	void particlesFollowTheFinalConsonant() {
		SentenceBuilderImpl sb = new SentenceBuilderImpl();
		// The particle depends on whether the word's last syllable has a final consonant: 책 has
		// one and takes 을, while 사과 has none and takes 를.
		assertEquals("책을", sb.getComleteWordByJongsung("책", "을", "를"));
		assertEquals("사과를", sb.getComleteWordByJongsung("사과", "을", "를"));
		assertEquals("각이", sb.getComleteWordByJongsung("각", "이", "가"));
		// A word that does not end in a Hangul syllable comes back without a particle.
		assertEquals("Java", sb.getComleteWordByJongsung("Java", "은", "는"));
	}

	@Test
	void repeatedMessageWithinTheGap() throws Exception {
		// The instance is a shared singleton, so distinct user ids keep this test's history apart.
		RedundancyUtils ru = RedundancyUtils.getInstance();
		assertTrue(ru.check("nlp-user", "안녕", 60000));
		// The same user repeating the same message within 60000 ms is refused.
		assertFalse(ru.check("nlp-user", "안녕", 60000));
		assertTrue(ru.check("nlp-user", "잘가", 60000));
		// History is kept per user, so another user may send the same text.
		assertTrue(ru.check("nlp-other", "잘가", 60000));
		Thread.sleep(5);
		// After 5 ms a gap of 1 ms has passed, so the repeat is accepted.
		assertTrue(ru.check("nlp-other", "잘가", 1));
	}

	@Test
	void synonymsComeFromTheirSqlBean() throws Exception {
		// Points the context at the NLP bean files for this test only; the finally block clears
		// the property.
		System.setProperty("spring.container.xml", "nlp/nlp-beans.xml,META-INF/nlp-context.xml");
		if (ClassLoaderManager.getInstance().getLoaderList().isEmpty())
			ClassLoaderManager.getInstance().addLoader(getClass().getClassLoader());
		// Resetting the context manager makes getInstance build a new context from the property
		// above.
		SpringContainerContextManager.setContextManager(null);
		try {
			// Fetching the mapper builds the context before the in-memory database nlptest is
			// written to.
			SpringContainerContextManager.getInstance().getBean("SynonymSQLMapper");
			try (Connection c = DriverManager.getConnection("jdbc:hsqldb:mem:nlptest", "SA", "");
					Statement st = c.createStatement()) {
				st.executeUpdate("insert into nlp_synonym values ('차', '자동차'), ('자동차', '차'), ('사과', '애플'), "
						+ "('노트북', '휴대용컴퓨터'), ('노트북', '랩톱'), ('휴대용컴퓨터', '노트북'), ('랩톱', '노트북')");
			}
			// load reads the rows into the synonym map, so it must run after the inserts.
			SynonymUtil.getInstance().load();
		} finally {
			System.clearProperty("spring.container.xml");
			// Resetting again keeps this context from leaking into other tests.
			SpringContainerContextManager.setContextManager(null);
		}
		assertEquals("자동차", SynonymUtil.getInstance().getSynonymMap().get("차")[0]);
		assertTrue(Utils.getInstance().matchWithSynonym("차", "자동차"));
		// Words that are equal once trimmed match even with no row for them.
		assertTrue(Utils.getInstance().matchWithSynonym(" 배 ", "배"));
		// both words need a row
		assertFalse(Utils.getInstance().matchWithSynonym("사과", "애플"));
		assertFalse(Utils.getInstance().matchWithSynonym("차", "사과"));
		// every row of a word counts
		assertEquals(List.of("랩톱", "휴대용컴퓨터"), Stream.of(SynonymUtil.getInstance().getSynonymMap().get("노트북")).sorted().toList());
		assertTrue(Utils.getInstance().matchWithSynonym("노트북", "랩톱"));
	}

	@Test
	void sentencePatternsMatchAnywhere() {
		SentencePatternImpl sp = new SentencePatternImpl();
		// With no patterns added, nothing matches.
		assertFalse(sp.checkPattern("무엇이든"));
		sp.addPattern("");
		sp.addPattern("해주세요?{0,10}$");
		sp.addPattern("^알려");
		assertTrue(sp.checkPattern("이것 좀 해주세요"));
		assertTrue(sp.checkPattern("알려줄래"));
		// The ending pattern is anchored with $, so text after 해주세요 fails.
		assertFalse(sp.checkPattern("해주세요!"));
		// A null sentence does not match.
		assertFalse(sp.checkPattern(null));
	}
}
