/*
 * Stand-in for the open dictionary (encyclopedia) search API that
 * com.talreza.sp.api.news.OpenApiCaller calls (setting kronos.api.dictionary.url). It looks the
 * query up in a local word list and answers GET /?query=W with
 * {"items":[{"title":"<b>..</b>","description":".."}]} for the entries whose word contains W
 * (case ignored).
 * Run by hand: java stubs.dictionary.DictionaryServer words.tsv [port], lines "word<TAB>description".
 */
package stubs.dictionary;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

public class DictionaryServer {

	final HttpServer server;

	/** entries: word to its description. */
	public DictionaryServer(Map<String, String> entries) throws Exception {
		this(entries, 0);
	}

	public DictionaryServer(Map<String, String> entries, int port) throws Exception {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", ex -> {
			String q = ex.getRequestURI().getRawQuery() == null ? "" : ex.getRequestURI().getRawQuery();
			String word = "";
			for (String p : q.split("&")) {
				if (p.startsWith("query=")) word = URLDecoder.decode(p.substring(6), "UTF-8").toLowerCase();
			}
			StringBuilder sb = new StringBuilder("{\"items\":[");
			String sep = "";
			for (Map.Entry<String, String> e : entries.entrySet()) {
				if (!e.getKey().toLowerCase().contains(word)) continue;
				sb.append(sep).append("{\"title\":\"<b>").append(json(e.getKey())).append("</b>\",\"description\":\"")
						.append(json(e.getValue())).append("\"}");
				sep = ",";
			}
			byte[] b = sb.append("]}").toString().getBytes(StandardCharsets.UTF_8);
			ex.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
			ex.sendResponseHeaders(200, b.length);
			try (OutputStream out = ex.getResponseBody()) {
				out.write(b);
			}
		});
		server.start();
	}

	static String json(String s) {
		return s.replace("\\", "\\\\").replace("\"", "\\\"");
	}

	/** The address to set as kronos.api.dictionary.url (the word is appended). */
	public String url() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/?query=";
	}

	public static void main(String[] args) throws Exception {
		Map<String, String> entries = new java.util.HashMap<>();
		for (String line : java.nio.file.Files.readAllLines(java.nio.file.Path.of(args[0]), StandardCharsets.UTF_8)) {
			String[] d = line.split("\t", 2);
			entries.put(d[0], d.length > 1 ? d[1] : "");
		}
		System.out.println(new DictionaryServer(entries, args.length > 1 ? Integer.parseInt(args[1]) : 0).url());
	}

	public void stop() {
		server.stop(0);
	}
}
