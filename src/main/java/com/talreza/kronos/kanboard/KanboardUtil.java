/*
 * Builds JSON-RPC 2.0 request bodies and posts them over HTTP with Basic authorization, returning
 * each reply as raw text for the caller to parse. Most API wrappers pass a remote method name and
 * alternating key/value strings to get_api_parameter, log the resulting JSON at debug level, then
 * hand it to call_api_json along with the endpoint URL and credentials they were given. The short
 * overloads of the task and subtask calls instead delegate to a fuller overload with nulls filled
 * in. No connection, session or credential is kept between calls; the only shared state is the
 * Gson serializer and the static logger, so calls need no particular order. I/O and network
 * failures inside call_api_json are logged, not thrown, so callers get an empty or partial string
 * instead of an exception.
 */
package com.talreza.kronos.kanboard;

import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class KanboardUtil {
	/**
	 * Static, so one logger serves all instances and the static main as well.
	 */
	static Logger logger = LoggerFactory.getLogger(KanboardUtil.class);

	/**
	 * Per-instance serializer, used only by get_api_parameter to turn the request map into JSON.
	 */
	Gson gson = new Gson();

	/**
	 * Posts body to address and returns the reply text. auth is appended to "Basic " unchanged, so
	 * the caller must pass credentials that are already Base64-encoded in user:password form;
	 * nothing here encodes them. The result is never null: after a bad URL, a connect failure or
	 * an error status it holds whatever was read before the failure, often an empty string.
	 */
	public String call_api_json(String address, String auth, String body) {
		// Declared outside the try blocks so the method can still return whatever was read before
		// any failure.
		StringBuilder sb = new StringBuilder();
		try {
			// A malformed address throws MalformedURLException here; the outer catch logs it and
			// the method returns an empty string.
			URL url = new URL(address);
			// openConnection does not connect yet. The connection opens at the first
			// getOutputStream call below, so every request property and setting must be applied
			// before that point.
			HttpURLConnection connection = (HttpURLConnection) url.openConnection();

			connection.setRequestProperty("Authorization", "Basic " + auth);

			// POST together with setDoOutput(true) is what lets getOutputStream carry a request
			// body.
			connection.setRequestMethod("POST");
			connection.setDoInput(true);
			connection.setDoOutput(true);
			// Waits at most 10000 ms, that is 10 seconds, for reply data once connected. No
			// connect timeout is set here, so the connect phase keeps the connection's default.
			connection.setReadTimeout(10000);
			connection.setUseCaches(true);

			// The writer encodes with the platform default charset. Leaving this
			// try-with-resources block closes the whole stream chain, which completes the request
			// body before the response is read.
			try (OutputStream os = connection.getOutputStream();
					OutputStreamWriter osw = new OutputStreamWriter(os);
					PrintWriter pw = new PrintWriter(osw)) {
				pw.print(body);
				pw.flush();
			} catch (Exception e) {
				// A write failure is only logged; execution still goes on to the read step below.
				logger.error(e.toString(), e);
			}

			// getInputStream waits for the response status. For an HTTP error status it throws
			// IOException, so the error body is not read and sb stays empty.
			try (InputStream is = connection.getInputStream();
					InputStreamReader isr = new InputStreamReader(is);
					BufferedReader br = new BufferedReader(isr)) {
				String line = null;
				// readLine strips each line terminator and the loop appends "\n", so CRLF replies
				// come back with LF only, and any non-empty result ends with a newline. For
				// example, the reply "a\r\nb" becomes "a\nb\n".
				while ((line = br.readLine()) != null) {
					sb.append(line).append("\n");
				}
			} catch (Exception e) {
				logger.error(e.toString(), e);
			}

		} catch (Exception e) {
			// Reached only by failures in the URL, openConnection or setup calls, because each
			// inner block catches its own exceptions.
			logger.error(e.toString(), e);
		}

		// The full reply text is logged at debug level for every call, including create_user.
		logger.debug(sb.toString());

		return sb.toString();
	}

	// Builds a JSON-RPC request; params are key/value pairs, pairs with a null key or value are skipped.
	public String get_api_parameter(String method, String... params) {

		// A HashMap, so the member order in the generated JSON is not fixed.
		Map<String, Object> result = new HashMap<String, Object>();

		Map<String, Object> p = new HashMap<String, Object>();
		// With no pairs at all, the "params" member is left out entirely. If pairs were given but
		// each one had a null half, "params" is still sent, as an empty object {}.
		if (params != null && params.length > 0) {
			// Steps by two, reading params[i] as key and params[i+1] as value. The count must be
			// even; an odd count makes the last read run past the array end and throw
			// ArrayIndexOutOfBoundsException. Every wrapper here passes an even count.
			for (int i = 0; i < params.length; i += 2) {
				String key = params[i];
				String value = params[i + 1];
				// Dropping null halves is how the wrappers leave optional fields out. For example,
				// create_task(url, auth, "Fix", "3", "1") sends only title, project_id, owner_id
				// and creator_id. A repeated key overwrites the earlier value.
				if (key != null && value != null)
					p.put(key, value);
			}

			// Every value is a Java String, so numeric ids are serialized as JSON strings, e.g.
			// "task_id":"7" rather than 7.
			result.put("params", p);
		}

		result.put("jsonrpc", "2.0");
		result.put("method", method);
		// The id is the current System.nanoTime() reading, a long written as a JSON number. It is
		// not a counter, and nothing here compares it with the id in the reply.
		result.put("id", System.nanoTime());

		// For example, get_api_parameter("getTask", "task_id", "7") yields the members jsonrpc
		// "2.0", method "getTask", the numeric id and params {"task_id":"7"}, in HashMap order.
		return gson.toJson(result);
	}

	/**
	 * Any null argument is left out of the request, so callers can pass null for fields they do
	 * not want to send. Dates and owner_id go out exactly as the strings given.
	 */
	public String create_project(String url, String auth, String name, String description, String owner_id,
			String identifier, String start_date, String end_date) {
		String parameter = get_api_parameter("createProject", "name", name, "description", description, "owner_id",
				owner_id, "identifier", identifier, "start_date", start_date, "end_date", end_date);
		logger.debug(parameter);
		return call_api_json(url, auth, parameter);
	}

	/**
	 * If project_id is null, the pair is dropped and params is sent as an empty object {}. The
	 * same holds for every single-id lookup here.
	 */
	public String get_project_by_id(String url, String auth, String project_id) {
		String parameter = get_api_parameter("getProjectById", "project_id", project_id);
		logger.debug(parameter);
		return call_api_json(url, auth, parameter);
	}

	public String get_project_by_name(String url, String auth, String name) {
		String parameter = get_api_parameter("getProjectByName", "name", name);
		logger.debug(parameter);
		return call_api_json(url, auth, parameter);
	}

	public String get_project_by_identifier(String url, String auth, String identifier) {
		String parameter = get_api_parameter("getProjectByIdentifier", "identifier", identifier);
		logger.debug(parameter);
		return call_api_json(url, auth, parameter);
	}

	public String get_project_by_email(String url, String auth, String email) {
		String parameter = get_api_parameter("getProjectByEmail", "email", email);
		logger.debug(parameter);
		return call_api_json(url, auth, parameter);
	}

	/**
	 * No pairs are passed, so the request has no params member at all.
	 */
	public String get_all_projects(String url, String auth) {
		String parameter = get_api_parameter("getAllProjects");
		logger.debug(parameter);
		return call_api_json(url, auth, parameter);
	}

	/**
	 * project_id selects the project. Because null fields are dropped rather than written as JSON
	 * null, this method cannot send an explicit null for any field.
	 */
	public String update_project(String url, String auth, String project_id, String name, String description,
			String owner_id, String identifier, String start_date, String end_date) {
		String parameter = get_api_parameter("updateProject", "project_id", project_id, "name", name, "description",
				description, "owner_id", owner_id, "identifier", identifier, "start_date", start_date, "end_date",
				end_date);
		logger.debug(parameter);
		return call_api_json(url, auth, parameter);
	}

	public String remove_project(String url, String auth, String project_id) {
		String parameter = get_api_parameter("removeProject", "project_id", project_id);
		logger.debug(parameter);
		return call_api_json(url, auth, parameter);
	}

	public String get_project_activity(String url, String auth, String project_id) {
		String parameter = get_api_parameter("getProjectActivity", "project_id", project_id);
		logger.debug(parameter);
		return call_api_json(url, auth, parameter);
	}

	public String get_project_users(String url, String auth, String project_id) {
		String parameter = get_api_parameter("getProjectUsers", "project_id", project_id);
		logger.debug(parameter);
		return call_api_json(url, auth, parameter);
	}

	public String get_assignable_users(String url, String auth, String project_id) {
		String parameter = get_api_parameter("getAssignableUsers", "project_id", project_id);
		logger.debug(parameter);
		return call_api_json(url, auth, parameter);
	}

	/**
	 * role is sent as the given string, with no check against a set of allowed values.
	 */
	public String get_add_project_user(String url, String auth, String project_id, String user_id, String role) {
		String parameter = get_api_parameter("addProjectUser", "project_id", project_id, "user_id", user_id, "role",
				role);
		logger.debug(parameter);
		return call_api_json(url, auth, parameter);
	}

	public String get_add_project_group(String url, String auth, String project_id, String group_id, String role) {
		String parameter = get_api_parameter("addProjectGroup", "project_id", project_id, "group_id", group_id, "role",
				role);
		logger.debug(parameter);
		return call_api_json(url, auth, parameter);
	}

	public String remove_project_user(String url, String auth, String project_id, String user_id) {
		String parameter = get_api_parameter("removeProjectUser", "project_id", project_id, "user_id", user_id);
		logger.debug(parameter);
		return call_api_json(url, auth, parameter);
	}

	public String remove_project_group(String url, String auth, String project_id, String group_id) {
		String parameter = get_api_parameter("removeProjectGroup", "project_id", project_id, "group_id", group_id);
		logger.debug(parameter);
		return call_api_json(url, auth, parameter);
	}

	public String change_project_user_role(String url, String auth, String project_id, String user_id, String role) {
		String parameter = get_api_parameter("changeProjectUserRole", "project_id", project_id, "user_id", user_id,
				"role", role);
		logger.debug(parameter);
		return call_api_json(url, auth, parameter);
	}

	public String change_project_group_role(String url, String auth, String project_id, String group_id, String role) {
		String parameter = get_api_parameter("changeProjectGroupRole", "project_id", project_id, "group_id", group_id,
				"role", role);
		logger.debug(parameter);
		return call_api_json(url, auth, parameter);
	}

	public String get_project_user_role(String url, String auth, String project_id, String user_id) {
		String parameter = get_api_parameter("getProjectUserRole", "project_id", project_id, "user_id", user_id);
		logger.debug(parameter);
		return call_api_json(url, auth, parameter);
	}

	/**
	 * With external_id null, only name is sent.
	 */
	public String create_group(String url, String auth, String name, String external_id) {
		String parameter = get_api_parameter("createGroup", "name", name, "external_id", external_id);
		logger.debug(parameter);
		return call_api_json(url, auth, parameter);
	}

	/**
	 * group_id selects the group; a null name or external_id is simply omitted.
	 */
	public String update_group(String url, String auth, String group_id, String name, String external_id) {
		String parameter = get_api_parameter("updateGroup", "group_id", group_id, "name", name, "external_id",
				external_id);
		logger.debug(parameter);
		return call_api_json(url, auth, parameter);
	}

	public String remove_group(String url, String auth, String group_id) {
		String parameter = get_api_parameter("removeGroup", "group_id", group_id);
		logger.debug(parameter);
		return call_api_json(url, auth, parameter);
	}

	public String get_group(String url, String auth, String group_id) {
		String parameter = get_api_parameter("getGroup", "group_id", group_id);
		logger.debug(parameter);
		return call_api_json(url, auth, parameter);
	}

	public String get_all_groups(String url, String auth) {
		String parameter = get_api_parameter("getAllGroups");
		logger.debug(parameter);
		return call_api_json(url, auth, parameter);
	}

	public String get_member_group(String url, String auth, String user_id) {
		String parameter = get_api_parameter("getMemberGroups", "user_id", user_id);
		logger.debug(parameter);
		return call_api_json(url, auth, parameter);
	}

	public String get_group_members(String url, String auth, String group_id) {
		String parameter = get_api_parameter("getGroupMembers", "group_id", group_id);
		logger.debug(parameter);
		return call_api_json(url, auth, parameter);
	}

	/**
	 * Both ids are needed for a full pair list; if either is null, its key is missing from params.
	 */
	public String add_group_member(String url, String auth, String group_id, String user_id) {
		String parameter = get_api_parameter("addGroupMember", "group_id", group_id, "user_id", user_id);
		logger.debug(parameter);
		return call_api_json(url, auth, parameter);
	}

	public String remove_group_member(String url, String auth, String group_id, String user_id) {
		String parameter = get_api_parameter("removeGroupMember", "group_id", group_id, "user_id", user_id);
		logger.debug(parameter);
		return call_api_json(url, auth, parameter);
	}

	public String is_group_member(String url, String auth, String group_id, String user_id) {
		String parameter = get_api_parameter("isGroupMember", "group_id", group_id, "user_id", user_id);
		logger.debug(parameter);
		return call_api_json(url, auth, parameter);
	}

	public String get_board(String url, String auth, String project_id) {
		String parameter = get_api_parameter("getBoard", "project_id", project_id);
		logger.debug(parameter);
		return call_api_json(url, auth, parameter);
	}

	public String get_columns(String url, String auth, String project_id) {
		String parameter = get_api_parameter("getColumns", "project_id", project_id);
		logger.debug(parameter);
		return call_api_json(url, auth, parameter);
	}

	public String get_column(String url, String auth, String column_id) {
		String parameter = get_api_parameter("getColumn", "column_id", column_id);
		logger.debug(parameter);
		return call_api_json(url, auth, parameter);
	}

	/**
	 * position is a string here and is serialized as a JSON string, like every other value.
	 */
	public String change_column_position(String url, String auth, String project_id, String column_id,
			String position) {
		String parameter = get_api_parameter("changeColumnPosition", "project_id", project_id, "column_id", column_id,
				"position", position);
		logger.debug(parameter);
		return call_api_json(url, auth, parameter);
	}

	/**
	 * task_limit is passed as a string, so a limit of 5 goes out as "5".
	 */
	public String update_column(String url, String auth, String column_id, String title, String task_limit,
			String description) {
		String parameter = get_api_parameter("updateColumn", "column_id", column_id, "title", title, "task_limit",
				task_limit, "description", description);
		logger.debug(parameter);
		return call_api_json(url, auth, parameter);
	}

	public String add_column(String url, String auth, String project_id, String title, String task_limit,
			String description) {
		String parameter = get_api_parameter("addColumn", "project_id", project_id, "title", title, "task_limit",
				task_limit, "description", description);
		logger.debug(parameter);
		return call_api_json(url, auth, parameter);
	}

	public String remove_column(String url, String auth, String column_id) {
		String parameter = get_api_parameter("removeColumn", "column_id", column_id);
		logger.debug(parameter);
		return call_api_json(url, auth, parameter);
	}

	public String get_active_swimlanes(String url, String auth, String project_id) {
		String parameter = get_api_parameter("getActiveSwimlanes", "project_id", project_id);
		logger.debug(parameter);
		return call_api_json(url, auth, parameter);
	}

	public String get_all_swimlanes(String url, String auth, String project_id) {
		String parameter = get_api_parameter("getAllSwimlanes", "project_id", project_id);
		logger.debug(parameter);
		return call_api_json(url, auth, parameter);
	}

	public String get_swimlane(String url, String auth, String swimlane_id) {
		String parameter = get_api_parameter("getSwimlane", "swimlane_id", swimlane_id);
		logger.debug(parameter);
		return call_api_json(url, auth, parameter);
	}

	public String get_swimlane_by_id(String url, String auth, String swimlane_id) {
		String parameter = get_api_parameter("getSwimlaneById", "swimlane_id", swimlane_id);
		logger.debug(parameter);
		return call_api_json(url, auth, parameter);
	}

	public String get_swimlane_by_name(String url, String auth, String name) {
		String parameter = get_api_parameter("getSwimlaneByName", "name", name);
		logger.debug(parameter);
		return call_api_json(url, auth, parameter);
	}

	/**
	 * Takes project_id as well as swimlane_id; a null for either leaves that key out.
	 */
	public String change_swimlane_position(String url, String auth, String project_id, String swimlane_id,
			String position) {
		String parameter = get_api_parameter("changeSwimlanePosition", "project_id", project_id, "swimlane_id",
				swimlane_id, "position", position);
		logger.debug(parameter);
		return call_api_json(url, auth, parameter);
	}

	public String update_swimlane(String url, String auth, String swimlane_id, String name, String description) {
		String parameter = get_api_parameter("updateSwimlane", "swimlane_id", swimlane_id, "name", name, "description",
				description);
		logger.debug(parameter);
		return call_api_json(url, auth, parameter);
	}

	public String add_swimlane(String url, String auth, String project_id, String name, String description) {
		String parameter = get_api_parameter("addSwimlane", "project_id", project_id, "name", name, "description",
				description);
		logger.debug(parameter);
		return call_api_json(url, auth, parameter);
	}

	/**
	 * Unlike the swimlane lookups, removal sends project_id alongside swimlane_id.
	 */
	public String remove_swimlane(String url, String auth, String project_id, String swimlane_id) {
		String parameter = get_api_parameter("removeSwimlane", "project_id", project_id, "swimlane_id", swimlane_id);
		logger.debug(parameter);
		return call_api_json(url, auth, parameter);
	}

	/**
	 * The 21 arguments become 19 key/value pairs after url and auth. tags is a single string, sent
	 * as one JSON string rather than an array. Every null argument is dropped, so the shorter
	 * overloads below work by passing nulls.
	 */
	public String create_task(String url, String auth, String title, String project_id, String color_id,
			String owner_id, String creator_id, String date_due, String description, String category_id, String score,
			String swimlane_id, String priority, String recurrence_status, String recurrence_trigger,
			String recurrence_factor, String recurrence_timeframe, String recurrence_basedate, String reference,
			String tags, String date_started) {
		String parameter = get_api_parameter("createTask", "title", title, "project_id", project_id, "color_id",
				color_id, "owner_id", owner_id, "creator_id", creator_id, "date_due", date_due, "description",
				description, "category_id", category_id, "score", score, "swimlane_id", swimlane_id, "priority",
				priority, "recurrence_status", recurrence_status, "recurrence_trigger", recurrence_trigger,
				"recurrence_factor", recurrence_factor, "recurrence_timeframe", recurrence_timeframe,
				"recurrence_basedate", recurrence_basedate, "reference", reference, "tags", tags, "date_started",
				date_started);
		logger.debug(parameter);
		return call_api_json(url, auth, parameter);
	}

	/**
	 * owner_id is sent as both owner_id and creator_id; all other optional fields are null and
	 * therefore omitted.
	 */
	public String create_task(String url, String auth, String title, String project_id, String owner_id) {
		return create_task(url, auth, title, project_id, null, owner_id, owner_id, null, null, null, null, null, null,
				null, null, null, null, null, null, null, null);
	}

	/**
	 * Takes date_started before date_due, while the full overload takes date_due early and
	 * date_started last. The arguments are placed accordingly, and owner_id again doubles as
	 * creator_id.
	 */
	public String create_task(String url, String auth, String title, String project_id, String owner_id,
			String date_started, String date_due) {
		return create_task(url, auth, title, project_id, null, owner_id, owner_id, date_due, null, null, null, null,
				null, null, null, null, null, null, null, null, date_started);
	}

	/**
	 * Uses the key task_id, whereas update_task addresses the task with the key id.
	 */
	public String get_task(String url, String auth, String task_id) {
		String parameter = get_api_parameter("getTask", "task_id", task_id);
		logger.debug(parameter);
		return call_api_json(url, auth, parameter);
	}

	/**
	 * The reference is looked up together with project_id; both go out as strings.
	 */
	public String get_task_by_reference(String url, String auth, String project_id, String reference) {
		String parameter = get_api_parameter("getTaskByReference", "project_id", project_id, "reference", reference);
		logger.debug(parameter);
		return call_api_json(url, auth, parameter);
	}

	public String get_all_tasks(String url, String auth, String project_id, String status_id) {
		String parameter = get_api_parameter("getAllTasks", "project_id", project_id, "status_id", status_id);
		logger.debug(parameter);
		return call_api_json(url, auth, parameter);
	}

	public String get_all_tasks(String url, String auth) {
		String parameter = get_api_parameter("getOverdueTasks");
		logger.debug(parameter);
		return call_api_json(url, auth, parameter);
	}

	public String get_overdue_tasks_by_project(String url, String auth, String project_id) {
		String parameter = get_api_parameter("getOverdueTasksByProject", "project_id", project_id);
		logger.debug(parameter);
		return call_api_json(url, auth, parameter);
	}

	/**
	 * The task is addressed by the key id, not task_id, and no project_id is sent. The 19 pairs
	 * otherwise match create_task, with null fields dropped.
	 */
	public String update_task(String url, String auth, String id, String title, String color_id, String owner_id,
			String creator_id, String date_due, String description, String category_id, String score,
			String swimlane_id, String priority, String recurrence_status, String recurrence_trigger,
			String recurrence_factor, String recurrence_timeframe, String recurrence_basedate, String reference,
			String tags, String date_started) {
		String parameter = get_api_parameter("updateTask", "id", id, "title", title, "color_id", color_id, "owner_id",
				owner_id, "creator_id", creator_id, "date_due", date_due, "description", description, "category_id",
				category_id, "score", score, "swimlane_id", swimlane_id, "priority", priority, "recurrence_status",
				recurrence_status, "recurrence_trigger", recurrence_trigger, "recurrence_factor", recurrence_factor,
				"recurrence_timeframe", recurrence_timeframe, "recurrence_basedate", recurrence_basedate, "reference",
				reference, "tags", tags, "date_started", date_started);
		logger.debug(parameter);
		return call_api_json(url, auth, parameter);
	}

	/**
	 * Sends only id, title, owner_id and creator_id; owner_id fills both owner fields.
	 */
	public String update_task(String url, String auth, String id, String title, String owner_id) {
		return update_task(url, auth, id, title, null, owner_id, owner_id, null, null, null, null, null, null, null,
				null, null, null, null, null, null, null);
	}

	/**
	 * As in the matching create_task overload, date_started comes before date_due here but is
	 * placed last in the full call.
	 */
	public String update_task(String url, String auth, String id, String title, String owner_id, String date_started,
			String date_due) {
		return update_task(url, auth, id, title, null, owner_id, owner_id, date_due, null, null, null, null, null, null,
				null, null, null, null, null, null, date_started);
	}

	public String open_task(String url, String auth, String task_id) {
		String parameter = get_api_parameter("openTask", "task_id", task_id);
		logger.debug(parameter);
		return call_api_json(url, auth, parameter);
	}

	public String close_task(String url, String auth, String task_id) {
		String parameter = get_api_parameter("closeTask", "task_id", task_id);
		logger.debug(parameter);
		return call_api_json(url, auth, parameter);
	}

	public String remove_task(String url, String auth, String task_id) {
		String parameter = get_api_parameter("removeTask", "task_id", task_id);
		logger.debug(parameter);
		return call_api_json(url, auth, parameter);
	}

	/**
	 * All five values are sent as strings; any null one is dropped from the request.
	 */
	public String move_task_position(String url, String auth, String project_id, String task_id, String column_id,
			String position, String swimlane_id) {
		String parameter = get_api_parameter("moveTaskPosition", "project_id", project_id, "task_id", task_id,
				"column_id", column_id, "position", position, "swimlane_id", swimlane_id);
		logger.debug(parameter);
		return call_api_json(url, auth, parameter);
	}

	public String move_task_to_project(String url, String auth, String task_id, String project_id, String swimlane_id,
			String category_id, String owner_id) {
		String parameter = get_api_parameter("moveTaskToProject", "task_id", task_id, "project_id", project_id,
				"swimlane_id", swimlane_id, "category_id", category_id, "owner_id", owner_id);
		logger.debug(parameter);
		return call_api_json(url, auth, parameter);
	}

	/**
	 * Gson escapes quotes, control characters and, by default, HTML-sensitive characters in query,
	 * so any text can be passed safely into the JSON body.
	 */
	public String search_tasks(String url, String auth, String project_id, String query) {
		String parameter = get_api_parameter("searchTasks", "project_id", project_id, "query", query);
		logger.debug(parameter);
		return call_api_json(url, auth, parameter);
	}

	/**
	 * The time fields and status are plain strings; any that are null are left out.
	 */
	public String create_subtask(String url, String auth, String task_id, String title, String user_id, String time_estimated,
			String time_spent, String status) {
		String parameter = get_api_parameter("createSubtask", "task_id", task_id, "title", title, "user_id", user_id, "time_estimated",
				time_estimated, "time_spent", time_spent, "status", status);
		logger.debug(parameter);
		return call_api_json(url, auth, parameter);
	}

	/**
	 * Sends only task_id, title and user_id, because the remaining three fields are passed as
	 * null.
	 */
	public String create_subtask(String url, String auth, String task_id, String title, String user_id) {
		return create_subtask(url, auth, task_id, title, user_id, null, null, null);
	}

	public String get_subtask(String url, String auth, String subtask_id) {
		String parameter = get_api_parameter("getSubtask", "subtask_id", subtask_id);
		logger.debug(parameter);
		return call_api_json(url, auth, parameter);
	}

	public String get_all_subtasks(String url, String auth, String task_id) {
		String parameter = get_api_parameter("getAllSubtasks", "task_id", task_id);
		logger.debug(parameter);
		return call_api_json(url, auth, parameter);
	}

	/**
	 * id selects the subtask, and task_id is sent alongside it; null fields are omitted.
	 */
	public String update_subtask(String url, String auth, String id, String task_id, String title, String user_id,
			String time_estimated, String time_spent, String status) {
		String parameter = get_api_parameter("updateSubtask", "id", id, "task_id", task_id, "title", title, "user_id",
				user_id, "time_estimated", time_estimated, "time_spent", time_spent, "status", status);
		logger.debug(parameter);
		return call_api_json(url, auth, parameter);
	}

	/**
	 * Leaves out time_estimated, time_spent and status by passing them as null.
	 */
	public String update_subtask(String url, String auth, String id, String task_id, String title, String user_id) {
		return update_subtask(url, auth, id, task_id, title, user_id, null, null, null);
	}

	public String remove_subtask(String url, String auth, String subtask_id) {
		String parameter = get_api_parameter("removeSubtask", "subtask_id", subtask_id);
		logger.debug(parameter);
		return call_api_json(url, auth, parameter);
	}

	public String has_subtask_timer(String url, String auth, String subtask_id, String user_id) {
		String parameter = get_api_parameter("hasSubtaskTimer", "subtask_id", subtask_id, "user_id", user_id);
		logger.debug(parameter);
		return call_api_json(url, auth, parameter);
	}

	/**
	 * Like the other timer calls, this one keys on the pair subtask_id and user_id.
	 */
	public String set_subtask_start_time(String url, String auth, String subtask_id, String user_id) {
		String parameter = get_api_parameter("setSubtaskStartTime", "subtask_id", subtask_id, "user_id", user_id);
		logger.debug(parameter);
		return call_api_json(url, auth, parameter);
	}

	public String set_subtask_end_time(String url, String auth, String subtask_id, String user_id) {
		String parameter = get_api_parameter("setSubtaskEndTime", "subtask_id", subtask_id, "user_id", user_id);
		logger.debug(parameter);
		return call_api_json(url, auth, parameter);
	}

	public String get_subtask_time_spent(String url, String auth, String subtask_id, String user_id) {
		String parameter = get_api_parameter("getSubtaskTimeSpent", "subtask_id", subtask_id, "user_id", user_id);
		logger.debug(parameter);
		return call_api_json(url, auth, parameter);
	}

	/**
	 * Sends no params member, like the other calls that take only url and auth.
	 */
	public String get_available_actions(String url, String auth) {
		String parameter = get_api_parameter("getAvailableActions");
		logger.debug(parameter);
		return call_api_json(url, auth, parameter);
	}

	public String get_available_action_events(String url, String auth) {
		String parameter = get_api_parameter("getAvailableActionEvents");
		logger.debug(parameter);
		return call_api_json(url, auth, parameter);
	}

	public String get_compatible_action_events(String url, String auth, String action_name) {
		String parameter = get_api_parameter("getCompatibleActionEvents", "action_name", action_name);
		logger.debug(parameter);
		return call_api_json(url, auth, parameter);
	}

	public String get_actions(String url, String auth, String project_id) {
		String parameter = get_api_parameter("getActions", "project_id", project_id);
		logger.debug(parameter);
		return call_api_json(url, auth, parameter);
	}

	public String create_action(String url, String auth, String project_id, String column_id, String user_id) {
		String parameter = get_api_parameter("createAction", "project_id", project_id, "column_id", column_id,
				"user_id", user_id);
		logger.debug(parameter);
		return call_api_json(url, auth, parameter);
	}

	public String remove_action(String url, String auth, String action_id) {
		String parameter = get_api_parameter("removeAction", "action_id", action_id);
		logger.debug(parameter);
		return call_api_json(url, auth, parameter);
	}

	public String create_category(String url, String auth, String project_id, String name) {
		String parameter = get_api_parameter("createCategory", "project_id", project_id, "name", name);
		logger.debug(parameter);
		return call_api_json(url, auth, parameter);
	}

	public String get_category(String url, String auth, String category_id) {
		String parameter = get_api_parameter("getCategory", "category_id", category_id);
		logger.debug(parameter);
		return call_api_json(url, auth, parameter);
	}

	public String get_all_categories(String url, String auth, String project_id) {
		String parameter = get_api_parameter("getAllCategories", "project_id", project_id);
		logger.debug(parameter);
		return call_api_json(url, auth, parameter);
	}

	/**
	 * The category is addressed by the key id here, while get_category and remove_category use
	 * category_id.
	 */
	public String update_category(String url, String auth, String id, String name) {
		String parameter = get_api_parameter("updateCategory", "id", id, "name", name);
		logger.debug(parameter);
		return call_api_json(url, auth, parameter);
	}

	public String remove_category(String url, String auth, String category_id) {
		String parameter = get_api_parameter("removeCategory", "category_id", category_id);
		logger.debug(parameter);
		return call_api_json(url, auth, parameter);
	}

	/**
	 * content is escaped by Gson, so multi-line or quoted text can be passed as is.
	 */
	public String create_comment(String url, String auth, String task_id, String user_id, String content) {
		String parameter = get_api_parameter("createComment", "task_id", task_id, "user_id", user_id, "content",
				content);
		logger.debug(parameter);
		return call_api_json(url, auth, parameter);
	}

	public String get_comment(String url, String auth, String comment_id) {
		String parameter = get_api_parameter("getComment", "comment_id", comment_id);
		logger.debug(parameter);
		return call_api_json(url, auth, parameter);
	}

	public String get_all_comments(String url, String auth, String task_id) {
		String parameter = get_api_parameter("getAllComments", "task_id", task_id);
		logger.debug(parameter);
		return call_api_json(url, auth, parameter);
	}

	/**
	 * The comment is addressed by id here, while get_comment and remove_comment use comment_id.
	 */
	public String update_comment(String url, String auth, String id, String content) {
		String parameter = get_api_parameter("updateComment", "id", id, "content", content);
		logger.debug(parameter);
		return call_api_json(url, auth, parameter);
	}

	public String remove_comment(String url, String auth, String comment_id) {
		String parameter = get_api_parameter("removeComment", "comment_id", comment_id);
		logger.debug(parameter);
		return call_api_json(url, auth, parameter);
	}

	public String create_user(String url, String auth, String username, String password, String name, String email,
			String role) {
		String parameter = get_api_parameter("createUser", "username", username, "password", password, "name", name,
				"email", email, "role", role);
		// The request carries the password, so only the user name is logged.
		logger.debug("createUser " + username);
		// The request goes through call_api_json, which logs the reply but not the request body.
		return call_api_json(url, auth, parameter);
	}

	public String get_user(String url, String auth, String user_id) {
		String parameter = get_api_parameter("getUser", "user_id", user_id);
		logger.debug(parameter);
		return call_api_json(url, auth, parameter);
	}

	public String get_user_by_name(String url, String auth, String username) {
		String parameter = get_api_parameter("getUserByName", "username", username);
		logger.debug(parameter);
		return call_api_json(url, auth, parameter);
	}

	public String get_all_users(String url, String auth) {
		String parameter = get_api_parameter("getAllUsers");
		logger.debug(parameter);
		return call_api_json(url, auth, parameter);
	}

	/**
	 * The user is addressed by user_id, and no password field is sent; any null field is omitted.
	 */
	public String update_user(String url, String auth, String user_id, String username, String name, String email,
			String role) {
		String parameter = get_api_parameter("updateUser", "user_id", user_id, "username", username, "name", name,
				"email", email, "role", role);
		logger.debug(parameter);
		return call_api_json(url, auth, parameter);
	}

	public String remove_user(String url, String auth, String user_id) {
		String parameter = get_api_parameter("removeUser", "user_id", user_id);
		logger.debug(parameter);
		return call_api_json(url, auth, parameter);
	}

	/**
	 * Only constructs an instance, which creates the Gson serializer. No request is sent, and args
	 * is ignored.
	 */
	public static void main(String[] args) {
		try {
			new KanboardUtil();
		} catch (Exception e) {
			logger.error(e.toString(), e);
		}
	}

}
