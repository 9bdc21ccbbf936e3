/*
 * Plain stand-in for the "Anaconda" (Trinity) command service that
 * com.talreza.sp.api.common.NetUtil.anaconda posts to (setting kronos.anaconda.url; callers such
 * as TrinityFactorImpl read the answer as one JSON object). The real service is a whole host
 * program and is not rebuilt: this one answers POST /Anaconda.json?CMD=c with the command and the
 * posted form fields as a JSON object {"CMD":"c","field":"value",..}.
 */
package stubs.anaconda;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

public class AnacondaServer {

	final HttpServer server;

	public AnacondaServer(int port) throws Exception {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/Anaconda.json", ex -> {
			String q = ex.getRequestURI().getRawQuery() == null ? "" : ex.getRequestURI().getRawQuery();
			String form = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			StringBuilder sb = new StringBuilder("{");
			String sep = "";
			for (String p : (q + "&" + form).split("&")) {
				int i = p.indexOf('=');
				if (i <= 0) continue;
				sb.append(sep).append('"').append(json(URLDecoder.decode(p.substring(0, i), "UTF-8"))).append("\":\"")
						.append(json(URLDecoder.decode(p.substring(i + 1), "UTF-8"))).append('"');
				sep = ",";
			}
			byte[] b = sb.append("}").toString().getBytes(StandardCharsets.UTF_8);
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

	/** The address to set as kronos.anaconda.url. */
	public String url() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/Anaconda.json";
	}

	/** Run by hand: java stubs.anaconda.AnacondaServer [port] */
	public static void main(String[] args) throws Exception {
		System.out.println(new AnacondaServer(args.length > 0 ? Integer.parseInt(args[0]) : 0).url());
	}
}
