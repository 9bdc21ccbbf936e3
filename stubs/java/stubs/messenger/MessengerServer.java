/*
 * Stand-in, not a real service: a small HTTP server on 127.0.0.1 that takes the place of the messenger
 * APIs com.talreza.kronos.bot.DirectSender posts to (Telegram Bot API sendMessage/sendPhoto/sendVideo/
 * sendDocument, Slack chat.postMessage, Facebook Send API, Kakao memo send) and of any other address
 * DirectSender.send posts a rule result to. It keeps every message it receives, so they can be read
 * back with messages(), and answers in the shape of the vendor's reply.
 */
package stubs.messenger;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * Records the messages it accepts and answers each request in that vendor's reply shape. handle
 * picks the vendor by path: Telegram bot send methods, Slack chat.postMessage, a path ending in
 * /me/messages, or Kakao memo send. Any other path is recorded as a plain form post.
 */
public class MessengerServer {

	/** One received message: vendor, method (API call or path), parameters and raw body. */
	public static class Message {
		public final String vendor;
		public final String method;
		public final Map<String, String> params;
		public final String body;

		Message(String vendor, String method, Map<String, String> params, String body) {
			this.vendor = vendor;
			this.method = method;
			this.params = params;
			this.body = body;
		}
	}

	static final Pattern TELEGRAM = Pattern.compile("/bot([^/]+)/(send(Message|Photo|Video|Document))");

	final HttpServer server;
	final List<Message> messages = Collections.synchronizedList(new ArrayList<>());
	final Gson gson = new Gson();

	public MessengerServer() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	/** Base address, e.g. http://127.0.0.1:40123 */
	public String url() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	public List<Message> messages() {
		return new ArrayList<>(messages);
	}

	public void stop() {
		server.stop(0);
	}

	void handle(HttpExchange ex) throws IOException {
		String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		String path = ex.getRequestURI().getPath();
		// Telegram fields are read only from the URL query here, while the real Bot API also
		// accepts them in a form or JSON body; a request that sends them that way gets a 400 from
		// this server.
		Map<String, String> params = form(ex.getRequestURI().getRawQuery());
		Map<String, Object> reply = new LinkedHashMap<>();
		int status = 200;
		Matcher m = TELEGRAM.matcher(path);
		if (m.matches()) {
			String kind = m.group(3).toLowerCase();
			String field = kind.equals("message") ? "text" : kind;
			if (params.get("chat_id") == null || params.get(field) == null) {
				status = 400;
				reply.put("ok", false);
				reply.put("error_code", 400);
				reply.put("description", "Bad Request: chat_id and " + field + " are required");
			} else {
				record("TELEGRAM", m.group(2), params, body);
				Map<String, Object> result = new LinkedHashMap<>();
				result.put("message_id", messages.size());
				result.put("chat", Collections.singletonMap("id", params.get("chat_id")));
				result.put(field, params.get(field));
				reply.put("ok", true);
				reply.put("result", result);
			}
		} else if (path.equals("/api/chat.postMessage")) {
			if (params.get("token") == null || params.get("token").isEmpty()) {
				reply.put("ok", false);
				reply.put("error", "not_authed");
			} else {
				record("SLACK", "chat.postMessage", params, body);
				reply.put("ok", true);
				reply.put("channel", params.get("channel"));
				reply.put("ts", messages.size() + ".000000");
				Map<String, Object> msg = new LinkedHashMap<>();
				msg.put("text", params.get("text"));
				msg.put("username", params.get("username"));
				reply.put("message", msg);
			}
		} else if (path.endsWith("/me/messages")) {
			try {
				JsonObject json = JsonParser.parseString(body).getAsJsonObject();
				params.put("recipient", json.getAsJsonObject("recipient").get("id").getAsString());
				params.put("text", json.getAsJsonObject("message").get("text").getAsString());
				record("FACEBOOK", "messages", params, body);
				reply.put("recipient_id", params.get("recipient"));
				reply.put("message_id", "mid." + messages.size());
			} catch (RuntimeException e) {
				status = 400;
				reply.put("error", Collections.singletonMap("message", "Invalid JSON body: " + e.getMessage()));
			}
		} else if (path.equals("/v1/api/talk/memo/send")) {
			params.putAll(form(body));
			record("KAKAO", "memo/send", params, body);
			reply.put("result_code", 0);
		} else {
			// any other address: a rule result posted by DirectSender.send as a form body
			params.putAll(form(body));
			record("HTTP", path, params, body);
			reply.put("received", params);
			reply.put("count", messages.size());
		}
		byte[] out = gson.toJson(reply).getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		ex.sendResponseHeaders(status, out.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(out);
		}
	}

	void record(String vendor, String method, Map<String, String> params, String body) {
		messages.add(new Message(vendor, method, params, body));
	}

	static Map<String, String> form(String text) {
		Map<String, String> map = new LinkedHashMap<>();
		if (text == null || text.isEmpty()) return map;
		for (String pair : text.split("&")) {
			int i = pair.indexOf('=');
			String k = i < 0 ? pair : pair.substring(0, i);
			String v = i < 0 ? "" : pair.substring(i + 1);
			map.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
		}
		return map;
	}
}
