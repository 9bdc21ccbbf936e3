/*
 * Tests the flow steps declared in business/flow-beans.xml, each fetched by name from the Spring
 * context. The context uses a stub JNDI factory, and the context manager is reset to null before
 * and after the class, so it is built from this class's properties. bean() casts a lookup result,
 * map() builds a HashMap from key/value pairs, and sql() runs an ad-hoc statement on the "ds" pool
 * through a fresh SQLMapperImpl. Tests cover services, selector choices, concurrent services, SQL
 * binding and types, exist-then-update steps, batch and file copies, an in-memory HSQLDB with
 * HSQLUtil routines, script steps, a SQL factor, a REST step and fixed-length messages. All tests
 * share one context and its database rows, so copy tests clear their target table first.
 */
package com.talreza.kronos.business;

import static org.junit.jupiter.api.Assertions.*;
import static org.junit.jupiter.api.Assumptions.assumeTrue;

import com.sun.net.httpserver.HttpServer;
import com.talreza.container.common.SpringContainerContextManager;
import com.talreza.container.common.SpringContainerHelper;
import com.talreza.kronos.IHsqlDataBaseManager;
import com.talreza.kronos.business.impl.File2DBProcessImpl;
import com.talreza.kronos.business.impl.MessageImpl;
import com.talreza.kronos.business.util.MessageUtil;
import com.talreza.kronos.business.util.SQLMap;
import com.talreza.kronos.business.util.Utils;
import com.talreza.kronos.common.HSQLUtil;
import com.talreza.kronos.impl.BatchImpl;
import com.talreza.kronos.realtime.Factor;
import com.talreza.kronos.impl.ClassLoaderManager;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.dbcp2.BasicDataSource;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The flow steps as business/flow-beans.xml joins them, looked up through the platform's
 * SpringContainerHelper (FlowImpl finds its service there).
 */
class BusinessFlowTest {

	static {
		// read once, when HSQLDB is first loaded (the platform's start is to pass it with -D)
		if (System.getProperty("hsqldb.method_class_names") == null) System.setProperty("hsqldb.method_class_names", "com.talreza.kronos.common.HSQLUtil.*");
	}

	@BeforeAll
	static void context() {
		// The bean file the platform's context loader reads.
		System.setProperty("spring.container.xml", "business/flow-beans.xml");
		// Lets JNDI lookups in the context, such as the byJndi step's data source, resolve against
		// objects bound in the stub.
		System.setProperty("java.naming.factory.initial", "stubs.jndi.MapInitialContextFactory");
		SpringContainerContextManager.setContextManager(null);
		// as the platform's start does: the context's class loader
		if (ClassLoaderManager.getInstance().getLoaderList().isEmpty()) ClassLoaderManager.getInstance().addLoader(BusinessFlowTest.class.getClassLoader());
	}

	@AfterAll
	static void release() {
		// Clears both properties and the manager so a later test class builds its own context.
		System.clearProperty("spring.container.xml");
		System.clearProperty("java.naming.factory.initial");
		SpringContainerContextManager.setContextManager(null);
	}

	@SuppressWarnings("unchecked")
	static <T> T bean(String name) throws Exception {
		// The cast is unchecked; a wrong target type fails at the caller with ClassCastException.
		return (T) SpringContainerHelper.getBean(name);
	}

	static Map<String, Object> map(Object... kv) {
		Map<String, Object> m = new HashMap<>();
		// Reads arguments two at a time, keys as Strings; an odd count throws
		// ArrayIndexOutOfBoundsException when it reaches the last key.
		for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
		return m;
	}

	static List<Map<String, Object>> sql(String statement, Object... kv) throws Exception {
		// A new mapper per call, on the "ds" pool, with {=name} tags bound from the kv pairs.
		IProcess p = new com.talreza.kronos.business.impl.SQLMapperImpl();
		p.setDataSource((BasicDataSource) bean("ds"));
		((com.talreza.kronos.business.impl.SQLMapperImpl) p).setStatement(statement);
		return p.execute(map(kv));
	}

	@Test
	void serviceRunsProcessesInOrderWithScripts() throws Exception {
		IService service = bean("personService");
		// Starts from an empty map; everything in the result comes from the service's own steps
		// and scripts.
		Map<String, Object> result = service.execute(new HashMap<>());
		// before script sets city, putId adds id=2 but keeps city, the mapper reads id 2
		assertEquals(List.of(map("name", "Lee", "city", "Busan")), result.get("selectPerson"));
		assertEquals("yes", result.get("done"));
		// The same rows must also be kept in the service's context under the step name.
		assertEquals(result.get("selectPerson"), service.getContext().getProcessResult("selectPerson"));
	}

	@Test
	void choicesPickBySelectorValue() throws Exception {
		IService services = bean("choiceService");
		// " list " with spaces still selects the list service.
		assertEquals(2, ((List<?>) services.execute(map("kind", " list ")).get("listPeople")).size());
		// A selector value with no entry gives null from the service choice, while the process
		// choice below gives an empty map, for an unknown value and for a missing selector key
		// alike.
		assertNull(services.execute(map("kind", "none")));
		IService processes = bean("processChoice");
		assertEquals(2, ((List<?>) processes.execute(map("kind", "list")).get("listPeople")).size());
		assertTrue(processes.execute(map("kind", "none")).isEmpty());
		assertTrue(processes.execute(map("other", "list")).isEmpty());
	}

	@Test
	void concurrentServiceGathersAllResults() throws Exception {
		Map<String, Object> result = ((IService) bean("concurrentService")).execute(map("city", "Seoul"));
		assertEquals(2, ((List<?>) result.get("listPeople")).size());
		assertEquals(List.of(map("name", "Kim")), result.get("byCity"));
	}

	@Test
	@SuppressWarnings("unchecked")
	void concurrentServiceRunsProcessesAtTheSameTime() throws Exception {
		IService slow = bean("slowService");
		long start = System.currentTimeMillis();
		Map<String, Object> result = slow.execute(new HashMap<>());
		// Two 500 ms steps finishing in under 1000 ms means they overlapped.
		assertTrue(System.currentTimeMillis() - start < 1000, "two 500 ms steps (1000 ms one after another) took " + (System.currentTimeMillis() - start) + " ms");
		assertEquals(List.of(map("a", "A")), result.get("slowA"));
		assertEquals(List.of(map("b", "B")), result.get("slowB"));

		// two JavaScript steps at once share ScriptUtil's engine holder
		result = ((IService) bean("jsService")).execute(map("a", "7"));
		// Input 7 doubled gives 14 and tripled gives 21.
		assertEquals(14, ((Number) ((List<Map<String, Object>>) result.get("jsTwice")).get(0).get("n")).intValue());
		assertEquals(21, ((Number) ((List<Map<String, Object>>) result.get("jsThrice")).get(0).get("n")).intValue());
	}

	@Test
	void sqlStepsBindTagsPlaceholdersAndTypes() throws Exception {
		// Each {=…} tag becomes "?". getLongMap keeps the ",int" type suffix, and getMap keeps the
		// bare names in order.
		SQLMap m = Utils.getSQLMap("select * from t where a = {=a,int} and b = {=b}", null);
		assertEquals("select * from t where a = ? and b = ?", m.getStatement());
		assertEquals(List.of("a,int", "b"), m.getLongMap());
		assertEquals(List.of("a", "b"), m.getMap());

		// An insert reports one row keyed by the step name, holding the count 1.
		assertEquals(List.of(map("addEvent", 1)), ((IProcess) bean("addEvent")).execute(map("name", "x", "at", "2026-12-17 10:00:00")));
		// The timestamp reads back as text with six fractional digits.
		assertEquals("2026-12-17 10:00:00.000000", sql("select happened as \"at\" from event where name = {=name}", "name", "x").get(0).get("at"));
		// a value the type can't take, a date in another format: the step reports null
		assertNull(((IProcess) bean("selectPerson")).execute(map("id", "one")));
		assertNull(((IProcess) bean("addEvent")).execute(map("name", "y", "at", "17.12.2026")));

		assertEquals(List.of(map("name", "Kim")), ((IProcess) bean("byCity")).execute(map("city", "Seoul")));
		// Binds the pool under jdbc/business before byJndi runs, so its lookup finds it.
		stubs.jndi.MapInitialContextFactory.bind("jdbc/business", bean("ds"));
		assertEquals(List.of(map("n", "1")), ((IProcess) bean("byJndi")).execute(map("min", "1")));
	}

	@Test
	void existStepsUpdateWhenRowsExistElseInsert() throws Exception {
		IProcess visit = bean("visit");
		visit.execute(map("name", "Kim"));
		// The first call finds no Kim row and inserts; the second finds it and updates, leaving
		// cnt 2.
		visit.execute(map("name", "Kim"));
		IProcess plus = bean("visitPlus");
		plus.execute(map("name", "Lee"));
		plus.execute(map("name", "Lee"));
		assertEquals(List.of(map("CNT", "2")), sql("select cnt from visit where name = {=name}", "name", "Kim"));
		// Lee's two visitPlus calls must leave cnt 20, read back through the visitCount step.
		assertEquals(List.of(map("CNT", "20")), ((IProcess) bean("visitCount")).execute(map("name", "Lee")));
	}

	@Test
	void batchStepsCopyRowsAndFileRecords() throws Exception {
		// Clears the table so the copy's rows are the only ones; with max 2, only Kim's row (id 1)
		// is expected.
		sql("delete from person_copy");
		((IProcess) bean("copyPeople")).execute(map("max", "2"));
		assertEquals(List.of(map("ID", "1", "NAME", "Kim")), sql("select * from person_copy"));

		File2DBProcessImpl file = bean("fileToPerson");
		// The data file path comes from the class path and is set before execute reads the file.
		file.setFileName(Paths.get(getClass().getResource("/business/people.dat").toURI()).toString());
		file.execute(new HashMap<>());
		assertEquals(List.of(map("ID", "3", "NAME", "Park"), map("ID", "4", "NAME", "Choi")), sql("select * from file_person order by id"));
	}

	@Test
	void db2HsqlCopiesRowsIntoMemoryDatabaseWithHsqlUtilRoutines() throws Exception {
		IHsqlDataBaseManager mem = bean("memDb");
		// The target table must exist in the memory database before toMemory copies rows into it.
		mem.executeByMap("create table people (id int, name varchar(20))", null, null);
		((IProcess) bean("toMemory")).execute(map("city", "Busan"));
		// Only the Busan row, Lee with id 2, is copied.
		assertEquals(List.of(map("ID", 2, "NAME", "Lee")), mem.executeByMap("select * from people", null, null));

		// The rest is skipped when HSQLDB did not allow HSQLUtil's routines, as when the property
		// was set after HSQLDB loaded.
		assumeTrue(org.hsqldb.persist.HsqlDatabaseProperties.supportsJavaMethod("com.talreza.kronos.common.HSQLUtil.genGap"), "HSQLDB was loaded without -Dhsqldb.method_class_names");
		mem.executeByMap("create function gap(t varchar(30), f varchar(30)) returns int language java deterministic no sql"
				+ " external name 'CLASSPATH:com.talreza.kronos.common.HSQLUtil.genGap'", null, null);
		// Parameters are bound by the name list from the map: 10:01:30 minus 10:00:00 is 90
		// seconds.
		assertEquals(90, mem.executeByMap("values gap(?, ?)", List.of("t", "f"), map("t", "2026-12-17 10:01:30", "f", "2026-12-17 10:00:00")).get(0).values().iterator().next());
		// An empty from value gives the cap 15552000 seconds, which is 180 × 86400.
		assertEquals(15552000, mem.executeByMap("values gap('20261217100000', '')", null, null).get(0).values().iterator().next());
		// A from value one second after the to value gives −1.
		assertEquals(-1, mem.executeByMap("values gap('20261217100000', '20261217100001')", null, null).get(0).values().iterator().next());
		// null from values are skipped, and with none left the gap is the cap
		mem.executeByMap("create function gap2(t varchar(30), f1 varchar(30), f2 varchar(30)) returns int language java deterministic no sql"
				+ " external name 'CLASSPATH:com.talreza.kronos.common.HSQLUtil.genGap'", null, null);
		assertEquals(90, mem.executeByMap("values gap2('2026-12-17 10:01:30', null, '2026-12-17 10:00:00')", null, null).get(0).values().iterator().next());
		assertEquals(90, HSQLUtil.genGap("2026-12-17 10:01:30", null, null, "2026-12-17 10:00:00"));
		assertEquals(15552000, HSQLUtil.genGap("2026-12-17 10:01:30", null, null, null));
	}

	@Test
	void scriptSteps() throws Exception {
		// Input a=21 yields total 42.
		assertEquals(42, ((Number) ((IProcess) bean("jsStep")).execute(map("a", "21")).get(0).get("total")).intValue());

		Map<String, Object> p = new HashMap<>();
		// The BeanShell step returns the greeting row and also writes "after" into the map it was
		// given.
		assertEquals(List.of(map("greeting", "Hello Kim")), ((IProcess) bean("bshStep")).execute(p));
		assertEquals("Hello Kim", p.get("after"));

		IProcess caseStep = bean("caseStep");
		// Code "1" runs a person lookup for id 1; code "2" with a=2 yields total 4.
		assertEquals(List.of(map("name", "Kim", "city", "Seoul")), caseStep.execute(map("code", "1", "id", "1")));
		assertEquals(4, ((Number) caseStep.execute(map("code", "2", "a", "2")).get(0).get("total")).intValue());

		p = new HashMap<>();
		// The answer step returns null but leaves selectPerson's row, and a putId entry, in the
		// caller's map.
		assertNull(((IProcess) bean("answerStep")).execute(p));
		assertEquals(map("name", "Kim", "city", "Seoul"), p.get("selectPerson"));
		assertTrue(p.containsKey("putId"));

		p = new HashMap<>();
		// The flow step returns one row holding the flow's result map and puts rows=2 into the
		// caller's map.
		List<Map<String, Object>> flow = ((IProcess) bean("flowStep")).execute(p);
		assertEquals(2, ((List<?>) flow.get(0).get("listPeople")).size());
		assertEquals(2, p.get("rows"));
	}

	@Test
	void sqlFactorMergesItsStatementsRows() throws Exception {
		Factor factor = bean("factor");
		// The first statement's row gives name, and the second statement's rows are listed under
		// "factor".
		assertEquals(map("name", "Kim", "factor", List.of(map("id", "1"), map("id", "2"))), factor.getDatas(map("id", "1")));
		((com.talreza.kronos.realtime.impl.SQLImpl) factor).setSqls(null);
		// With no statements the result carries an "ERR" key instead of throwing.
		assertTrue(factor.getDatas(map("id", "1")).containsKey("ERR"));
	}

	@Test
	void restServiceTurnsJsonReplyIntoRows() throws Exception {
		// Port 0 makes the system pick a free port; the server listens on loopback only.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/hello", x -> {
			// The handler replies with JSON echoing the query string and the X-Client header.
			byte[] body = ("{\"query\":\"" + x.getRequestURI().getQuery() + "\",\"client\":\"" + x.getRequestHeaders().getFirst("X-Client") + "\"}").getBytes(StandardCharsets.UTF_8);
			x.sendResponseHeaders(200, body.length);
			x.getResponseBody().write(body);
			x.close();
		});
		server.start();
		try {
			String port = "" + server.getAddress().getPort();
			// The port travels with the other values, so each call's address is bound from its
			// map.
			assertEquals(List.of(map("query", "name=Kim", "client", "c1")), ((IProcess) bean("rest")).execute(map("port", port, "name", "Kim", "client", "c1")));
			// each call binds its own values; the configured templates stay
			assertEquals(List.of(map("query", "name=Lee", "client", "c2")), ((IProcess) bean("rest")).execute(map("port", port, "name", "Lee", "client", "c2")));
			assertEquals(map("X-Client", "{=client}"), ((com.talreza.kronos.business.impl.RESTServiceImpl) bean("rest")).getHeader());
			assertEquals(map("who", "{=name}"), ((com.talreza.kronos.business.impl.RESTServiceImpl) bean("rest")).getParameter());
			// Without the context the server answers 404, and the step then returns null.
			server.removeContext("/hello");
			assertNull(((IProcess) bean("rest")).execute(map("port", port, "name", "Kim", "client", "c1")));
		} finally {
			// Stops the server with no delay even when an assertion failed.
			server.stop(0);
		}
	}

	@Test
	void batchHandsEachSourceRowToTarget() throws Exception {
		// Clears rows left by the copy test so both batch rows are the only ones.
		sql("delete from person_copy");
		((BatchImpl) bean("batch")).execute();
		assertEquals(List.of(map("ID", "1", "NAME", "Kim"), map("ID", "2", "NAME", "Lee")), sql("select * from person_copy order by id"));
	}

	@Test
	void fixedLengthMessagesFollowTheirLayout() throws Exception {
		MessageImpl message = new MessageImpl();
		// The header layout is MSG (4 chars) then LEN (3, int).
		message.setHeader("{\"header\":[{\"name\":\"MSG\",\"length\":4,\"type\":\"String\"},{\"name\":\"LEN\",\"length\":3,\"type\":\"int\"}]}");
		message.setSource("{\"ORD1\":{\"method\":\"order\",\"queue_name\":\"orders\",\"body\":[{\"name\":\"item\",\"length\":\"5\"},{\"name\":\"qty\",\"length\":\"2\"}]}}");
		message.setMessageName("MSG");
		// "ORD1" fills MSG and " 07" fills LEN. MSG selects the ORD1 source, which gives method
		// "order" and queue "orders".
		byte[] bytes = "ORD1 07pen  12".getBytes();
		Map<String, Object> header = message.getHeaderMessage(bytes);
		assertEquals("order", header.get("method"));
		assertEquals("orders", header.get("queue_name"));
		// The body layout splits "pen  12" into item "pen  " (5) and qty "12" (2).
		assertEquals(map("item", "pen  ", "qty", "12"), message.getSourceMessage("pen  12".getBytes()));

		String columns = "[{\"name\":\"item\",\"length\":5,\"type\":\"String\"},{\"name\":\"qty\",\"length\":3,\"type\":\"int\"}]";
		// The column lengths 5 + 3 give 8 bytes.
		byte[] out = MessageUtil.getReturnMessage(new HashMap<>(map("item", "pen", "qty", 7)), columns);
		assertEquals(8, out.length);
		assertEquals(map("item", "pen", "qty", "7"), MessageUtil.getParsedMap("{\"body\":" + columns + "}", "body", out));
		// A map missing the qty column makes building the message throw.
		assertThrows(Exception.class, () -> MessageUtil.getReturnMessage(new HashMap<>(map("item", "pen")), columns));
	}

	@Test
	void processChoiceRunsAChosenProcessLeftOutOfTheResult() throws Exception {
		com.talreza.kronos.business.impl.PutMapProcessImpl put = new com.talreza.kronos.business.impl.PutMapProcessImpl();
		put.setName("put");
		put.setPutMap(new HashMap<>(Map.of("seen", "yes")));
		put.setResultAdd(false);
		com.talreza.kronos.business.impl.ProcessChoiceImpl choice = new com.talreza.kronos.business.impl.ProcessChoiceImpl();
		choice.setSelector("kind");
		choice.setProcessMap(new HashMap<>(Map.of("put", put)));
		Map<String, Object> p = map("kind", "put");
		// With resultAdd false, the chosen step adds nothing to the result, but its put map still
		// reaches the caller's map.
		assertTrue(choice.execute(p).isEmpty());
		assertEquals("yes", p.get("seen"));
	}

	@Test
	void koreanTextLongerThanItsColumnIsCutByBytes() throws Exception {
		String columns = "[{\"name\":\"item\",\"length\":5,\"type\":\"String\",\"charset\":1}]";
		// With charset 1 the bytes decode as KSC5601. "가나다" needs 6 bytes there, so the 5-byte
		// column keeps "가나" (4 bytes) and pads one space instead of half a character.
		byte[] out = MessageUtil.getReturnMessage(new HashMap<>(map("item", "가나다")), columns);
		assertEquals("가나 ", new String(out, "KSC5601"));
	}
}
