/*
 * Stand-in for the outside "create WBS" helper that SocialProjectLoaderImpl.createScheduleWithTrinity
 * calls (setting kronos.socialproject.wbs.url). GET /wbs?...&PMCode=&StartDateTime=yyyyMMdd&
 * EndDateTime=yyyyMMdd answers the project's WBS as a JSON array, generated over those dates by the
 * Unified Process schedule of SocialProjectMethodologyEngineImpl. Listens on 127.0.0.1 only.
 */
package stubs.wbs;

import com.sun.net.httpserver.HttpServer;
import com.talreza.kronos.common.methodology.SocialProjectMethodologyEngineImpl;
import com.talreza.kronos.socialproject.Requirements;
import com.talreza.kronos.socialproject.Schedule;
import com.talreza.sp.clark.util.DateUtil;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class WbsServer {

	HttpServer server;
	/** The queries received, in order. */
	public final List<Map<String, String>> requests = new ArrayList<>();

	public static WbsServer start(int port) throws Exception {
		WbsServer w = new WbsServer();
		w.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		w.server.createContext("/wbs", ex -> {
			Map<String, String> q = new HashMap<>();
			String raw = ex.getRequestURI().getRawQuery();
			if (raw != null)
				for (String kv : raw.split("&")) {
					int i = kv.indexOf('=');
					if (i > 0)
						q.put(kv.substring(0, i), URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
				}
			w.requests.add(q);
			int code = 200;
			String body;
			try {
				Requirements r = new Requirements();
				r.setStartDate(DateUtil.getYYYYMMDD(q.get("StartDateTime")));
				r.setEndDate(DateUtil.getYYYYMMDD(q.get("EndDateTime")));
				JSONArray wbs = new JSONArray();
				for (Schedule s : new SocialProjectMethodologyEngineImpl().generateSchedule(r)) {
					wbs.put(new JSONObject().put("PMCode", q.get("PMCode")).put("ActivityName", s.getProjectActivityName())
							.put("StartDate", s.getStartDate()).put("EndDate", s.getEndDate()).put("ActivityDuration", s.getActivityDuration()));
				}
				body = wbs.toString();
			} catch (Exception e) {
				code = 400;
				body = "{\"error\":\"" + e + "\"}";
			}
			byte[] b = body.getBytes(StandardCharsets.UTF_8);
			ex.getResponseHeaders().add("Content-Type", "application/json; charset=UTF-8");
			ex.sendResponseHeaders(code, b.length);
			try (OutputStream o = ex.getResponseBody()) {
				o.write(b);
			}
		});
		w.server.start();
		return w;
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	/** Runs the stand-in on the port of the first argument (default 18089, as in kronos.properties). */
	public static void main(String[] args) throws Exception {
		WbsServer w = start(args.length > 0 ? Integer.parseInt(args[0]) : 18089);
		System.out.println("WBS stand-in on http://127.0.0.1:" + w.getPort() + "/wbs");
	}
}
