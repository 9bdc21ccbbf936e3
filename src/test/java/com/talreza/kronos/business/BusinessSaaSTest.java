/*
 * Tests the SaaS side of the platform. It builds a context from the shipped business-context.xml
 * plus business/saas-beans.xml and starts one GenericContainer around echoService with the SaaS
 * schedule on. Setup polls up to 10 s for client acme's pool. Tests check the per-client pool
 * built from the UserDBList rows, client scripts and functions run by the container and reloaded
 * on refresh, a SaaS batch, and calls over RMI through ContainerServiceImpl and ByRuleEngineImpl.
 * call() builds request maps with acme's credentials as defaults. The container and client
 * database are shared, so a test that changes a stored function restores it.
 */
package com.talreza.kronos.business;

import static org.junit.jupiter.api.Assertions.*;

import com.talreza.container.common.SpringContainerContextManager;
import com.talreza.container.common.SpringContainerHelper;
import com.talreza.kronos.business.impl.ContainerProcessImpl;
import com.talreza.kronos.by.impl.ByRuleEngineImpl;
import com.talreza.kronos.impl.ClassLoaderManager;
import com.talreza.kronos.impl.GenericContainer;
import com.talreza.kronos.impl.SaaSBatchImpl;
import com.talreza.kronos.rule.engine.SingleSSDSRepository;
import com.talreza.kronos.service.impl.ContainerServiceImpl;

import java.net.ServerSocket;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.UnicastRemoteObject;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.dbcp2.BasicDataSource;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * The shipped META-INF/business-context.xml (client registry, container scripts and functions)
 * with business/saas-beans.xml: per-client pools, container scripts, SaaS batch, RMI call.
 */
class BusinessSaaSTest {

	/**
	 * Started once in setup and used by every test.
	 */
	static GenericContainer container;

	@BeforeAll
	static void context() throws Exception {
		System.setProperty("spring.container.xml", "META-INF/business-context.xml,business/saas-beans.xml");
		SpringContainerContextManager.setContextManager(null);
		if (ClassLoaderManager.getInstance().getLoaderList().isEmpty()) ClassLoaderManager.getInstance().addLoader(BusinessSaaSTest.class.getClassLoader());

		// a container running echoService, with the SaaS schedule on
		container = new GenericContainer();
		container.setGenericContainer(SpringContainerHelper.getBean("echoService"));
		// The container calls echoService reflectively through IService.execute(Map).
		container.setExecuteMethod(IService.class.getMethod("execute", Map.class));
		container.setRunSaaSSchedule(true);
		container.afterStart();
		// Polls up to 100 × 100 ms for acme's pool; on timeout it ends silently and the tests fail
		// instead.
		for (int i = 0; i < 100 && container.getSaaSDataSource("acme", "s3cret") == null; i++) Thread.sleep(100);
	}

	@AfterAll
	static void release() {
		// Releases the client pools before the context manager is reset.
		container.unLoadDataSource();
		System.clearProperty("spring.container.xml");
		SpringContainerContextManager.setContextManager(null);
	}

	static Map<String, Object> call(Object... kv) {
		// Defaults are clientId acme, secretKey s3cret and p=param; the pairs that follow override
		// them, e.g. call("secretKey", "other").
		Map<String, Object> m = new HashMap<>(Map.of("clientId", "acme", "secretKey", "s3cret", "p", "param"));
		for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
		return m;
	}

	@Test
	void userDbListRowsBecomeOnePoolPerClient() throws Exception {
		BasicDataSource pool = SingleSSDSRepository.getInstance("UserDBList").getSssr().getDataSource("acme", "s3cret");
		assertEquals("jdbc:hsqldb:mem:business_client", pool.getUrl());
		// The right client with a wrong secret gets no pool.
		assertNull(container.getSaaSDataSource("acme", "other"));
		// Rows come from the client's clientOrders statement, with values as strings.
		assertEquals(List.of(Map.of("item", "ink", "qty", "5"), Map.of("item", "pen", "qty", "2")),
				container.executeSimpleSQLMapper("acme", "s3cret", "clientOrders", new HashMap<>()));
	}

	@Test
	void containerRunsClientScriptsWithFunctionsAndRefreshReloadsThem() throws Exception {
		Map<String, Object> p = call("name", "Kim");
		Map<String, Object> result = container.doExecute(p);
		assertEquals("Hi Kim", p.get("greeting"));
		assertEquals("done", p.get("after"));
		assertEquals("yes", p.get("seen"));
		assertTrue(result.containsKey("mark"));

		new JdbcTemplate((BasicDataSource) SpringContainerHelper.getBean("clientDs"))
				.update("update container_script set before_script = ? where container_name = ?", "param.put('greeting', hello(name) + '!');", "GenericContainer");
		container.doExecute(p = call("name", "Lee"));
		assertEquals("Hi Lee", p.get("greeting"));
		container.refreshContainer("acme", "s3cret");
		container.doExecute(p = call("name", "Lee"));
		assertEquals("Hi Lee!", p.get("greeting"));

		// a client without a pool runs no script
		container.doExecute(p = call("secretKey", "other", "name", "Kim"));
		assertNull(p.get("greeting"));
	}

	@Test
	void callWithRefreshTrueReloadsClientFunctions() throws Exception {
		JdbcTemplate db = new JdbcTemplate((BasicDataSource) SpringContainerHelper.getBean("clientDs"));
		Map<String, Object> p = call("name", "Kim");
		container.doExecute(p);
		// The greeting before the change, used to derive the expected one.
		String greeting = (String) p.get("greeting");
		db.update("update container_function set rule_function = ? where function_name = ?", "function(n) { return 'Hey ' + n; }", "hello");
		try {
			// refresh=true reloads the changed function in the same call, so "Hi Kim" becomes "Hey
			// Kim".
			container.doExecute(p = call("name", "Kim", "refresh", "true"));
			assertEquals(greeting.replace("Hi", "Hey"), p.get("greeting"));
		} finally {
			// Restores the original function and refreshes, so later tests see "Hi" again.
			db.update("update container_function set rule_function = ? where function_name = ?", "function(n) { return \"Hi \" + n; }", "hello");
			container.refreshContainer("acme", "s3cret");
		}
	}

	@Test
	void saasBatchRunsServicesOnEachClientsPool() throws Exception {
		SaaSBatchImpl batch = (SaaSBatchImpl) SpringContainerHelper.getBean("saasBatch");
		batch.execute();
		// a client without a pool of its own is not run on the previous client's pool
		batch.executeBatchService("nobody", "none");
		// The copied quantities read back as numbers.
		assertEquals(List.of(Map.of("ITEM", "ink", "QTY", 5), Map.of("ITEM", "pen", "QTY", 2)),
				new JdbcTemplate((BasicDataSource) SpringContainerHelper.getBean("clientDs")).queryForList("select * from order_copy order by item"));
	}

	@Test
	void containerProcessCallsRunningContainerOverRmi() throws Exception {
		int port;
		// Takes a free port from a socket that is closed again before the registry binds it.
		try (ServerSocket s = new ServerSocket(0)) { port = s.getLocalPort(); }
		// Creates an RMI registry in this JVM on that port.
		Registry registry = LocateRegistry.createRegistry(port);
		ContainerServiceImpl service = new ContainerServiceImpl();
		service.setContainer(container);
		registry.rebind("Echo", service);
		try {
			ContainerProcessImpl process = (ContainerProcessImpl) SpringContainerHelper.getBean("callContainer");
			// The step is pointed at the single bound container.
			process.setContainerList(List.of("rmi://127.0.0.1:" + port + "/Echo"));
			Map<String, Object> p = call("name", "Kim");
			List<Map<String, Object>> rows = process.execute(p);
			assertTrue(rows.get(0).containsKey("mark"));
			assertTrue(p.containsKey("mark"));

			ByRuleEngineImpl rules = new ByRuleEngineImpl();
			rules.setRuleEngineName("rmi://127.0.0.1:" + port + "/Echo");
			// An existing name answers with text containing "rule says hi"; the unbound name
			// "None" gives null.
			assertTrue(rules.fire("model", "hi").contains("rule says hi"));
			rules.setRuleEngineName("rmi://127.0.0.1:" + port + "/None");
			assertNull(rules.fire("model", "hi"));
		} finally {
			// Unexports both the service and the registry, so the port is freed even when an
			// assertion failed.
			UnicastRemoteObject.unexportObject(service, true);
			UnicastRemoteObject.unexportObject(registry, true);
		}
	}
}
