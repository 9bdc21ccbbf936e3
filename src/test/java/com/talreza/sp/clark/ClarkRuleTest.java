/*
 * Drives the rule engine and its helpers from the chat context. Actions that are not synchronous
 * put their replies on the shared ChatBotQueue of MultiQueue, so tests drain it first and then
 * read it with reply, which gives null once it is empty. entity builds what a rule run sees: the
 * language picks between the rule's two choices, and whether the word has a dictionary row decides
 * if the condition holds. The remaining tests call ActionImpl, SQLPlusImpl, ChatClassifierImpl and
 * Utils directly to check placeholder binding, row keys, chat routing, the word chain and contents
 * lists.
 */
package com.talreza.sp.clark;

import static org.junit.jupiter.api.Assertions.*;

import com.talreza.kronos.common.GlobalContext;
import com.talreza.sp.SpContext;
import com.talreza.sp.clark.impl.ActionImpl;
import com.talreza.sp.clark.impl.ActionMessageImpl;
import com.talreza.sp.clark.impl.ChatClassifierImpl;
import com.talreza.sp.clark.impl.InviteImpl;
import com.talreza.sp.clark.impl.SQLPlusImpl;
import com.talreza.sp.clark.manager.SNSMessageManager;
import com.talreza.sp.clark.util.Utils;
import com.talreza.sp.queue.MultiQueue;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.dbcp2.BasicDataSource;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springframework.context.support.ClassPathXmlApplicationContext;

class ClarkRuleTest {

	static ClassPathXmlApplicationContext ctx;

	@BeforeAll
	static void load() {
		ctx = SpContext.load("sp/clark-beans.xml");
	}

	@AfterAll
	static void close() {
		ctx.close();
	}

	@SuppressWarnings("unchecked")
	static Map<String, Object> reply() {
		// Takes the next queued reply, or null when none is left; the cast is unchecked because
		// the queue holds Object.
		return (Map<String, Object>) MultiQueue.getInstance().poll(GlobalContext.ChatBotQueue);
	}

	static void drain() {
		// The queue is process-wide, so leftovers from other tests are discarded before a test
		// checks its own reply.
		while (reply() != null) { }
	}

	static Map<String, Object> entity(String lang, String word) {
		// Copied into a HashMap so the puts below and the rule's own writes can change it.
		Map<String, Object> e = new HashMap<>(Map.of("chat_Id", "c1", "name", "kim", "age", "20", "count", "3", "lang", lang));
		e.put("word", word);
		// The temp directory is where the second choice writes its voice file, checked as
		// VOICE_FILE ending in ".ogg".
		e.put("DOWNLOAD_PATH", System.getProperty("java.io.tmpdir"));
		return e;
	}

	@Test
	void ruleFiresFormularsThenChoiceAndQueuesTheReply() throws Exception {
		drain();
		ContextRule rule = ctx.getBean("rule", ContextRule.class);
		Map<String, Object> e = entity("en", "apple");
		// The entity must be set before executeRule, which evaluates this map.
		rule.setEntity(e);
		rule.executeRule();

		// script, SQL, class-method and invocable-script formulars fill When; the first choice runs
		Map<String, Object> m = reply();
		assertEquals("Hi! Hello kim, kim is 20세", m.get("contents"));
		assertEquals("c1", m.get("chat_Id"));
		assertEquals("telegramHandler", m.get(GlobalContext.TargetHandlerName));
		assertArrayEquals(new String[][] { { "Yes" }, { "No" } }, (String[][]) m.get("inline_buttons"));
		assertArrayEquals(new String[][] { { "y" }, { "n" } }, (String[][]) m.get("inline_datas"));
		assertEquals("STK1", m.get("STICKER"));
		assertEquals("true", m.get("WITH_STICKER"));
		assertNull(reply(), "fullMessage sends one message");

		// the second choice: RandomActionImpl picks one message for the same chat
		rule.setEntity(entity("ko", "apple"));
		rule.executeRule();
		m = reply();
		// The random action may choose either message, so both are accepted.
		assertTrue(Set.of("Bye kim", "See you kim").contains(m.get("contents")), "" + m);
		assertEquals("c1", m.get("chat_Id"));
		assertEquals("telegramHandler", m.get(GlobalContext.TargetHandlerName));
		assertEquals("true", m.get("WITH_VOICE"));
		assertTrue(((String) m.get("VOICE_FILE")).endsWith(".ogg"));

		// When does not hold (no dictionary row for the word): nothing is sent
		rule.setEntity(entity("en", "banana"));
		rule.executeRule();
		// "banana" has no dictionary row, so the condition fails and the queue stays empty.
		assertNull(reply());
	}

	@Test
	void namePlaceholdersInHelloQuestionAndBye() {
		drain();
		ActionMessageImpl am = new ActionMessageImpl();
		am.setHello("Hi {=name}! ");
		am.setMessage("You are [age].");
		am.setQuestion(" Right, {=name}?");
		am.setBye(" Bye {=name}");
		ActionImpl a = new ActionImpl();
		a.setSnsMessageManager(ctx.getBean("sns", SNSMessageManager.class));
		a.setActionMessage(am);
		// With fullMessage the hello, message, question and bye parts go out as one message, which
		// the single reply() below reads.
		a.setFullMessage(true);
		a.done(entity("en", "apple"));
		// Both placeholder forms are bound from the entity: {=name} and [age] become the values of
		// name and age.
		assertEquals("Hi kim! You are 20. Right, kim? Bye kim", reply().get("contents"));
		// rows: a bare {=key} reads row 0
		assertEquals("kim/lee", Utils.getData("{=name}/{=name[1]}", List.of(Map.of("name", "kim"), Map.of("name", "lee"))));
	}

	@Test
	void sqlPlusRowsAreKeyedByAlias() {
		SQLPlusImpl sql = new SQLPlusImpl();
		sql.setConnectionPool(ctx.getBean("dataSource", BasicDataSource.class));
		// The quoted alias keeps its case, so the row key is exactly "meaning".
		sql.setStatement("select \"kor\" as \"meaning\" from english where \"eng\" = ?");
		// Each parameter is "entityKey,type": here the entity's word value is bound as a string to
		// the single "?".
		sql.setParameter(List.of("word,string"));
		assertEquals(List.of(Map.of("meaning", "사과")), sql.execute(Map.of("word", "apple")));
	}

	@Test
	@SuppressWarnings("unchecked")
	void chatClassifierRegistersRoutesStoresAndPlaysWordChain() throws Exception {
		ChatClassifierImpl cc = ctx.getBean("chatClassifier", ChatClassifierImpl.class);
		String chat = "c" + System.nanoTime();
		// Plain text is classified as an information request; a slash command instead has a null
		// type and a parsed command and parameters.
		assertEquals("REQUEST_INFO", cc.classify(false, "h", chat, "t", "hello").get("message.type"));
		HashMap<String, Object> a = cc.classify(false, "h", chat, "t", "/cmd a b");
		assertEquals(chat, a.get("chat_Id"));
		assertNull(a.get("message.type"));
		assertEquals("/cmd", cc.getOne2One().getCommand());
		assertArrayEquals(new String[] { "a", "b" }, cc.getOne2One().getParameters());

		// a new group chat is registered and invited with the greeting; its commands go to the group room
		((InviteImpl) cc.getInvite()).setMessage("welcome");
		drain();
		// A fresh id makes the group unknown, so this classify call registers it and queues the
		// greeting.
		String group = "-" + System.nanoTime();
		assertEquals("REQUEST_INFO", cc.classify(true, "h", group, "g", "hi all").get("message.type"));
		assertEquals("welcome", reply().get("contents"));
		cc.classify(true, "h", group, "g", "/add x");
		assertEquals("/add", cc.getOne2Group().getCommand());

		// every message is stored: ClassifierImpl's process counts them
		Map<String, Object> r = ctx.getBean("classifier", Classifier.class).classify(Map.of("chat_Id", chat, "contents", "x"));
		assertEquals("2", ((List<Map<String, Object>>) r.get("countMessages")).get(0).get("cnt"));
		// a message that a process sets comes back as the service reply
		assertEquals("counted", ((List<Map<String, Object>>) r.get("contents_list")).get(0).get("contents"));

		// word chain: the bot's word starts with the last letter, used and unknown words are refused
		cc.initWord(chat);
		// The bot's word starts with the last syllable of the user's word: 기차 ends in 차, and the
		// answer is 차표.
		assertEquals("차표", cc.getWord(chat, "기차"));
		assertTrue(cc.checkWord(chat, "차표"));
		assertTrue(cc.checkWord(chat, "없는말"));
		assertFalse(cc.checkWord(chat, "표범"));
		// 표범 starts with 표, the last syllable of the bot's word 차표, so checkFirstWord returns
		// null; 사과 does not, so the bot's word is returned.
		assertNull(cc.checkFirstWord(chat, "표범"));
		assertEquals("차표", cc.checkFirstWord(chat, "사과"));
	}

	@Test
	void contentsListShowsEachMessageOnceInItsSection() {
		Map<String, Object> p = new HashMap<>();
		p.put("contents_list", List.of(Utils.getChatMap(GlobalContext.SP_MSG_RULE, "c1", "hello", "h")));
		// A limit of -1 keeps trailing empty strings, so pieces minus one counts occurrences even
		// when "hello" ends the text.
		assertEquals(1, Utils.getMessageFromContentsList(p).split("hello", -1).length - 1);
	}

	@Test
	void aFunctionTokenDoesNotHangTheBinding() {
		// The preemptive timeout runs the call on another thread and fails after five seconds; the
		// unresolved function token is left unchanged, while {=name} is bound.
		assertTimeoutPreemptively(java.time.Duration.ofSeconds(5),
				() -> assertEquals("{=f(x)} {=name}", Utils.getData("{=f(x)} {=name}", Map.of("name", (Object) "kim"))));
	}
}
