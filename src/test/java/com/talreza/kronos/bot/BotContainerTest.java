/*
 * Runs a bot through a container end to end. Setup writes a jar into a "bot" folder beside the
 * test classes. The jar holds a service entry naming EchoBot. Setup also registers EchoBot's act
 * services as a Spring singleton, configures a Host container and runs it on its own thread until
 * it reports STARTED. The single test sends asks with doExecute and polls answerBot for replies.
 * It waits for the "act" process to mark its map, then shuts the container down, checks that
 * another queue's consumer keeps taking, and restarts the same container for one more ask. The
 * static jar, container and runner are shared by setup, test and teardown.
 */
package com.talreza.kronos.bot;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.talreza.container.common.SpringContainerContextManager;
import com.talreza.container.common.SpringContainerHelper;
import com.talreza.kronos.Bot;
import com.talreza.kronos.ConfigurationManager;
import com.talreza.kronos.Container;
import com.talreza.kronos.ThreadPoolManager;
import com.talreza.kronos.business.IService;
import com.talreza.kronos.business.impl.ContextImpl;
import com.talreza.kronos.business.impl.ProcessImpl;
import com.talreza.kronos.business.impl.ServiceImpl;
import com.talreza.kronos.impl.AbstractBotImpl;
import com.talreza.kronos.impl.AbstractContainerImpl;
import com.talreza.kronos.impl.ClassLoaderManager;
import com.talreza.sp.clark.util.Utils;
import com.talreza.sp.queue.MultiQueue;
import com.talreza.sp.queue.MultiVisitorQueue;
import com.talreza.sp.queue.SimpleMemoryQueue;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.jar.JarOutputStream;
import java.util.zip.ZipEntry;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springframework.context.ConfigurableApplicationContext;

/**
 * A bot jar in the container's bot folder, loaded, asked and stopped through the container.
 */
class BotContainerTest {
	/**
	 * The generated bot jar, kept so stop() can delete it after all tests.
	 */
	static File jar;
	/**
	 * The one container shared by setup and test; runContainer starts it again after a shutdown.
	 */
	static Host container = new Host();
	/**
	 * The thread running container.run, replaced on each runContainer call and joined after the
	 * first shutdown.
	 */
	static Thread runner;

	/**
	 * A minimal container: start and stop do nothing and execute hands its input back, so the bot
	 * handling comes from AbstractContainerImpl.
	 */
	public static class Host extends AbstractContainerImpl {
		@Override
		public void start() {
		}

		@Override
		public void stop() {
		}

		@Override
		public Map<String, Object> execute(Map<String, Object> parameter) throws Exception {
			// Returns the caller's own map, not a new one.
			return parameter;
		}
	}

	/** Acts on "act", says on "say" and answers anything else. */
	public static class EchoBot extends AbstractBotImpl {
		@Override
		public Bot.BEHAVIOR getMyDecide(Map<String, Object> object) {
			// Picks by the "contents" value: "act" gives ACT, "say" gives SAY, and anything else,
			// a missing value included, gives ANSWER, so "hello" and "again" are answered.
			return "act".equals(object.get("contents")) ? BEHAVIOR.ACT : "say".equals(object.get("contents")) ? BEHAVIOR.SAY : BEHAVIOR.ANSWER;
		}

		@Override
		public String getMyAnswer(Map<String, Object> object) {
			// For contents "hello" this yields "echo hello", the text answer() later reads back.
			return "echo " + object.get("contents");
		}

		@Override
		public Map<String, Object> getMySay(Map<String, Object> object) {
			// "said so" is the text the test expects back for a "say" ask.
			return Utils.getChatMap(object, "said so");
		}
	}

	@BeforeAll
	static void start() throws Exception {
		// Adds the test's class loader only when the manager holds none, so a loader registered
		// earlier is not added twice.
		if (ClassLoaderManager.getInstance().getLoaderList().isEmpty()) ClassLoaderManager.getInstance().addLoader(BotContainerTest.class.getClassLoader());
		// For classes loaded from directory D, the bot folder is D's parent plus "bot"; mkdirs
		// leaves an existing folder as it is.
		File folder = new File(new File(Host.class.getProtectionDomain().getCodeSource().getLocation().toURI()).getParentFile(), "bot");
		folder.mkdirs();
		jar = new File(folder, "echo-bot.jar");
		try (JarOutputStream out = new JarOutputStream(new FileOutputStream(jar))) {
			// A service-loader entry: its file name is the Bot interface's name and its content is
			// EchoBot's binary name, with "$" for the nesting; the jar carries no class files.
			out.putNextEntry(new ZipEntry("META-INF/services/" + Bot.class.getName()));
			out.write(EchoBot.class.getName().getBytes(StandardCharsets.UTF_8));
		}
		// the bot's act services: the List<IService> bean named after the bot class
		ServiceImpl service = new ServiceImpl();
		service.setContext(new ContextImpl());
		// The one act process: it marks the map it gets with acted=yes and returns no rows; the
		// test polls its own "act" map for that key.
		ProcessImpl process = new ProcessImpl() {
			@Override
			public List<Map<String, Object>> doExecute(Map<String, Object> param) {
				param.put("acted", "yes");
				return null;
			}
		};
		process.setName("mark");
		service.setProcesses(List.of(process));
		SpringContainerHelper.getBean("config");
		((ConfigurableApplicationContext) SpringContainerContextManager.getInstance().getFactory()).getBeanFactory()
				.registerSingleton("EchoBot", List.<IService>of(service));

		// Sets the shared queue's take-thread status before the container starts; stop() sets it
		// again after all tests.
		MultiVisitorQueue.getInstance().setTakeThreadStatus(true);
		container.setContainerName("BotHost");
		container.setRmiDisabled(true);
		container.setProperties(new HashMap<String, Object>());
		container.setThreadPoolManager((ThreadPoolManager) SpringContainerHelper.getBean("threadPoolManager"));
		container.setConfigurationManager((ConfigurationManager) SpringContainerHelper.getBean("configurationManager"));
		runContainer();
	}

	static void runContainer() throws Exception {
		// run gets its own thread so setup can go on polling the container's step.
		runner = new Thread(container::run);
		runner.start();
		// Waits at most 100 × 100 ms = 10 s; on timeout it returns without error and the test's
		// first assertions fail instead.
		for (int i = 0; i < 100 && container.getContainerStep() != Container.STARTED; i++) {
			Thread.sleep(100);
		}
	}

	@AfterAll
	static void stop() {
		// Only the jar is removed; the bot folder stays.
		jar.delete();
		// the queues' process-wide settings as they were before the bot started
		MultiVisitorQueue.getInstance().setTakeThreadStatus(true);
		MultiVisitorQueue.getInstance().setConsumerCount(10);
		MultiVisitorQueue.getInstance().setConsumeTime(10);
	}

	@SuppressWarnings("unchecked")
	static Object answer() throws Exception {
		// Polls up to 100 times, 100 ms apart, with a fresh empty map each time until answerBot
		// fills "contents_list". It returns the first entry's "contents", or null after about 10 s
		// with no reply.
		for (int i = 0; i < 100; i++) {
			Map<String, Object> parameter = new HashMap<String, Object>();
			container.answerBot(parameter);
			if (parameter.get("contents_list") != null) return ((List<Map<String, Object>>) parameter.get("contents_list")).get(0).get("contents");
			Thread.sleep(100);
		}
		return null;
	}

	@Test
	void botInTheBotFolderAnswersTheContainersAsks() throws Exception {
		assertTrue(container.isBotExecutable());
		// The status text is passed as the message so a failure shows the whole status.
		assertTrue(container.status().toString().contains("EchoBot is Running"), container.status().toString());

		Map<String, Object> ask = new HashMap<String, Object>(Map.of("contents", "hello", "chat_Id", "7"));
		// The reply is read with answer(), not from doExecute's return value.
		container.doExecute(ask);
		assertEquals("echo hello", answer());

		container.doExecute(new HashMap<String, Object>(Map.of("contents", "say")));
		assertEquals("said so", answer());

		Map<String, Object> act = new HashMap<String, Object>(Map.of("contents", "act"));
		container.doExecute(act);
		// Gives the act process up to 10 s to set its mark.
		for (int i = 0; i < 100 && act.get("acted") == null; i++) {
			Thread.sleep(100);
		}
		assertEquals("yes", act.get("acted"));

		// another queue's consumer keeps taking while the container stops and starts its bots
		List<Object> taken = new CopyOnWriteArrayList<Object>();
		// The consumer lambda adds each item to taken; add on a list returns true, so it then
		// returns the item. It starts before the shutdown so its survival can be checked.
		new SimpleMemoryQueue("otherQueue", p -> null, c -> taken.add(c) ? c : null, () -> null).startConsumer();
		container.shutdown();
		// Waits at most 5 s for the run thread; whether it ended is not asserted.
		runner.join(5000);
		// Offered only after the shutdown, so the item can only be taken if this consumer kept
		// running.
		MultiQueue.getInstance().offer("otherQueue", "still here");
		for (int i = 0; i < 100 && taken.isEmpty(); i++) {
			Thread.sleep(100);
		}
		assertEquals(List.of("still here"), taken);

		// The same container object is started again on a new runner thread.
		runContainer();
		container.doExecute(new HashMap<String, Object>(Map.of("contents", "again")));
		assertEquals("echo again", answer());
		// Stops the restarted container; its runner thread is not joined.
		container.shutdown();
	}
}
