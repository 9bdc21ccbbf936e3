/*
 * Tests DirectSender and NetUtil against a local stub messenger server. Before any test, every
 * vendor's URL setting and the anaconda URL are pointed at the stub through system properties.
 * Each test sends through the code under test and reads what arrived from server.messages(),
 * usually the last entry. The messages cover vendor routing and parameter names, UTF-8 bodies,
 * Telegram photos, and posts built from {=key} templates bound from a JSON source. inTime's minute
 * match is tested with dates relative to the current clock. The server is shared by all tests and
 * stopped after the last one.
 */
package com.talreza.kronos.bot;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.talreza.sp.api.common.NetUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import stubs.messenger.MessengerServer;

class DirectSenderTest {
	/**
	 * Shared by all tests, so its message list keeps growing; tests read from its end or from a
	 * size noted beforehand.
	 */
	static MessengerServer server;

	/** Sets a settings key before the platform first reads them (each test class runs in its own JVM). */
	static void setting(String key, String value) {
		System.setProperty(key, value);
	}

	@BeforeAll
	static void start() throws Exception {
		server = new MessengerServer();
		// All four keys, "kronos.bot.<vendor>.url", point to the same stub address.
		for (String vendor : new String[] { "telegram", "slack", "facebook", "kakao" }) {
			setting("kronos.bot." + vendor + ".url", server.url());
		}
		// The anaconda setting gets "/Anaconda.json" appended to the stub address.
		setting("kronos.anaconda.url", server.url() + "/Anaconda.json");
	}

	@AfterAll
	static void stop() {
		server.stop();
	}

	@Test
	void chatSendsToEachVendorAndReturnsTheReply() throws Exception {
		// Noting the size first limits the later slice to this test's messages, since other tests
		// send to the same server.
		int before = server.messages().size();
		// each returns the server's reply
		assertFalse(DirectSender.chat("TELEGRAM", "123:abc", "42", "hello 안녕").isEmpty());
		DirectSender.chat("SLACK", "xoxb-1", "C01", "build done");
		DirectSender.chat("FACEBOOK", "page-token", "9876", "say \"hi\"\nbye");
		// KAKAO and lower-case "telegram" both return an empty string and send nothing, which is
		// why only three messages are expected below.
		assertEquals("", DirectSender.chat("KAKAO", "t", "1", "x"));
		assertEquals("", DirectSender.chat("telegram", "t", "1", "x"));

		List<MessengerServer.Message> got = server.messages().subList(before, server.messages().size());
		// In send order: Telegram, Slack, Facebook.
		assertEquals(3, got.size());
		assertEquals("hello 안녕", got.get(0).params.get("text"));
		assertEquals("42", got.get(0).params.get("chat_id"));
		assertEquals("build done", got.get(1).params.get("text"));
		assertEquals("C01", got.get(1).params.get("channel"));
		// The Slack username must equal DirectSender's SLACK_BOT_NAME constant.
		assertEquals(DirectSender.SLACK_BOT_NAME, got.get(1).params.get("username"));
		// Quotes and the newline must arrive unchanged in the Facebook text.
		assertEquals("say \"hi\"\nbye", got.get(2).params.get("text"));
		assertEquals("9876", got.get(2).params.get("recipient"));
	}

	@Test
	void postBodyArrivesAsUtf8() throws Exception {
		DirectSender.chat("FACEBOOK", "page-token", "9876", "주문 A-19 오늘 발송");
		MessengerServer.Message got = server.messages().get(server.messages().size() - 1);
		assertEquals("주문 A-19 오늘 발송", got.params.get("text"));
	}

	@Test
	void telegramSendsPhoto() throws Exception {
		// The photo address contains a space and must arrive exactly as given.
		DirectSender.telegram_photo("t", "7", "http://img.local/a b.png");
		MessengerServer.Message got = server.messages().get(server.messages().size() - 1);
		assertEquals("sendPhoto", got.method);
		assertEquals("http://img.local/a b.png", got.params.get("photo"));
	}

	@Test
	void sendPostsTheBoundRuleResult() throws Exception {
		// The source JSON supplies the values for the {=user}, {=hook} and {=score} tags below.
		String src = "{\"user\":\"kim\",\"hook\":\"alerts\",\"score\":\"7\"}";
		// Binding gives the address "/alerts", the header X-User "kim" and the body who="kim",
		// text="score 7"; the stub records the path as the message's method.
		DirectSender.send(server.url() + "/{=hook}", "{\"X-User\":\"{=user}\"}", "json",
				"{\"who\":\"{=user}\",\"text\":\"score {=score}\"}", src);
		MessengerServer.Message got = server.messages().get(server.messages().size() - 1);
		assertEquals("/alerts", got.method);
		assertEquals("kim", got.params.get("who"));
		assertEquals("score 7", got.params.get("text"));

		// a message that is not JSON goes as one "contents" parameter
		DirectSender.send(server.url() + "/plain", null, "json", "just text", src);
		assertEquals("just text", server.messages().get(server.messages().size() - 1).params.get("contents"));

		// NetUtil.anaconda posts a command the same way, to the address of its setting
		new NetUtil().anaconda("CMD_7", new HashMap<>(Map.of("q", "x")));
		assertEquals("CMD_7", server.messages().get(server.messages().size() - 1).params.get("CMD"));
		assertEquals("x", server.messages().get(server.messages().size() - 1).params.get("q"));
	}

	@Test
	void inTimeMatchesOnlyTheMinuteOfDatePlusPeriod() throws Exception {
		// f is the date format inTime takes; minute only detects a minute boundary between the two
		// reads.
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		SimpleDateFormat minute = new SimpleDateFormat("yyyyMMddHHmm");
		boolean[] r;
		String start;
		do { // repeat if the clock passed into the next minute meanwhile
			start = minute.format(new Date());
			long now = System.currentTimeMillis();
			// Trace, with period added to date: now−5 min plus 5 is the current minute, so true;
			// now+3 min plus −3 is the current minute, so true; now−5 min plus 4 is one minute
			// back, so false; now−1 min plus 0 is one minute back, so false.
			r = new boolean[] {
					DirectSender.inTime("5", f.format(new Date(now - 5 * 60000))),
					DirectSender.inTime("-3", f.format(new Date(now + 3 * 60000))),
					DirectSender.inTime("4", f.format(new Date(now - 5 * 60000))),
					DirectSender.inTime("0", f.format(new Date(now - 60000))) };
		} while (!start.equals(minute.format(new Date())));
		assertTrue(r[0]);
		assertTrue(r[1]);
		assertFalse(r[2]);
		assertFalse(r[3]);
		// A date with slashes and no seconds throws ParseException, and a period that is not a
		// number throws NumberFormatException.
		assertThrows(ParseException.class, () -> DirectSender.inTime("1", "2024/01/01 10:00"));
		assertThrows(NumberFormatException.class, () -> DirectSender.inTime("x", "2024-01-01 10:00:00"));
	}
}
