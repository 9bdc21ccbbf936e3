/*
 * Boots the whole platform through KronosLauncher.main, driven by system properties. It uses a
 * temporary container folder whose ServiceLoader file lists the three nested container classes, an
 * extra bean file holding the start list, and free RMI and HTTP ports. Relay's initialize hook
 * stores the ContainerManagerImpl in a static field, which the tests use to inspect containers and
 * reference groups and to stop or start clones. Echo records each parameter map it receives in a
 * shared queue, so RMI, flow and HTTP calls can be checked. Standard error goes into a buffer so
 * log lines can be asserted.
 */
package com.talreza.kronos.impl;

import static org.junit.jupiter.api.Assertions.*;

import com.talreza.container.common.KronosLauncher;
import com.talreza.kronos.Container;
import com.talreza.kronos.common.ConstantContext;
import com.talreza.kronos.container.util.KronosRMIUtil;
import com.talreza.kronos.service.impl.ContainerResult;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.management.ManagementFactory;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.management.ObjectName;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Starts the platform as the launcher does (shipped XML, ServiceLoader over a container folder,
 * RMI on 127.0.0.1) with three containers of this class, none with an options bean, and a start list
 * of one's own (kronos.container.load.auto=false) that leaves Idle out, then calls them.
 */
class PlatformStartTest {

	/**
	 * Both ports are chosen in start() before the launcher runs, because Echo reads httpPort in
	 * its constructor and the clones' RMI ports are derived from rmiPort.
	 */
	static int rmiPort;
	static int httpPort;
	/**
	 * Echo.execute fills this from platform threads, so tests clear it first and poll it with a
	 * timeout.
	 */
	static final BlockingQueue<Map<String, Object>> calls = new LinkedBlockingQueue<Map<String, Object>>();
	static final ByteArrayOutputStream log = new ByteArrayOutputStream();
	/**
	 * Set by Relay.initialize and null until the platform has initialized a Relay clone;
	 * allStarted checks for null first.
	 */
	static ContainerManagerImpl manager;

	/** An HTTP container: records what reaches execute and answers with the name. */
	public static class Echo extends AbstractWaydServletContainerImpl {
		public Echo() {
			webPort = String.valueOf(httpPort);
		}

		@Override
		public Map<String, Object> execute(Map<String, Object> parameter) throws Exception {
			// A copy is queued so the entry does not change if the caller's map changes later.
			calls.add(new HashMap<String, Object>(parameter));
			Map<String, Object> result = new HashMap<String, Object>();
			result.put("echo", "hi " + parameter.get("name"));
			return result;
		}
	}

	/**
	 * Does nothing on start or stop and answers execute with its own clone name, which shows which
	 * clone a call reached.
	 */
	public static class Relay extends AbstractContainerImpl {
		@Override
		public void initialize() throws Exception {
			super.initialize();
			manager = (ContainerManagerImpl) getContainerManager();
		}

		@Override
		public void start() {
		}

		@Override
		public void stop() {
		}

		@Override
		public Map<String, Object> execute(Map<String, Object> parameter) throws Exception {
			Map<String, Object> result = new HashMap<String, Object>();
			result.put("relay", getContainerName());
			return result;
		}
	}

	/**
	 * Behaves like Relay but is left out of the start list, so it should stay STOPPED.
	 */
	public static class Idle extends Relay {
	}

	/**
	 * Binds port 0 to learn a free port number, then closes the socket on return so the platform
	 * can bind that port.
	 */
	static int freePort() throws Exception {
		try (ServerSocket socket = new ServerSocket(0)) {
			return socket.getLocalPort();
		}
	}

	@BeforeAll
	static void start() throws Exception {
		rmiPort = freePort();
		httpPort = freePort();
		Path dir = Files.createTempDirectory("kronos-container");
		// ServiceLoader reads this provider file from the classes folder under
		// kronos.container.dir.
		Path services = dir.resolve("classes/META-INF/services/com.talreza.kronos.Container");
		Files.createDirectories(services.getParent());
		Files.writeString(services, Echo.class.getName() + "\n" + Relay.class.getName() + "\n" + Idle.class.getName() + "\n");
		Path beans = dir.resolve("start-beans.xml");
		// The start list names Echo-1, the Relay group and Nope-1, which matches none of the three
		// classes; Idle is left out.
		Files.writeString(beans, "<beans><bean id=\"kronos.container.load.on.startup\" class=\"java.util.ArrayList\"><constructor-arg><list>"
				+ "<value>Echo-1</value><value>Relay</value><value>Nope-1</value></list></constructor-arg></bean></beans>");
		// Keeps the shipped XML locations and appends the start-list bean file by its URI.
		System.setProperty("spring.container.xml", "classpath*:META-INF/*container.xml,classpath*:META-INF/*-context.xml," + beans.toUri());
		System.setProperty("kronos.container.load.auto", "false");
		// The clone counts give one Idle, one Echo and three Relays, five containers in all as
		// allStarted expects. The Relay offset of 2 puts its clones at rmiPort, rmiPort+2 and
		// rmiPort+4.
		System.setProperty("kronos.container.idle.port.count", "1");
		System.setProperty("kronos.container.dir", dir.toString());
		System.setProperty("kronos.rmi.port", "" + rmiPort);
		System.setProperty("kronos.monitoring.sleep.time", "300");
		System.setProperty("kronos.container.echo.port.count", "1");
		System.setProperty("kronos.container.relay.port.count", "3");
		System.setProperty("kronos.container.relay.port.offset", "2");
		// Autoflush makes printed lines show up in log without an explicit flush.
		System.setErr(new PrintStream(log, true));

		// A port offset that is not a number is reported and the start goes on.
		KronosLauncher.main(new String[] { "not-a-number" });

		// Polls for up to about ten seconds (100 × 100 ms); a timeout surfaces as the first
		// assertion failing in startsManagersAndContainersAndReports.
		for (int i = 0; i < 100 && !allStarted(); i++) {
			Thread.sleep(100);
		}
	}

	static boolean allStarted() {
		// Ready means the manager is known, all five containers exist, and each one is STARTED
		// except Idle instances.
		return manager != null && manager.getContainers() != null && manager.getContainers().size() == 5
				&& manager.getContainers().values().stream().allMatch(c -> c.getContainerStep() == Container.STARTED || c instanceof Idle);
	}

	@Test
	void startsManagersAndContainersAndReports() throws Exception {
		assertTrue(allStarted(), "every clone reaches step 6");
		// The bad offset argument leaves PORT_OFFSET at 0.
		assertEquals(0, ConstantContext.PORT_OFFSET);
		assertTrue(ManagementFactory.getPlatformMBeanServer().isRegistered(new ObjectName("Kronos:name=ContainerBean")));
		// The status report is printed later than startup, so the log is polled for up to five
		// seconds.
		for (int i = 0; i < 50 && !log.toString().contains("Kronos Container Status"); i++) {
			Thread.sleep(100);
		}
		String text = log.toString();
		assertTrue(text.contains("NumberFormatException"), "the wrong port offset is reported");
		assertTrue(text.contains("Kronos Container Manager (5)"));
		assertEquals(Container.STOPPED, manager.getContainer("Idle-1").getContainerStep(), "a container left out of the start list stays stopped");
		assertFalse(text.contains("BeanCreationException"), "the context rebuild for a container without an options bean succeeds");
		// Relay-3 is the third clone, so its port is rmiPort plus twice the offset of 2.
		assertTrue(text.contains("[Relay-3] : Relay-3 [" + (rmiPort + 4) + "] is started"));
	}

	@Test
	void clonesAreNamedAndPortedByCountAndOffset() {
		// Each entry reads host, port, clone name and a boolean flag; only the Relay ports advance
		// by the offset.
		assertEquals(new ArrayList<String>(Arrays.asList(
				"127.0.0.1," + rmiPort + ",Relay-1,false",
				"127.0.0.1," + (rmiPort + 2) + ",Relay-2,false",
				"127.0.0.1," + (rmiPort + 4) + ",Relay-3,false")),
				manager.getReferenceContainerGroups().get("Relay").getContainers());
		assertEquals(Arrays.asList("127.0.0.1," + rmiPort + ",Echo-1,false"),
				manager.getReferenceContainerGroups().get("Echo").getContainers());
	}

	@Test
	void callsOverRmiAndThroughGroups() throws Exception {
		Map<String, Object> parameter = new HashMap<String, Object>();
		parameter.put("name", "rmi");
		// Relay-2 is bound under its own name at rmiPort+2, and the result carries both the
		// execute output and the parameter sent.
		ContainerResult result = KronosRMIUtil.invoke("rmi://127.0.0.1:" + (rmiPort + 2) + "/Relay-2", parameter);
		assertEquals("Relay-2", result.getResult().get("relay"));
		assertEquals("rmi", result.getParameter().get("name"));

		// Round robin over the group, remote and local
		Container relay = manager.getContainer("Relay-1");
		ReferenceContainerGroupImpl group = new ReferenceContainerGroupImpl();
		group.setName("pair");
		// Both entries name Echo-1, with false and true in the last field. Round robin sends one
		// call each way, and both reach execute, which gives two queued calls.
		group.setContainers(new ArrayList<String>(Arrays.asList("127.0.0.1," + rmiPort + ",Echo-1,false",
				"127.0.0.1," + rmiPort + ",Echo-1,true")));
		assertEquals("hi rmi", relay.callContainer(group, parameter).getResult().get("echo"));
		assertEquals("hi rmi", relay.callContainer(group, parameter).getResult().get("echo"));
		assertEquals(2, calls.size());
		calls.clear();
	}

	@Test
	void txpFlowCallsTheNextContainer() throws Exception {
		calls.clear();
		Map<String, Object> parameter = new HashMap<String, Object>();
		parameter.put("name", "flow");
		// The group list and the Relay-1 stub start a flow that should reach Echo after Relay. The
		// poll waits up to ten seconds because Echo may be reached after invoke returns.
		KronosRMIUtil.invoke(new ArrayList<String>(Arrays.asList("Relay", "Echo")),
				KronosRMIUtil.getRMIObject("rmi://127.0.0.1:" + rmiPort + "/Relay-1"), parameter);
		Map<String, Object> reached = calls.poll(10, TimeUnit.SECONDS);
		assertNotNull(reached, "Echo is called after Relay");
		assertEquals("flow", reached.get("name"));
	}

	@Test
	void servesGetAndJsonPost() throws Exception {
		calls.clear();
		// start() reports step 6 before Tomcat listens
		awaitHttp();
		HttpURLConnection get = (HttpURLConnection) new URL("http://127.0.0.1:" + httpPort + "/Echo?name=web&tag=a&tag=b").openConnection();
		get.setRequestProperty("X-Trace", "t1");
		assertEquals(200, get.getResponseCode());
		Map<String, Object> p = calls.poll(5, TimeUnit.SECONDS);
		assertEquals("web", p.get("name"));
		// A repeated parameter is stored per value under name.index, with the first value as
		// tag.1.
		assertEquals("a", p.get("tag.1"));
		// Header names are lowercased and prefixed with header.
		assertEquals("t1", p.get("header.x-trace"));

		HttpURLConnection post = (HttpURLConnection) new URL("http://127.0.0.1:" + httpPort + "/Echo?q=1").openConnection();
		post.setRequestMethod("POST");
		post.setDoOutput(true);
		post.setRequestProperty("Content-Type", "application/json");
		post.getOutputStream().write("{\"name\":\"json\"}".getBytes(StandardCharsets.UTF_8));
		assertEquals(200, post.getResponseCode());
		p = calls.poll(5, TimeUnit.SECONDS);
		// The JSON body's fields are merged with the query string, and the raw body is kept under
		// servlet.original.
		assertEquals("json", p.get("name"));
		assertEquals("1", p.get("q"));
		assertEquals("{\"name\":\"json\"}", p.get("servlet.original"));

		// stopped, the servlet container stays stopped, and it serves again once started
		manager.shutdown("Echo-1");
		// Gives the shutdown time to finish before its step is checked.
		Thread.sleep(3000);
		assertEquals(Container.STOPPED, manager.getContainer("Echo-1").getContainerStep());
		manager.startup("Echo-1");
		// Waits up to ten seconds for the restarted clone to report STARTED.
		for (int i = 0; i < 100 && manager.getContainer("Echo-1").getContainerStep() != Container.STARTED; i++) {
			Thread.sleep(100);
		}
		awaitHttp();
		calls.clear();
		assertEquals(200, ((HttpURLConnection) new URL("http://127.0.0.1:" + httpPort + "/Echo?name=again").openConnection()).getResponseCode());
		assertEquals("again", calls.poll(5, TimeUnit.SECONDS).get("name"));
	}

	static void awaitHttp() throws Exception {
		// Tries to connect up to 100 times, 100 ms apart, and returns on the first success. If
		// every attempt fails it returns silently, and the next request fails instead.
		for (int i = 0; i < 100; i++) {
			try (java.net.Socket socket = new java.net.Socket("127.0.0.1", httpPort)) {
				return;
			} catch (Exception e) {
				Thread.sleep(100);
			}
		}
	}

	@Test
	void aListGroupIsBalancedOnlyOverItsOwnMembers() {
		// Each list keeps its own position: the A list gives A-1, the B list gives B-1, and the A
		// list then advances to A-2.
		assertEquals("rmi://127.0.0.1:1/A-1", KronosRMIUtil.loadBalancing(Arrays.asList("rmi://127.0.0.1:1/A-1", "rmi://127.0.0.1:1/A-2")));
		assertEquals("rmi://127.0.0.1:2/B-1", KronosRMIUtil.loadBalancing(Arrays.asList("rmi://127.0.0.1:2/B-1", "rmi://127.0.0.1:2/B-2")));
		assertEquals("rmi://127.0.0.1:1/A-2", KronosRMIUtil.loadBalancing(Arrays.asList("rmi://127.0.0.1:1/A-1", "rmi://127.0.0.1:1/A-2")));
	}
}
