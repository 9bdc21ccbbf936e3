/*
 * Drives the DUNA rule engine through DUNAImpl against the embedded database behind the Spring
 * "dataSource" bean. start inserts a user_db row for the test client and rules 9001–9007. These
 * include a question with answers, a parent with true and false children, and a rule using SQL,
 * REST, attachment and service columns. It also starts a local HTTP server for the REST call and
 * initialises DUNAImpl with flow type "all". Each message goes through say: setParameter,
 * setResult(null), fire, arrange, then contents_list is read. Every test shares the static
 * DUNAImpl, so tests that change rules or flow type restore them in finally.
 */
package com.talreza.kronos.rule;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.sun.net.httpserver.HttpServer;
import com.talreza.container.common.SpringContainerHelper;
import com.talreza.kronos.impl.AbstractContainerImpl;
import com.talreza.kronos.impl.ClassLoaderManager;
import com.talreza.kronos.rule.DunaRuleScript.RULE_FLOW_TYPE;
import com.talreza.kronos.rule.engine.SaaSDataSourceRepository;
import com.talreza.kronos.rule.impl.DUNAImpl;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.sql.DataSource;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * DUNA on the shipped schema and SQL beans: a client of the user DB list whose rules live in the
 * embedded database, fired through DUNAImpl as a container would.
 */
class DunaTest {
	/**
	 * Must match the user_db row inserted in start and the clientId and secretKey put into every
	 * message, or no rule service is found.
	 */
	static final String CLIENT = "dunaClient", KEY = "dunaKey";
	static JdbcTemplate db;
	static HttpServer hook;
	/**
	 * One engine shared by every test. Parameter and result set on it carry over between calls,
	 * which is why say clears the result first.
	 */
	static DUNAImpl duna = new DUNAImpl();

	/**
	 * Container whose start and stop do nothing; it only carries the properties handed to
	 * duna.init.
	 */
	public static class Host extends AbstractContainerImpl {
		@Override
		public void start() {
		}

		@Override
		public void stop() {
		}
	}

	/**
	 * parent_seq is stored as text, so -1 becomes "-1". Root rules use condition "-1"; children
	 * use "T" or "F" for the parent's true or false branch.
	 */
	static void rule(int seq, int parent, String condition, String rule, String msg) {
		db.update("insert into duna_rule (seq, parent_seq, rule_condition, rule, msg) values (?, ?, ?, ?, ?)", seq, "" + parent, condition, rule, msg);
	}

	@BeforeAll
	static void start() throws Exception {
		if (ClassLoaderManager.getInstance().getLoaderList().isEmpty()) ClassLoaderManager.getInstance().addLoader(DunaTest.class.getClassLoader());
		db = new JdbcTemplate((DataSource) SpringContainerHelper.getBean("dataSource"));
		// Port 0 lets the system pick a free port. The rule's rest_url below is built from the
		// port actually bound. Every request gets the JSON body {"weather":"sunny"}.
		hook = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		hook.createContext("/hook", exchange -> {
			byte[] body = "{\"weather\":\"sunny\"}".getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		hook.start();
		// Points the client back at the same in-memory kronos database, so the engine loads the
		// rules inserted here.
		db.update("insert into user_db (client_id, secret_key, url, driver, db_id) values (?, ?, ?, ?, ?)", CLIENT, KEY,
				"jdbc:hsqldb:mem:kronos", "org.hsqldb.jdbc.JDBCDriver", "SA");
		rule(9001, -1, "-1", "contents == 'hello'", "Hello {=name}");
		// Links rule 9001 to question DQ1. Its callback answers DQ1A and DQ1B become buttons, with
		// their qc_code as the callback data. DQ1A carries subject 'colors' and rule 9002.
		db.update("update duna_rule set q_code = 'DQ1' where seq = 9001");
		db.update("insert into duna_quest (q_code, quest_type, quest) values ('DQ1', 'callback', 'Which one?')");
		db.update("insert into duna_answer (qc_code, q_code, answer, subject, rule_seq) values ('DQ1A', 'DQ1', 'Yes', 'colors', '9002'), ('DQ1B', 'DQ1', 'No', '', '')");
		// The brace form with Buttons is split into message text plus inline_buttons and
		// inline_datas, as the first test checks.
		rule(9002, -1, "-1", "contents == 'colors'",
				"{Message: Choose, Buttons: [{Type: callback, Text: Red, CallBack: r}, {Type: callback, Text: Blue, CallBack: b}]}");
		// Empty message. Child 9004 ("T", always true) answers when contents is 'tree'; child 9005
		// ("F") is tried when it is not.
		rule(9003, -1, "-1", "contents == 'tree'", "");
		rule(9004, 9003, "T", "true", "yes-branch");
		rule(9005, 9003, "F", "contents == 'trees'", "no-branch");
		rule(9006, -1, "-1", "contents == 'post'", "posted {=user}");
		// {=rows.qty[0]} reads qty from the first map in the rows list.
		rule(9007, -1, "-1", "contents == 'bulk'", "Bulk order of {=qty} for {=name}, {=rows.qty[0]} left");
		// Rule 9006 runs an insert bound with {=user}, adds a card attachment, calls the local
		// hook and stores its JSON under 'hook', and runs the saveCompiledScript service.
		db.update("update duna_rule set sql_statement = 'insert into duna_rule_var (name) values ({=user})', attachments = ?,"
				+ " rest_url = ?, rest_result = 'hook', service_name = 'saveCompiledScript' where seq = 9006",
				"{\"card\":\"{=user}\"}", "http://127.0.0.1:" + hook.getAddress().getPort() + "/hook");

		Host host = new Host();
		// "all" is the flow type that the tests restore with ALL_SELECT.
		host.setProperties(new HashMap<String, Object>(Map.of("duna.rule.flow.type", "all")));
		duna.init(host, "DunaEngine");
		// Waits up to 600 × 100 ms = 60 s for the client's rule service to appear, stopping as
		// soon as it does.
		for (int i = 0; i < 600 && duna.getEngine().getRuleService(CLIENT, KEY) == null; i++) {
			Thread.sleep(100);
		}
	}

	@AfterAll
	static void stop() {
		// hook is null if start failed before creating it.
		if (hook != null) hook.stop(0);
		// The range covers rules that tests add themselves, such as 9009 and 9020–9021.
		db.update("delete from duna_rule where seq between 9001 and 9099");
		db.update("delete from user_db where client_id = ?", CLIENT);
		db.update("delete from duna_quest where q_code = 'DQ1'");
		db.update("delete from duna_answer where q_code = 'DQ1'");
	}

	/**
	 * name and user fill {=name} and {=user}. The 'svc-ran' script value is what the service test
	 * later finds in duna_compiled_script.
	 */
	static Map<String, Object> message(String contents) {
		Map<String, Object> parameter = new HashMap<String, Object>();
		parameter.put("clientId", CLIENT);
		parameter.put("secretKey", KEY);
		parameter.put("contents", contents);
		parameter.put("name", "Kim");
		parameter.put("user", "kim");
		parameter.put("script", "svc-ran");
		return parameter;
	}

	@SuppressWarnings("unchecked")
	static List<Map<String, Object>> say(String contents) throws Exception {
		duna.setParameter(message(contents));
		duna.setResult(null);
		duna.fire();
		duna.arrange();
		// arrange leaves the formatted answers in the parameter map under contents_list.
		return (List<Map<String, Object>>) duna.getParameter().get("contents_list");
	}

	static List<Object> fired(String contents) throws Exception {
		say(contents);
		List<Object> seqs = new ArrayList<Object>();
		// Collects the SEQ of each fired rule; with no result, the list stays empty.
		if (duna.getResult() != null) duna.getResult().forEach(m -> seqs.add(m.get("SEQ")));
		return seqs;
	}

	static void refresh(RULE_FLOW_TYPE type) throws Exception {
		// Restarts the engine with the given flow type. The ruleRefresh message then reloads the
		// rules, and refresh must return non-null.
		duna.start(duna.getEngine(), type, "false");
		Map<String, Object> parameter = message("");
		parameter.put("ruleRefresh", "true");
		duna.setParameter(parameter);
		assertNotNull(duna.refresh());
	}

	@Test
	void answersWithTextQnAAndButtons() throws Exception {
		List<Map<String, Object>> contents = say("hello");
		assertEquals(1, contents.size());
		// The rule message and the question text are joined with a newline.
		assertEquals("Hello Kim\nWhich one?", contents.get(0).get("contents"));
		assertArrayEquals(new String[][] { { "Yes" }, { "No" } }, (String[][]) contents.get(0).get("inline_buttons"));
		assertArrayEquals(new String[][] { { "DQ1A" }, { "DQ1B" } }, (String[][]) contents.get(0).get("inline_datas"));

		// pressing an answer button sends its subject as the next message
		Map<String, Object> pressed = message("");
		pressed.put("isCallBackMessage", "true");
		pressed.put("callback.data", "DQ1A");
		duna.setParameter(pressed);
		// Looks up answer DQ1A and writes its subject into contents and its rule seq into
		// pre_conv_id of the same map.
		duna.callback();
		assertEquals("colors", pressed.get("contents"));
		assertEquals("9002", pressed.get("pre_conv_id"));

		contents = say("colors");
		assertEquals("Choose", contents.get(0).get("contents"));
		assertArrayEquals(new String[][] { { "Red" }, { "Blue" } }, (String[][]) contents.get(0).get("inline_buttons"));
		assertArrayEquals(new String[][] { { "r" }, { "b" } }, (String[][]) contents.get(0).get("inline_datas"));
		assertEquals("callback", contents.get(0).get("qna.type"));
	}

	@Test
	void flowTypePicksTheRuleTreeResults() throws Exception {
		// Under ALL_SELECT, "tree" fires the true child 9004 and the parent 9003, child first.
		// "trees" fails 9003's condition, so only the false child 9005 appears.
		assertEquals(List.of("9004", "9003"), fired("tree"));
		assertEquals(List.of("9005"), fired("trees"));
		try {
			refresh(RULE_FLOW_TYPE.FIRST_SELECT);
			// FIRST_SELECT keeps only the parent and LAST_SELECT only the child.
			assertEquals(List.of("9003"), fired("tree"));
			refresh(RULE_FLOW_TYPE.LAST_SELECT);
			assertEquals(List.of("9004"), fired("tree"));
		} finally {
			refresh(RULE_FLOW_TYPE.ALL_SELECT);
		}
	}

	@Test
	void refreshReloadsChangedRulesAndUnknownNamesBecomeFactorCandidates() throws Exception {
		db.update("update duna_rule set msg = 'Howdy {=name}' where seq = 9001");
		// The edited message is not served until refresh reloads the rules.
		assertEquals("Hello Kim\nWhich one?", say("hello").get(0).get("contents"));
		refresh(RULE_FLOW_TYPE.ALL_SELECT);
		assertEquals("Howdy Kim\nWhich one?", say("hello").get(0).get("contents"));

		// mysteryFactor is not a message field. After refresh it should land in duna_rule_factor,
		// polled for up to 50 × 100 ms = 5 s.
		rule(9009, -1, "-1", "mysteryFactor > 1", "never");
		try {
			refresh(RULE_FLOW_TYPE.ALL_SELECT);
			assertEquals(List.of(), fired("hello"));
			int found = 0;
			for (int i = 0; i < 50 && found == 0; i++) {
				Thread.sleep(100);
				found = db.queryForObject("select count(*) from duna_rule_factor where factor_name = 'mysteryFactor'", Integer.class);
			}
			assertEquals(1, found);
		} finally {
			db.update("delete from duna_rule where seq = 9009");
			// Puts back the original message and reloads, so other tests see it.
			db.update("update duna_rule set msg = 'Hello {=name}' where seq = 9001");
			refresh(RULE_FLOW_TYPE.ALL_SELECT);
		}
	}

	@Test
	@SuppressWarnings("unchecked")
	void numberValuesAreBoundAsTheirText() throws Exception {
		Map<String, Object> parameter = message("bulk");
		// An Integer and a Long; the expected text renders them as "12" and "3".
		parameter.put("qty", 12);
		parameter.put("rows", List.of(Map.of("qty", 3L)));
		duna.setParameter(parameter);
		duna.setResult(null);
		duna.fire();
		duna.arrange();
		assertEquals("Bulk order of 12 for Kim, 3 left", ((List<Map<String, Object>>) parameter.get("contents_list")).get(0).get("contents"));
	}

	@Test
	@SuppressWarnings("unchecked")
	void resultRunsSqlRestServiceAndAttachments() throws Exception {
		Map<String, Object> posted = say("post").get(0);
		assertEquals("posted kim", posted.get("contents"));
		assertEquals("kim", posted.get("card"));
		assertEquals("sunny", ((Map<String, Object>) posted.get("hook")).get("weather"));
		// One row each for the SQL insert bound with the user and for the service that saved the
		// script value.
		assertEquals(1, db.queryForObject("select count(*) from duna_rule_var where name = 'kim'", Integer.class));
		assertEquals(1, db.queryForObject("select count(*) from duna_compiled_script where script like 'svc-ran'", Integer.class));
		assertNull(posted.get("inline_buttons"));
	}

	@Test
	void aSecondSecretKeyKeepsTheFirstKeysRules() throws Exception {
		// Same client, second key, same database.
		db.update("insert into user_db (client_id, secret_key, url, driver, db_id) values (?, ?, ?, ?, ?)", CLIENT, "dunaKey2",
				"jdbc:hsqldb:mem:kronos", "org.hsqldb.jdbc.JDBCDriver", "SA");
		try {
			Map<String, Object> parameter = message("");
			parameter.put("secretKey", "dunaKey2");
			parameter.put("ruleRefresh", "true");
			duna.setParameter(parameter);
			assertNotNull(duna.refresh());
			assertNotNull(duna.getEngine().getRuleService(CLIENT, "dunaKey2"));
			// Refreshing for the second key must leave the first key's rule service and data
			// source pool in place.
			assertNotNull(duna.getEngine().getRuleService(CLIENT, KEY), "the first key keeps its rules");
			assertNotNull(((SaaSDataSourceRepository) duna.getEngine()).getDataSource(CLIENT, KEY), "the first key keeps its pool");
		} finally {
			db.update("delete from user_db where secret_key = 'dunaKey2'");
		}
	}

	@Test
	void aMessageWithWindowsLineBreaksOrABackslashCompiles() throws Exception {
		rule(9020, -1, "-1", "contents == 'crlf'", "Line1\r\nLine2");
		rule(9021, -1, "-1", "contents == 'path'", "C:\\");
		try {
			refresh(RULE_FLOW_TYPE.ALL_SELECT);
			// \r\n in a message is rendered as <BR>. A single backslash survives compilation
			// unchanged.
			assertEquals("Line1<BR>Line2", say("crlf").get(0).get("contents"));
			assertEquals("C:\\", say("path").get(0).get("contents"));
		} finally {
			db.update("delete from duna_rule where seq between 9020 and 9021");
			refresh(RULE_FLOW_TYPE.ALL_SELECT);
		}
	}
}
