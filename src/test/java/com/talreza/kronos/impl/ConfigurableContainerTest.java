/*
 * Serves a fake configuration endpoint from the JDK HttpServer and starts a container subclass
 * that records what configure receives. The endpoint echoes the requested group back as the
 * container name. A container whose group is Shop therefore takes the configuration when it asks
 * for group Shop. It leaves configure uncalled when the answer names Bank.
 */
package com.talreza.kronos.impl;

import static org.junit.jupiter.api.Assertions.*;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.junit.jupiter.api.Test;

/** A configurable container takes its configuration from the configuration server at start. */
class ConfigurableContainerTest {

	/**
	 * Keeps the map passed to configure; it stays null if start never applies a configuration.
	 */
	static class Configured extends AbstractConfigurableContainerImpl {
		Map<String, Object> applied;

		@Override
		public void configure(Map<String, Object> configuration) {
			applied = configuration;
		}
	}

	@Test
	void startLoadsTheConfigurationOfItsGroupOnly() throws Exception {
		// Port 0 lets the system pick a free port, which is read back through getAddress.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/config", exchange -> {
			// The query is taken to be exactly group=<name>, and the remainder becomes the
			// container field of the reply.
			String group = exchange.getRequestURI().getQuery().substring("group=".length());
			byte[] body = ("{\"container\":\"" + group + "\",\"exist\":\"true\",\"configuration\":{\"size\":\"3\"}}")
					.getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		try {
			String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/config?group=";
			Configured container = new Configured();
			container.setContainerGroupName("Shop");
			container.setConfigurationUrl(base + "Shop");
			container.start();
			assertEquals("3", container.applied.get("size"));

			// an answer for another group is not taken
			Configured other = new Configured();
			other.setContainerGroupName("Shop");
			other.setConfigurationUrl(base + "Bank");
			other.start();
			assertNull(other.applied);
		} finally {
			server.stop(0);
		}
	}
}
