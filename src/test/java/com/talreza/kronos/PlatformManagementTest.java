/*
 * Every ordered test shares one platform process, started once before all tests, and relies on the
 * state the earlier ones leave behind. The console test stops and restarts Counter-1, the
 * command-file test stops and starts containers through files, and the RMI tests need both
 * containers running. The fifth test shuts the platform down. The unordered last test therefore
 * runs after it, using only this JVM. Container status comes through a JMX proxy, and log checks
 * read platform.log, which collects the child's redirected output.
 */
package com.talreza.kronos;

import static org.junit.jupiter.api.Assertions.*;

import com.talreza.container.common.KronosLauncher;
import com.talreza.container.common.SpringContainerHelper;
import com.talreza.kronos.container.util.KronosRMIUtil;
import com.talreza.kronos.service.impl.ContainerResult;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

import javax.management.JMX;
import javax.management.MBeanServerConnection;
import javax.management.ObjectName;
import javax.management.remote.JMXConnector;
import javax.management.remote.JMXConnectorFactory;
import javax.management.remote.JMXServiceURL;
import javax.tools.ToolProvider;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/**
 * Starts the platform in its own JVM as the README does (KronosLauncher, shipped XML, JMX on
 * 127.0.0.1) from a working folder holding a container folder with a plugin jar, a deploy folder
 * with a plain class and the command folder, then drives it as a user would.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class PlatformManagementTest {

	/**
	 * The test's own class path goes to the compiler and to both child JVMs, so the probe sources
	 * compile and run against the platform classes.
	 */
	static final String CP = System.getProperty("java.class.path");
	static Path work;
	static Process platform;
	static Process client;
	static int jmxPort;
	static int rmiPort;
	static JMXConnector jmx;
	static EngineStatusMBean engine;

	/** The README start, then the platform's shutdown when a line comes on stdin. */
	public static class Launch {
		public static void main(String[] args) throws Exception {
			KronosLauncher.main(args);
			// readLine also returns, with null, if the pipe from the test closes, and the shutdown
			// then runs just the same.
			new BufferedReader(new InputStreamReader(System.in)).readLine();
			((Platform) SpringContainerHelper.getBean("Kronos")).shutdown();
		}
	}

	/**
	 * Counter throws when the parameters hold "fail"; otherwise its result copies whatever the
	 * plugin and plugout hooks put into the parameters, so a test can tell which hook ran before
	 * execute returned.
	 */
	static final String COUNTER = "package probe;\n"
			+ "import java.util.*;\n"
			+ "public class Counter extends com.talreza.kronos.impl.AbstractContainerImpl {\n"
			+ "  public void start() {}\n  public void stop() {}\n"
			+ "  public Map<String, Object> execute(Map<String, Object> p) throws Exception {\n"
			+ "    if (p.containsKey(\"fail\")) throw new IllegalStateException(\"fail\");\n"
			+ "    Map<String, Object> r = new HashMap<String, Object>();\n"
			+ "    r.put(\"seen\", p.get(\"plugin\")); r.put(\"out\", p.get(\"plugout\")); return r;\n  }\n}\n";
	/**
	 * Stamp writes the container name into the parameters, under "plugin" before the call and
	 * under "plugout" after it.
	 */
	static final String STAMP = "package probe;\n"
			+ "import java.util.*;\n"
			+ "public class Stamp extends com.talreza.kronos.impl.AbstractPlugin {\n"
			+ "  public void start() {}\n  public void stop() {}\n"
			+ "  public Map<String, Object> plugin(Map<String, Object> p) { p.put(\"plugin\", getContainerName()); return p; }\n"
			+ "  public Map<String, Object> plugout(Map<String, Object> p) { p.put(\"plugout\", getContainerName()); return p; }\n}\n";
	/**
	 * Echo lives in the default package and extends nothing, so it exercises a plain class
	 * deployed from the deploy folder.
	 */
	static final String ECHO = "import java.util.*;\n"
			+ "public class Echo {\n  public void start() {}\n  public void stop() {}\n"
			+ "  public Map execute(Map p) { Map r = new HashMap(); r.put(\"echo\", p.get(\"text\")); return r; }\n}\n";

	static int freePort() throws Exception {
		// Binding port 0 makes the system choose an unused port; the socket is closed again so the
		// platform can bind it.
		try (ServerSocket socket = new ServerSocket(0)) {
			return socket.getLocalPort();
		}
	}

	static void compile(Path out, String name, String source) throws Exception {
		Path src = work.resolve("src").resolve(name);
		Files.createDirectories(src.getParent());
		Files.writeString(src, source);
		Files.createDirectories(out);
		// With null streams the compiler reports errors on stderr; a return of 0 means the class
		// files were written.
		assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, "-nowarn", "-cp", CP, "-d", out.toString(), src.toString()));
	}

	static void await(String what, BooleanSupplier condition) throws Exception {
		// Up to 600 polls at 100 ms, about 60 seconds, and then the condition is asserted with the
		// given message.
		for (int i = 0; i < 600 && !condition.getAsBoolean(); i++) {
			Thread.sleep(100);
		}
		assertTrue(condition.getAsBoolean(), what);
	}

	static String log() {
		try {
			return Files.readString(work.resolve("platform.log"), StandardCharsets.UTF_8);
		} catch (Exception e) {
			// An empty string while the log does not exist yet lets await keep polling instead of
			// failing.
			return "";
		}
	}

	static String status(String name) {
		try {
			return engine.displayContainerStatus(name);
		} catch (Exception e) {
			// Returning the exception text makes a status condition simply not match while the
			// platform is still coming up.
			return e.toString();
		}
	}

	static Process java(String mainClass, Path logFile, String... options) throws Exception {
		// The conf folder is appended so that META-INF/deploy/probe-beans.xml is found on the
		// child's class path.
		String cp = CP + java.io.File.pathSeparator + work.resolve("conf");
		List<String> command = new ArrayList<String>(Arrays.asList(Path.of(System.getProperty("java.home"), "bin", "java").toString(), "-cp", cp));
		command.addAll(Arrays.asList(options));
		command.add(mainClass);
		// Output and errors go to one file, so log() sees everything the child prints.
		return new ProcessBuilder(command).directory(work.toFile()).redirectErrorStream(true).redirectOutput(logFile.toFile()).start();
	}

	@BeforeAll
	static void start() throws Exception {
		work = Files.createTempDirectory("kronos-management");
		Path container = work.resolve("container");
		compile(container.resolve("classes"), "probe/Counter.java", COUNTER);
		Files.createDirectories(container.resolve("classes/META-INF/services"));
		// This service entry names probe.Counter as the implementation of
		// com.talreza.kronos.Container.
		Files.writeString(container.resolve("classes/META-INF/services/com.talreza.kronos.Container"), "probe.Counter\n");
		// the plugin jar, in the plugin folder beside the container's classes
		Path stamp = work.resolve("stamp");
		compile(stamp, "probe/Stamp.java", STAMP);
		Files.createDirectories(container.resolve("plugin"));
		// The jar holds the Stamp class plus its service entry naming it as a
		// com.talreza.kronos.Plugin.
		try (JarOutputStream jar = new JarOutputStream(Files.newOutputStream(container.resolve("plugin/stamp.jar")))) {
			jar.putNextEntry(new JarEntry("probe/Stamp.class"));
			jar.write(Files.readAllBytes(stamp.resolve("probe/Stamp.class")));
			jar.putNextEntry(new JarEntry("META-INF/services/com.talreza.kronos.Plugin"));
			jar.write("probe.Stamp\n".getBytes(StandardCharsets.UTF_8));
		}
		compile(work.resolve("deploy"), "Echo.java", ECHO);
		Files.createDirectories(work.resolve("command"));
		// the RMI options of both containers, on the platform's class path only
		Path beans = work.resolve("conf/META-INF/deploy/probe-beans.xml");
		Files.createDirectories(beans.getParent());
		StringBuilder xml = new StringBuilder("<beans>\n");
		for (String name : new String[] { "Counter", "Echo" }) {
			xml.append("<bean id=\"" + name + "\" class=\"java.util.HashMap\"><constructor-arg><map>"
					+ "<entry key=\"container-host\" value=\"127.0.0.1\"/><entry key=\"container-port-start\" value=\"${kronos.rmi.port}\"/>"
					+ "<entry key=\"container-port-count\" value=\"1\"/><entry key=\"container-port-offset\" value=\"1\"/>"
					+ "</map></constructor-arg></bean>\n");
		}
		Files.writeString(beans, xml + "</beans>\n");

		// a client left waiting on a closed stdin would loop on "Wrong Input!"
		Runtime.getRuntime().addShutdownHook(new Thread(PlatformManagementTest::stop));
		jmxPort = freePort();
		rmiPort = freePort();
		String debug = "-Dorg.slf4j.simpleLogger.log.com.talreza.kronos.impl.";
		// Setting the JMX registry port and the RMI server port to the same value means only one
		// port has to be reachable on 127.0.0.1.
		platform = java(Launch.class.getName(), work.resolve("platform.log"),
				"-Dcom.sun.management.jmxremote.port=" + jmxPort, "-Dcom.sun.management.jmxremote.rmi.port=" + jmxPort,
				"-Dcom.sun.management.jmxremote.host=127.0.0.1", "-Djava.rmi.server.hostname=127.0.0.1",
				"-Dcom.sun.management.jmxremote.authenticate=false", "-Dcom.sun.management.jmxremote.ssl=false",
				"-Dkronos.container.dir=" + container, "-Dkronos.rmi.port=" + rmiPort,
				"-Dkronos.monitoring.sleep.time=500", "-Dkronos.container.manager.sleep.time=200", "-Dkronos.container.sleep.time=100",
				debug + "EngineStatusManagerImpl=debug", debug + "SystemStatusManagerImpl=debug", debug + "GenericContainerManagerImpl=debug");

		JMXServiceURL url = new JMXServiceURL("service:jmx:rmi:///jndi/rmi://127.0.0.1:" + jmxPort + "/jmxrmi");
		// Retries up to 100 times, 200 ms apart, about 20 seconds, while the child JVM starts its
		// JMX agent.
		for (int i = 0; i < 100 && jmx == null; i++) {
			try {
				jmx = JMXConnectorFactory.connect(url, null);
			} catch (Exception e) {
				Thread.sleep(200);
			}
		}
		assertNotNull(jmx, log());
		MBeanServerConnection connection = jmx.getMBeanServerConnection();
		engine = JMX.newMBeanProxy(connection, new ObjectName(EngineStatusMBean.MBEAN_NAME), EngineStatusMBean.class);
		await("both containers start", () -> status("Counter-1").contains("is started") && status("Echo-1").contains("is started"));
	}

	@AfterAll
	static void stop() {
		// Killing the client first and checking isAlive lets this run twice, from the hook and
		// from @AfterAll, without errors.
		for (Process process : new Process[] { client, platform }) {
			if (process != null && process.isAlive()) {
				process.destroyForcibly();
			}
		}
	}

	@Test
	@Order(1)
	void consoleClientMenus() throws Exception {
		ContainerManagerMBean containers = JMX.newMXBeanProxy(jmx.getMBeanServerConnection(), new ObjectName(ContainerManagerMBean.MBEAN_NAME), ContainerManagerMBean.class);
		List<String> names = new ArrayList<String>();
		for (String entry : containers.getContainerList()) {
			// Each list entry starts with the container name before the first comma.
			names.add(entry.split(",")[0]);
		}
		// Menu choices are 1-based list positions and "all" is one past the last; for example,
		// with the list [Echo-1, Counter-1], counter is "2" and all is "3".
		String counter = "" + (names.indexOf("Counter-1") + 1);
		String all = "" + (names.size() + 1);

		Path out = work.resolve("client.log");
		client = java("com.talreza.kronos.client.KronosClient", out, "-Dclient.host=127.0.0.1", "-Dclient.port=" + jmxPort);
		OutputStream in = client.getOutputStream();
		// one container's status, all of them, the system tables, two wrong entries, then menu 3
		in.write(("1\n" + counter + "\n1\n" + all + "\n2\nabc\n1\n99\n5\n3\n" + counter + "\n2\n").getBytes(StandardCharsets.UTF_8));
		in.flush();
		await("menu 3 stops Counter-1", () -> status("Counter-1").contains("is stopped"));
		// A short pause lets the stop settle before the same menu is used to start everything
		// again.
		Thread.sleep(500);
		in.write(("3\n" + all + "\n1\n").getBytes(StandardCharsets.UTF_8));
		in.flush();
		await("menu 3 starts all containers", () -> status("Counter-1").contains("is started"));
		// Menu 4 with Y ends the client, so waitFor can see it exit.
		in.write("4\nY\n".getBytes(StandardCharsets.UTF_8));
		in.flush();
		assertTrue(client.waitFor(20, TimeUnit.SECONDS));

		String text = Files.readString(out, StandardCharsets.UTF_8);
		assertTrue(text.contains(counter + ". Counter-1 - started"), text);
		assertTrue(text.contains("Echo-1 - started"), text);
		assertTrue(text.contains("Counter-1 [" + rmiPort + "] is started"), text);
		assertTrue(text.contains("Kronos Container Status (2)"), text);
		assertTrue(text.contains("메모리 사용량") && text.contains("Thread 상태"), text);
		// "abc" and the container number 99 are wrong; 5 just shows the menu again
		assertEquals(2, text.split("Wrong Input!", -1).length - 1, text);
		// Nine menu headers count every time the main menu was shown during the script.
		assertEquals(9, text.split("Kronos Engine Client", -1).length - 1, text);
	}

	@Test
	@Order(2)
	void commandFilesStartAndStopContainers() throws Exception {
		Path command = work.resolve("command");
		// A command file is named after a container plus .stop or .start; .stopall and .startall
		// act on all containers whatever the prefix.
		Files.createFile(command.resolve("Echo-1.stop"));
		await("Echo-1 stops", () -> status("Echo-1").contains("Echo-1 [" + rmiPort + "] is stopped"));
		assertTrue(status("Counter-1").contains("is started"));

		Files.createFile(command.resolve("Echo-1.start"));
		await("Echo-1 starts", () -> status("Echo-1").contains("is started"));

		Files.createFile(command.resolve("any.stopall"));
		await("all containers stop", () -> status("Counter-1").contains("is stopped") && status("Echo-1").contains("is stopped"));

		Files.createFile(command.resolve("any.startall"));
		await("all containers start", () -> status("Counter-1").contains("is started") && status("Echo-1").contains("is started"));
	}

	@Test
	@Order(3)
	void plainClassInDeployIsCalledOverRmi() throws Exception {
		Map<String, Object> parameter = new HashMap<String, Object>();
		parameter.put("text", "hello");
		// The bound RMI name is the container name with its "-1" suffix, on the port given in the
		// bean options.
		ContainerResult result = KronosRMIUtil.invoke("rmi://127.0.0.1:" + rmiPort + "/Echo-1", parameter);
		assertEquals("hello", result.getResult().get("echo"));
	}

	@Test
	@Order(4)
	void pluginRunsAroundACallAndCollectorCountsCalls() throws Exception {
		ContainerResult result = KronosRMIUtil.invoke("rmi://127.0.0.1:" + rmiPort + "/Counter-1", new HashMap<String, Object>());
		assertEquals("Counter-1", result.getResult().get("seen"), "plugin runs before the call");
		assertNull(result.getResult().get("out"));
		// Plugout runs after execute has built its result, so its mark shows only in the returned
		// parameters.
		assertEquals("Counter-1", result.getParameter().get("plugout"), "plugout runs after it");

		Map<String, Object> failing = new HashMap<String, Object>();
		failing.put("fail", "yes");
		// A call that throws still returns a ContainerResult, but one whose result map is null.
		assertNull(KronosRMIUtil.invoke("rmi://127.0.0.1:" + rmiPort + "/Counter-1", failing).getResult());

		// After the failing call the collector reports two calls and one error for Counter-1; the
		// earlier line still shows one call with none.
		await("the collector logs both calls", () -> log().contains("[Counter-1] TPS=") && log().contains("ERROR_YN=Y calls=2 errors=1"));
		assertTrue(log().contains("ERROR_YN=N calls=1 errors=0"), log());
	}

	@Test
	@Order(5)
	void everyManagerIsPolledAndShutdownStopsThem() throws Exception {
		String text = log();
		for (String polled : new String[] { "EngineStatusManager monitoring",
				"SystemStatusManager monitoring", "GenericContainerManager monitoring" }) {
			assertTrue(text.contains(polled), polled);
		}
		// This line makes Launch's readLine return, which triggers the platform's shutdown.
		platform.getOutputStream().write("shutdown\n".getBytes(StandardCharsets.UTF_8));
		platform.getOutputStream().flush();
		assertTrue(platform.waitFor(30, TimeUnit.SECONDS), "the platform ends");
		// Exit code 0 together with no KronosPlatformImpl error line shows that shutdown completed
		// cleanly.
		assertEquals(0, platform.exitValue(), "every manager stopped without error");
		assertFalse(log().contains("ERROR com.talreza.kronos.impl.KronosPlatformImpl"), log());
	}

	@Test
	void libraryClassesFindBeansAndSettingsWithoutTheLauncher() throws Exception {
		// this JVM registers no class loader: the thread's context class loader is used
		System.setProperty("kronos.redis.host", "127.0.0.1");
		assertNotNull(SpringContainerHelper.getBean("socialProjectLoader"));
		assertEquals("127.0.0.1", SpringContainerHelper.getProperty("kronos.redis.host"));
	}
}
