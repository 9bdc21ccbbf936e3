/*
 * Runs KanboardUtil's JSON-RPC helpers against a stub Kanboard server started once for the class.
 * Calls authenticate with a Basic credential built from the same user and password the stub is
 * given. Each helper returns the server's reply as a string, which json parses so tests can read
 * result. The stub also records every request it receives, so a test can check the method and
 * parameters sent. Other tests cover the kanboard binding in the script engine, how request bodies
 * are built from name/value pairs, and what comes back on bad credentials or an unknown task.
 */
package com.talreza.kronos.kanboard;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.talreza.kronos.nlp.util.ScriptEngineUtil;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.script.ScriptEngine;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import stubs.kanboard.KanboardServer;

class KanboardUtilTest {
	static KanboardServer server;
	static String url;
	/**
	 * Base64 of user:password, the value sent for Basic authentication.
	 */
	static String auth = Base64.getEncoder().encodeToString("jsonrpc:secret".getBytes(StandardCharsets.UTF_8));
	/**
	 * JUnit's default lifecycle makes a new instance for each test method, while the server and
	 * its data are shared by all tests.
	 */
	KanboardUtil kb = new KanboardUtil();

	@BeforeAll
	static void start() throws Exception {
		server = new KanboardServer("jsonrpc", "secret");
		url = server.url();
	}

	@AfterAll
	static void stop() {
		server.stop();
	}

	static JsonObject json(String reply) {
		return JsonParser.parseString(reply).getAsJsonObject();
	}

	@Test
	void projectUsersColumnsAndTasks() {
		String project = json(kb.create_project(url, auth, "Shop", "web shop", null, "SHOP", null, null)).get("result").getAsString();
		String user = json(kb.create_user(url, auth, "kim", "pw", "Kim", "kim@local", "app-user")).get("result").getAsString();
		assertTrue(json(kb.get_add_project_user(url, auth, project, user, "project-manager")).get("result").getAsBoolean());
		// The project users result is an object keyed by user id, with the username as the value.
		assertEquals("kim", json(kb.get_project_users(url, auth, project)).getAsJsonObject("result").get(user).getAsString());

		JsonArray columns = json(kb.get_columns(url, auth, project)).getAsJsonArray("result");
		String task = json(kb.create_task(url, auth, "Fix cart", project, user)).get("result").getAsString();
		// The fourth column of the new project is the move target.
		String done = columns.get(3).getAsJsonObject().get("id").getAsString();
		JsonObject lane = json(kb.get_all_swimlanes(url, auth, project)).getAsJsonArray("result").get(0).getAsJsonObject();
		// Moves the task to position 1 of that column in the project's first swimlane.
		kb.move_task_position(url, auth, project, task, done, "1", lane.get("id").getAsString());
		JsonObject got = json(kb.get_task(url, auth, task)).getAsJsonObject("result");
		assertEquals("Fix cart", got.get("title").getAsString());
		assertEquals(done, got.get("column_id").getAsString());
		kb.close_task(url, auth, task);
		// The reply to close_task is not checked; the stub's last recorded request shows what was
		// sent.
		JsonObject sent = server.requests.get(server.requests.size() - 1);
		assertEquals("closeTask", sent.get("method").getAsString());
		assertEquals(task, sent.getAsJsonObject("params").get("task_id").getAsString());
	}

	@Test
	void subtaskIsCreatedOnItsTask() {
		String project = json(kb.create_project(url, auth, "Ops", null, null, null, null, null)).get("result").getAsString();
		String task = json(kb.create_task(url, auth, "Deploy", project, null)).get("result").getAsString();
		kb.create_subtask(url, auth, task, "Write notes", null);
		JsonArray subtasks = json(kb.get_all_subtasks(url, auth, task)).getAsJsonArray("result");
		assertEquals(1, subtasks.size());
		assertEquals("Write notes", subtasks.get(0).getAsJsonObject().get("title").getAsString());
	}

	@Test
	void scriptCallsThroughTheKanboardBinding() throws Exception {
		// The engine exposes KanboardUtil as kanboard, and url and auth are put into it as script
		// variables.
		ScriptEngine engine = ScriptEngineUtil.getScriptEngine(false);
		engine.put("url", url);
		engine.put("auth", auth);
		engine.eval("kanboard.create_group(url, auth, 'devs', null)");
		String reply = (String) engine.eval("kanboard.get_all_groups(url, auth)");
		assertEquals("devs", json(reply).getAsJsonArray("result").get(0).getAsJsonObject().get("name").getAsString());
	}

	@Test
	void requestParametersAndErrors() {
		// Arguments after the method form name/value pairs. The id pair is kept, but the title
		// pair with a null value and the pair with a null name are both left out of params.
		JsonObject req = json(kb.get_api_parameter("updateTask", "id", "5", "title", null, null, "x"));
		assertEquals("2.0", req.get("jsonrpc").getAsString());
		assertEquals("updateTask", req.get("method").getAsString());
		assertEquals("{\"id\":\"5\"}", req.get("params").toString());
		// With no pairs the request has no params member at all.
		assertFalse(json(kb.get_api_parameter("getAllProjects")).has("params"));
		// An odd number of pair arguments leaves a name without a value, which throws.
		assertThrows(ArrayIndexOutOfBoundsException.class, () -> kb.get_api_parameter("getTask", "task_id"));

		// wrong credentials: the server answers 401 and the caller gets ""
		assertEquals("", kb.get_all_projects(url, "bad"));
		// An unknown task id gets a null result rather than an error string.
		assertTrue(json(kb.get_task(url, auth, "999")).get("result").isJsonNull());
	}
}
