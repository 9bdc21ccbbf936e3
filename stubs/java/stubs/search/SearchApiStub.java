/*
 * Stand-in for the web search API that com.talreza.sp.just.chat.ImpactCollector calls (setting
 * kronos.search.url). It searches a small local document set, a UTF-8 file of lines
 * "title<TAB>link<TAB>description", and answers GET /{kind}?query=..&display=.. for any kind
 * (search, dic, news, image, doc, shop) with the documents whose title or description contains the
 * query (all of them for an empty query), as <rss><channel><item><title/><link/><description/>.
 * Run by hand: java stubs.search.SearchApiStub docs.tsv [port]
 */
package stubs.search;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchApiStub {

	final List<String[]> docs = new ArrayList<>();
	final HttpServer server;

	public SearchApiStub(Path docFile, int port) throws Exception {
		for (String line : Files.readAllLines(docFile, StandardCharsets.UTF_8)) {
			String[] d = line.split("\t", 3);
			if (d.length == 3) docs.add(d);
		}
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", ex -> {
			Map<String, String> q = query(ex.getRequestURI().getRawQuery());
			String word = q.getOrDefault("query", "").toLowerCase();
			int display = Integer.parseInt(q.getOrDefault("display", "10"));
			StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><rss><channel>");
			int n = 0;
			for (String[] d : docs) {
				if (n >= display) break;
				if (!(d[0] + " " + d[2]).toLowerCase().contains(word)) continue;
				sb.append("<item><title>").append(esc(d[0])).append("</title><link>").append(esc(d[1]))
						.append("</link><description>").append(esc(d[2])).append("</description></item>");
				n++;
			}
			byte[] body = sb.append("</channel></rss>").toString().getBytes(StandardCharsets.UTF_8);
			ex.getResponseHeaders().set("Content-Type", "application/xml; charset=UTF-8");
			ex.sendResponseHeaders(200, body.length);
			try (OutputStream out = ex.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
	}

	/** Base address to set as kronos.search.url. */
	public String url() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	static Map<String, String> query(String raw) {
		Map<String, String> m = new HashMap<>();
		if (raw == null) return m;
		for (String kv : raw.split("&")) {
			int i = kv.indexOf('=');
			if (i > 0) m.put(kv.substring(0, i), URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
		}
		return m;
	}

	static String esc(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	public static void main(String[] args) throws Exception {
		SearchApiStub s = new SearchApiStub(Path.of(args[0]), args.length > 1 ? Integer.parseInt(args[1]) : 0);
		System.out.println("kronos.search.url=" + s.url());
	}
}
