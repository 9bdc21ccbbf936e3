/*
 * Checks the team flow, the token store, tracing, HTML scraping, the REST caller and button
 * building. The flow test loads its own context in try-with-resources and inserts rows so the
 * first flow step moves from a failing check, to a passing check, to completion. Token calls
 * resolve their beans through the platform class loader list, which gets this test's loader only
 * when it is empty. The HTTP checks run a JDK HttpServer on a free local port, answered by send,
 * and stop it in finally.
 */
package com.talreza.sp.clark;

import static org.junit.jupiter.api.Assertions.*;

import com.sun.net.httpserver.HttpServer;
import com.talreza.kronos.common.GlobalContext;
import com.talreza.kronos.impl.ClassLoaderManager;
import com.talreza.sp.SpContext;
import com.talreza.sp.clark.team.Flow;
import com.talreza.sp.clark.team.TeamAutoFlow;
import com.talreza.sp.clark.util.HTMLUtil;
import com.talreza.sp.clark.util.TokenUtil;
import com.talreza.sp.clark.util.TraceUtil;
import com.talreza.sp.mediator.impl.RESTCallerImpl;
import com.talreza.sp.queue.MultiQueue;
import com.talreza.sp.telegram.server.impl.TelegramButtons;
import com.talreza.sp.telegram.server.impl.TelegramConstants;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.context.support.ClassPathXmlApplicationContext;
import org.springframework.jdbc.core.JdbcTemplate;

class TeamFlowAndUtilTest {

	@Test
	@SuppressWarnings("unchecked")
	void teamFlowChecksTellsAndCompletes() throws Exception {
		// try-with-resources closes this context when the test ends, separate from the contexts of
		// other test classes.
		try (ClassPathXmlApplicationContext ctx = SpContext.load("sp/clark-beans.xml")) {
			JdbcTemplate db = new JdbcTemplate(ctx.getBean("dataSource", javax.sql.DataSource.class));
			Flow flow = ctx.getBean("teamFlow", TeamAutoFlow.class).getFlow().get(0);
			String chat = "f" + System.nanoTime();
			Map<String, Object> p = new HashMap<>(Map.of("chat_Id", chat));
			// Discards queued replies from other tests, so the next poll reads the message from
			// this flow's check.
			while (MultiQueue.getInstance().poll(GlobalContext.ChatBotQueue) != null) { }

			// not registered: the check fails and its action tells the chat
			assertFalse(flow.check(p));
			// A failed check runs its action, which queues this text for the chat.
			assertEquals("Please register first", ((Map<String, Object>) MultiQueue.getInstance().poll(GlobalContext.ChatBotQueue)).get("contents"));
			// A channel row for the chat is what turns the check true on the next call.
			db.update("insert into chat_channel (chat_id, channel_gubun) values (?, 'C')", chat);
			assertTrue(flow.check(p));
			// the step completes only once its condition holds
			assertFalse(flow.complete(p));
			db.update("insert into chat_message (chat_id, contents) values (?, 'hi')", chat);
			assertTrue(flow.complete(p));
			// Completing the step wrote "done" into the channel row.
			assertEquals("done", db.queryForObject("select phone_number from chat_channel where chat_id = ?", String.class, chat));
		}
	}

	@Test
	void tokensThroughThePlatformContext() {
		// the platform context (META-INF/kronos-container.xml and every META-INF/*-context.xml) holds the token beans
		if (ClassLoaderManager.getInstance().getLoaderList().isEmpty()) {
			ClassLoaderManager.getInstance().addLoader(getClass().getClassLoader());
		}
		String token = TokenUtil.createToken("T");
		assertTrue(token.startsWith("T-"));
		// A new token has no stored data until insertToken.
		assertNull(TokenUtil.selectToken(token));
		TokenUtil.insertToken(token, new HashMap<>(Map.of("step", "1")));
		assertEquals(Map.of("step", "1"), TokenUtil.selectToken(token));
		TokenUtil.updateToken(token, new HashMap<>(Map.of("step", "2")));
		assertEquals(Map.of("step", "2"), TokenUtil.selectToken(token));
	}

	@Test
	void traceScrapeAndRestCalls() throws Exception {
		// The trace text is wrapped in (S) and (E) markers, with each appended name joined by
		// "->".
		assertEquals("(S)->K->a->(E)", new TraceUtil().init("K").append("a").toString());

		// Port 0 asks the system for a free port, which base reads back below.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/page", ex -> send(ex, "<html><body><div class='list'><a href='/a1'>one</a><a>two</a></div><a href='/x'>out</a></body></html>"));
		server.createContext("/echo", ex -> send(ex, "{\"method\":\"" + ex.getRequestMethod() + "\",\"body\":\""
				+ new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8) + "\"}"));
		server.start();
		try {
			String base = "http://127.0.0.1:" + server.getAddress().getPort();
			// Only anchors inside div.list are matched; the one without an href gives its text
			// "two", and the anchor outside the div is skipped.
			assertEquals(List.of("/a1", "two"), HTMLUtil.getHTMLAttr(base + "/page", "div.list a", "href"));
			RESTCallerImpl rest = new RESTCallerImpl();
			// POST sends the map as the form body "q=kronos"; GET sends no body, so the echo
			// reports "".
			assertEquals(Map.of("method", "POST", "body", "q=kronos"), rest.invoke(base + "/echo", "POST", Map.of("q", (Object) "kronos")));
			assertEquals(Map.of("method", "GET", "body", ""), rest.invoke(base + "/echo", "GET", Map.of("q", (Object) "kronos")));
		} finally {
			server.stop(0);
		}
	}

	static void send(com.sun.net.httpserver.HttpExchange ex, String body) throws java.io.IOException {
		byte[] b = body.getBytes(StandardCharsets.UTF_8);
		// The fixed length b.length tells the server exactly how many bytes follow, so the whole
		// array must be written.
		ex.sendResponseHeaders(200, b.length);
		// Closing the response stream ends the exchange.
		try (OutputStream out = ex.getResponseBody()) {
			out.write(b);
		}
	}

	@Test
	void telegramButtonsFromJsonMapsAndQnA() throws Exception {
		// Three rows of one column; rows that are never filled stay null.
		TelegramButtons tb = new TelegramButtons(3, 1);
		// a JSON array fills one row per record, the txtKey naming the label
		tb.makeButtonsByString(0, 0, "[{\"t\":\"Yes\",\"v\":\"1\"},{\"t\":\"No\",\"v\":\"0\"}]", "t");
		assertArrayEquals(new String[][] { { "Yes" }, { "No" }, { null } }, tb.inLineButtons);
		assertArrayEquals(new String[][] { { "1" }, { "0" }, { null } }, tb.inLineDatas);
		// a JSON object without txtKey: the first key in sorted order is the label; plain text is both
		tb.makeButtonsByString(2, 0, "{\"value\":\"g\",\"label\":\"Go\"}", null);
		assertEquals("Go", tb.inLineButtons[2][0]);
		assertEquals("g", tb.inLineDatas[2][0]);
		// The two-argument form takes plain text, used here as the data of row 1.
		tb.makeButtonsByString(1, "Skip");
		assertEquals("Skip", tb.inLineDatas[1][0]);

		TelegramButtons qna = new TelegramButtons(2, 1);
		qna.qnaType = TelegramConstants.CALLBACK;
		// Binding values for {=name} in the question text.
		qna.bindParameter = new HashMap<>(Map.of("name", "kim"));
		qna.makeButtonsByQnA(List.of(Map.of("Quest", "Ready, {=name}?", "Answer", "Yes", "QCCode", "Y"),
				Map.of("Quest", "Ready, {=name}?", "Answer", "No", "QCCode", "N")));
		// Both records repeat the same Quest, which appears once in the message with {=name}
		// bound.
		assertEquals("Ready, kim?", qna.message.toString());
		assertArrayEquals(new String[][] { { "Yes" }, { "No" } }, qna.inLineButtons);
		assertArrayEquals(new String[][] { { "Y" }, { "N" } }, qna.inLineDatas);
	}
}
