/*
 * Stand-in for the Wikipedia/MediaWiki REST API that com.talreza.sp.api.wiki.WikiCaller calls
 * (settings kronos.api.wiki.url, kronos.api.wiki.summary.url and the mediawiki ones). It serves a
 * small local page set: GET /page/summary/{title} answers {"title","extract"} and GET
 * /page/html/{title} the page's links as <a rel="mw:WikiLink" href="./Target">text</a>; titles
 * match without regard to case and "_" stands for a space. Unknown pages give 404.
 * Run by hand: java stubs.wiki.WikiServer pages.tsv [port], lines "title<TAB>extract<TAB>link|link".
 */
package stubs.wiki;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

public class WikiServer {

	final HttpServer server;

	/** extracts: title to summary text; links: title to the titles it links to. */
	public WikiServer(Map<String, String> extracts, Map<String, List<String>> links) throws Exception {
		this(extracts, links, 0);
	}

	public WikiServer(Map<String, String> extracts, Map<String, List<String>> links, int port) throws Exception {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/page/", ex -> {
			String path = URLDecoder.decode(ex.getRequestURI().getRawPath(), "UTF-8");
			boolean summary = path.startsWith("/page/summary/");
			String title = path.substring(path.indexOf('/', 6) + 1).replace('_', ' ');
			String key = extracts.keySet().stream().filter(k -> k.equalsIgnoreCase(title)).findFirst().orElse(null);
			String body;
			if (key == null) {
				body = "";
			} else if (summary) {
				body = "{\"title\":\"" + key + "\",\"extract\":\"" + extracts.get(key).replace("\"", "\\\"") + "\"}";
			} else {
				StringBuilder sb = new StringBuilder("<html><body><p>");
				for (String l : links.getOrDefault(key, List.of())) {
					sb.append("<a rel=\"mw:WikiLink\" href=\"./").append(l.replace(' ', '_')).append("\" title=\"").append(l)
							.append("\">").append(l).append("</a> ");
				}
				body = sb.append("</p></body></html>").toString();
			}
			byte[] b = body.getBytes(StandardCharsets.UTF_8);
			ex.sendResponseHeaders(key == null ? 404 : 200, b.length == 0 ? -1 : b.length);
			try (OutputStream out = ex.getResponseBody()) {
				out.write(b);
			}
		});
		server.start();
	}

	/** Base of the summary address (kronos.api.wiki.summary.url). */
	public String summaryUrl() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/page/summary/";
	}

	/** Base of the page address (kronos.api.wiki.url). */
	public String pageUrl() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/page/html/";
	}

	public static void main(String[] args) throws Exception {
		Map<String, String> extracts = new java.util.HashMap<>();
		Map<String, List<String>> links = new java.util.HashMap<>();
		for (String line : java.nio.file.Files.readAllLines(java.nio.file.Path.of(args[0]), StandardCharsets.UTF_8)) {
			String[] d = line.split("\t", 3);
			extracts.put(d[0], d.length > 1 ? d[1] : "");
			if (d.length > 2) links.put(d[0], List.of(d[2].split("\\|")));
		}
		System.out.println(new WikiServer(extracts, links, args.length > 1 ? Integer.parseInt(args[1]) : 0).pageUrl());
	}

	public void stop() {
		server.stop(0);
	}
}
