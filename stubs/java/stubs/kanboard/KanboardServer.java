/*
 * Stand-in, not the real Kanboard: a small JSON-RPC 2.0 server on 127.0.0.1 that answers the Kanboard API
 * methods com.talreza.kronos.kanboard.KanboardUtil calls (projects and their users/groups, users, groups
 * and members, columns, swimlanes, board, tasks, subtasks and their timers, categories, comments,
 * automatic actions), keeping everything in memory. Requests must carry the HTTP Basic credentials given
 * to the constructor, as the real API does.
 */
package stubs.kanboard;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * Answers Kanboard JSON-RPC calls from tables held only in memory, so each new instance starts
 * empty. handle checks the Basic credentials and turns params into strings. call serves the
 * special cases by name and hands any other method to crud, which reads create, get, update or
 * remove and the table from the method name by regex. Real Kanboard numbers each table on its own,
 * but here the single nextId counter numbers rows of all kinds, so a project, its columns and its
 * tasks never share an id.
 */
public class KanboardServer {

	static final Pattern CRUD = Pattern.compile(
			"(create|add|get|update|remove)(Project|User|Group|Column|Swimlane|Task|Subtask|Category|Comment|Action)(By\\w+)?");
	static final Pattern ALL = Pattern.compile("get(All|Active)?(Project|User|Group|Column|Swimlane|Task|Subtask|Categor|Comment|Action)(s|ies)");
	static final String[] DEFAULT_COLUMNS = { "Backlog", "Ready", "Work in progress", "Done" };

	final HttpServer server;
	final String auth;
	final Gson gson = new GsonBuilder().serializeNulls().create();
	final Map<String, TreeMap<Integer, Map<String, Object>>> tables = new LinkedHashMap<>();
	final Map<String, String> projectRoles = new LinkedHashMap<>(); // "project:user:1" or "project:group:1" -> role
	final List<String[]> members = new ArrayList<>(); // {group_id, user_id}
	final Map<String, Long> timers = new LinkedHashMap<>(); // "subtask:user" -> start millis
	final Map<String, Double> spent = new LinkedHashMap<>(); // "subtask:user" -> hours
	final List<Map<String, Object>> activity = new ArrayList<>();
	int nextId = 1;

	/** user and token are the API credentials, e.g. "jsonrpc" and the API token. */
	public KanboardServer(String user, String token) throws IOException {
		auth = "Basic " + Base64.getEncoder().encodeToString((user + ":" + token).getBytes(StandardCharsets.UTF_8));
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	/** The JSON-RPC endpoint, e.g. http://127.0.0.1:40123/jsonrpc.php */
	public String url() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/jsonrpc.php";
	}

	public void stop() {
		server.stop(0);
	}

	/** The requests received, in order. */
	public final List<JsonObject> requests = new ArrayList<>();

	synchronized void handle(HttpExchange ex) throws IOException {
		String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		int status = 200;
		Map<String, Object> reply = new LinkedHashMap<>();
		reply.put("jsonrpc", "2.0");
		if (!auth.equals(ex.getRequestHeaders().getFirst("Authorization"))) {
			status = 401;
			reply.put("error", error(-32000, "Unauthorized"));
		} else {
			try {
				JsonObject req = JsonParser.parseString(body).getAsJsonObject();
				requests.add(req);
				reply.put("id", req.get("id"));
				Map<String, String> p = new LinkedHashMap<>();
				if (req.has("params")) {
					for (Map.Entry<String, JsonElement> e : req.getAsJsonObject("params").entrySet()) {
						p.put(e.getKey(), e.getValue().isJsonNull() ? null : e.getValue().getAsString());
					}
				}
				String method = req.get("method").getAsString();
				Object result = call(method, p);
				if (result == NOT_FOUND) {
					reply.put("error", error(-32601, "Method not found"));
				} else if (result == INVALID_PARAMS) {
					reply.put("error", error(-32602, "Invalid params"));
				} else {
					reply.put("result", result);
				}
			} catch (RuntimeException e) {
				// Any runtime failure while serving a call, such as a non-numeric id, is reported
				// here as -32700 Parse error, whereas JSON-RPC 2.0 reserves that code for a body
				// that is not valid JSON.
				reply.put("error", error(-32700, "Parse error: " + e.getMessage()));
			}
		}
		byte[] out = gson.toJson(reply).getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", "application/json");
		ex.sendResponseHeaders(status, out.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(out);
		}
	}

	static final Object NOT_FOUND = new Object();
	static final Object INVALID_PARAMS = new Object();

	static Map<String, Object> error(int code, String message) {
		Map<String, Object> e = new LinkedHashMap<>();
		e.put("code", code);
		e.put("message", message);
		return e;
	}

	Object call(String method, Map<String, String> p) {
		switch (method) {
		case "getProjectUsers":
		case "getAssignableUsers": {
			Map<String, Object> users = new LinkedHashMap<>();
			for (Map.Entry<String, String> e : projectRoles.entrySet()) {
				String[] k = e.getKey().split(":");
				if (k[0].equals(p.get("project_id")) && k[1].equals("user")
						&& (method.equals("getProjectUsers") || !"project-viewer".equals(e.getValue()))) {
					Map<String, Object> u = table("User").get(Integer.valueOf(k[2]));
					users.put(k[2], u == null ? k[2] : u.get("username"));
				}
			}
			return users;
		}
		case "addProjectUser":
		case "addProjectGroup":
		case "changeProjectUserRole":
		case "changeProjectGroupRole": {
			String kind = method.contains("User") ? "user" : "group";
			projectRoles.put(p.get("project_id") + ":" + kind + ":" + p.get(kind + "_id"),
					p.get("role") == null ? "project-member" : p.get("role"));
			return true;
		}
		case "removeProjectUser":
		case "removeProjectGroup": {
			String kind = method.contains("User") ? "user" : "group";
			return projectRoles.remove(p.get("project_id") + ":" + kind + ":" + p.get(kind + "_id")) != null;
		}
		case "getProjectUserRole": {
			String role = projectRoles.get(p.get("project_id") + ":user:" + p.get("user_id"));
			return role == null ? (Object) false : role;
		}
		case "getProjectActivity":
			return filter(activity, "project_id", p.get("project_id"));
		case "addGroupMember":
			if (isMember(p.get("group_id"), p.get("user_id"))) return false;
			return members.add(new String[] { p.get("group_id"), p.get("user_id") });
		case "removeGroupMember":
			return members.removeIf(m -> m[0].equals(p.get("group_id")) && m[1].equals(p.get("user_id")));
		case "isGroupMember":
			return isMember(p.get("group_id"), p.get("user_id"));
		case "getMemberGroups":
		case "getGroupMembers": {
			boolean groups = method.equals("getMemberGroups");
			List<Object> list = new ArrayList<>();
			for (String[] m : members) {
				if (m[groups ? 1 : 0].equals(p.get(groups ? "user_id" : "group_id"))) {
					Map<String, Object> row = table(groups ? "Group" : "User").get(Integer.valueOf(m[groups ? 0 : 1]));
					if (row != null) list.add(row);
				}
			}
			return list;
		}
		case "getBoard": {
			List<Object> board = new ArrayList<>();
			for (Map<String, Object> lane : filter(new ArrayList<>(table("Swimlane").values()), "project_id", p.get("project_id"))) {
				Map<String, Object> l = new LinkedHashMap<>(lane);
				List<Object> columns = new ArrayList<>();
				for (Map<String, Object> column : sorted(filter(new ArrayList<>(table("Column").values()), "project_id", p.get("project_id")))) {
					Map<String, Object> c = new LinkedHashMap<>(column);
					List<Map<String, Object>> tasks = filter(filter(new ArrayList<>(table("Task").values()), "column_id", str(column.get("id"))), "swimlane_id", str(lane.get("id")));
					c.put("tasks", filter(tasks, "is_active", "1"));
					columns.add(c);
				}
				l.put("columns", columns);
				board.add(l);
			}
			return board;
		}
		case "changeColumnPosition":
		case "changeSwimlanePosition": {
			String kind = method.contains("Column") ? "Column" : "Swimlane";
			List<Map<String, Object>> rows = sorted(filter(new ArrayList<>(table(kind).values()), "project_id", p.get("project_id")));
			Map<String, Object> row = table(kind).get(Integer.valueOf(p.get(kind.toLowerCase() + "_id")));
			if (row == null || !rows.remove(row)) return false;
			rows.add(Math.max(0, Math.min(rows.size(), Integer.parseInt(p.get("position")) - 1)), row);
			for (int i = 0; i < rows.size(); i++) rows.get(i).put("position", String.valueOf(i + 1));
			return true;
		}
		case "openTask":
		case "closeTask": {
			Map<String, Object> task = table("Task").get(Integer.valueOf(p.get("task_id")));
			if (task == null) return false;
			task.put("is_active", method.equals("openTask") ? "1" : "0");
			log("task." + (method.equals("openTask") ? "open" : "close"), task);
			return true;
		}
		case "moveTaskPosition":
		case "moveTaskToProject": {
			Map<String, Object> task = table("Task").get(Integer.valueOf(p.remove("task_id")));
			if (task == null) return false;
			put(task, p);
			log("task.move", task);
			return true;
		}
		case "searchTasks": {
			List<Object> found = new ArrayList<>();
			for (Map<String, Object> t : filter(new ArrayList<>(table("Task").values()), "project_id", p.get("project_id"))) {
				// Only a case-ignoring substring match on the title is done, while real Kanboard
				// reads query in its filter syntax (such as assignee: or status:), so such filters
				// match nothing here unless a title contains them literally.
				if (str(t.get("title")).toLowerCase().contains(p.get("query").toLowerCase())) found.add(t);
			}
			return found;
		}
		case "getOverdueTasks":
		case "getOverdueTasksByProject": {
			List<Object> found = new ArrayList<>();
			for (Map<String, Object> t : table("Task").values()) {
				String due = str(t.get("date_due"));
				if ((p.get("project_id") == null || p.get("project_id").equals(t.get("project_id"))) && "1".equals(t.get("is_active"))
						&& due.length() >= 10 && LocalDate.parse(due.substring(0, 10)).isBefore(LocalDate.now())) found.add(t);
			}
			return found;
		}
		case "createSubtask": // as in Kanboard, task_id and title are required
			if (p.get("task_id") == null || p.get("title") == null) return INVALID_PARAMS;
			return crud(method, p);
		case "hasSubtaskTimer":
			return timers.containsKey(p.get("subtask_id") + ":" + p.get("user_id"));
		case "setSubtaskStartTime":
			timers.put(p.get("subtask_id") + ":" + p.get("user_id"), System.currentTimeMillis());
			return true;
		case "setSubtaskEndTime": {
			String key = p.get("subtask_id") + ":" + p.get("user_id");
			Long start = timers.remove(key);
			if (start == null) return false;
			spent.merge(key, (System.currentTimeMillis() - start) / 3600000.0, Double::sum);
			return true;
		}
		case "getSubtaskTimeSpent":
			return spent.getOrDefault(p.get("subtask_id") + ":" + p.get("user_id"), 0.0);
		case "getAvailableActions": {
			// A fixed list of two actions, while real Kanboard returns every automatic action it
			// has available.
			Map<String, Object> actions = new LinkedHashMap<>();
			actions.put("\\Kanboard\\Action\\TaskClose", "Close a task");
			actions.put("\\Kanboard\\Action\\TaskAssignUser", "Change the assignee based on an external username");
			return actions;
		}
		case "getAvailableActionEvents":
		case "getCompatibleActionEvents": {
			// Only two events are offered, far fewer than real Kanboard lists; for a TaskClose
			// action only the column move counts as compatible.
			Map<String, Object> events = new LinkedHashMap<>();
			events.put("task.move.column", "Move a task to another column");
			if (method.equals("getAvailableActionEvents") || !String.valueOf(p.get("action_name")).endsWith("TaskClose")) {
				events.put("task.assignee_change", "Task assignee change");
			}
			return events;
		}
		default:
			return crud(method, p);
		}
	}

	Object crud(String method, Map<String, String> p) {
		Matcher all = ALL.matcher(method);
		if (all.matches()) {
			String kind = all.group(2) + (all.group(3).equals("ies") ? "y" : "");
			List<Map<String, Object>> rows = new ArrayList<>(table(kind).values());
			String status = p.remove("status_id");
			for (Map.Entry<String, String> e : p.entrySet()) rows = filter(rows, e.getKey(), e.getValue());
			if ("Active".equals(all.group(1))) status = "1";
			if (status != null) rows = filter(rows, "is_active", status);
			return kind.equals("Column") || kind.equals("Swimlane") ? sorted(rows) : rows;
		}
		Matcher m = CRUD.matcher(method);
		if (!m.matches()) return NOT_FOUND;
		String kind = m.group(2);
		TreeMap<Integer, Map<String, Object>> table = table(kind);
		String idKey = kind.toLowerCase() + "_id";
		switch (m.group(1)) {
		case "create":
		case "add": {
			if (m.group(3) != null) return NOT_FOUND;
			Map<String, Object> row = new LinkedHashMap<>();
			int id = nextId++;
			row.put("id", id);
			put(row, p);
			if (kind.equals("Project") || kind.equals("Task") || kind.equals("Swimlane") || kind.equals("User")) row.putIfAbsent("is_active", "1");
			if (kind.equals("Column") || kind.equals("Swimlane")) {
				row.put("position", String.valueOf(filter(new ArrayList<>(table.values()), "project_id", p.get("project_id")).size() + 1));
			}
			if (kind.equals("Task")) {
				List<Map<String, Object>> columns = sorted(filter(new ArrayList<>(table("Column").values()), "project_id", p.get("project_id")));
				if (!row.containsKey("column_id") && !columns.isEmpty()) row.put("column_id", str(columns.get(0).get("id")));
				row.putIfAbsent("swimlane_id", firstLane(p.get("project_id")));
			}
			table.put(id, row);
			if (kind.equals("Project")) {
				for (String title : DEFAULT_COLUMNS) call("addColumn", new LinkedHashMap<>(Map.of("project_id", String.valueOf(id), "title", title)));
				call("addSwimlane", new LinkedHashMap<>(Map.of("project_id", String.valueOf(id), "name", "Default swimlane")));
			}
			if (kind.equals("Task")) log("task.create", row);
			return id;
		}
		case "get": {
			if (m.group(3) == null || m.group(3).equals("ById")) {
				String id = p.containsKey(idKey) ? p.get(idKey) : p.get("id");
				return id == null ? null : table.get(Integer.valueOf(id));
			}
			List<Map<String, Object>> rows = new ArrayList<>(table.values());
			for (Map.Entry<String, String> e : p.entrySet()) rows = filter(rows, e.getKey(), e.getValue());
			return rows.isEmpty() ? null : rows.get(0);
		}
		case "update": {
			String id = p.containsKey(idKey) ? p.remove(idKey) : p.remove("id");
			Map<String, Object> row = id == null ? null : table.get(Integer.valueOf(id));
			if (row == null || m.group(3) != null) return false;
			put(row, p);
			if (kind.equals("Task")) log("task.update", row);
			return true;
		}
		default: // remove
			String id = p.containsKey(idKey) ? p.get(idKey) : p.get("id");
			// Only the row itself is dropped, so removing a project leaves its columns, swimlanes,
			// tasks and roles in place, while real Kanboard deletes a project's dependent rows
			// with it.
			return id != null && table.remove(Integer.valueOf(id)) != null;
		}
	}

	TreeMap<Integer, Map<String, Object>> table(String kind) {
		return tables.computeIfAbsent(kind, k -> new TreeMap<>());
	}

	String firstLane(String projectId) {
		List<Map<String, Object>> lanes = sorted(filter(new ArrayList<>(table("Swimlane").values()), "project_id", projectId));
		return lanes.isEmpty() ? "0" : str(lanes.get(0).get("id"));
	}

	boolean isMember(String group, String user) {
		return members.stream().anyMatch(m -> m[0].equals(group) && m[1].equals(user));
	}

	void log(String event, Map<String, Object> task) {
		Map<String, Object> e = new LinkedHashMap<>();
		e.put("event_name", event);
		e.put("project_id", task.get("project_id"));
		e.put("task_id", str(task.get("id")));
		e.put("title", task.get("title"));
		activity.add(e);
	}

	static void put(Map<String, Object> row, Map<String, String> p) {
		for (Map.Entry<String, String> e : p.entrySet()) {
			if (e.getValue() != null) row.put(e.getKey(), e.getValue());
		}
	}

	static String str(Object o) {
		return o == null ? "" : String.valueOf(o);
	}

	static List<Map<String, Object>> filter(List<Map<String, Object>> rows, String key, String value) {
		List<Map<String, Object>> out = new ArrayList<>();
		for (Map<String, Object> r : rows) {
			if (value == null || value.equals(str(r.get(key)))) out.add(r);
		}
		return out;
	}

	static List<Map<String, Object>> sorted(List<Map<String, Object>> rows) {
		rows.sort((a, b) -> Integer.compare(Integer.parseInt(str(a.get("position"))), Integer.parseInt(str(b.get("position")))));
		return rows;
	}
}
