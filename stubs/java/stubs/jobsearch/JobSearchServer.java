/*
 * Stand-in for the job-search API that com.talreza.sp.api.recruit.RandomRecruitSelector reads
 * through Parser (its "where" address, e.g. <url>/job-search?keywords=). It keeps a local list of
 * postings and answers GET /job-search?keywords=K with those whose title or keyword contains K
 * (case ignored), as <job-search><jobs count=".."><job>..</job></jobs></job-search> in the element
 * shape Parser reads (company/name, position/title, location, job-type, industry, job-category,
 * experience-level, required-education-level, keyword, salary).
 */
package stubs.jobsearch;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

public class JobSearchServer {

	final HttpServer server;

	/** Each posting: id, url, company, title, location, jobType, industry, category, experience, education, keyword and optional salary. */
	public JobSearchServer(List<Map<String, String>> postings) throws Exception {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/job-search", ex -> {
			String q = ex.getRequestURI().getRawQuery() == null ? "" : ex.getRequestURI().getRawQuery();
			String kw = "";
			for (String p : q.split("&")) {
				if (p.startsWith("keywords=")) kw = URLDecoder.decode(p.substring(9), "UTF-8").toLowerCase();
			}
			StringBuilder jobs = new StringBuilder();
			int n = 0;
			for (Map<String, String> p : postings) {
				if (!(p.get("title") + " " + p.get("keyword")).toLowerCase().contains(kw)) continue;
				n++;
				jobs.append("<job><url>").append(esc(p.get("url"))).append("</url><active>1</active>")
						.append("<company><name href=\"").append(esc(p.get("url"))).append("\">").append(esc(p.get("company"))).append("</name></company>")
						.append("<position><title>").append(esc(p.get("title"))).append("</title>")
						.append(coded("location", p.get("location"))).append(coded("industry", p.get("industry")))
						.append("<job-type>").append(esc(p.get("jobType"))).append("</job-type>")
						.append(coded("job-category", p.get("category"))).append(coded("experience-level", p.get("experience")))
						.append(coded("required-education-level", p.get("education"))).append("</position>")
						.append("<keyword>").append(esc(p.get("keyword"))).append("</keyword>")
						.append(p.get("salary") == null ? "" : coded("salary", p.get("salary")))
						.append("<id>").append(esc(p.get("id"))).append("</id></job>");
			}
			byte[] b = ("<?xml version=\"1.0\" encoding=\"UTF-8\"?><job-search><jobs count=\"" + n + "\">" + jobs + "</jobs></job-search>")
					.getBytes(StandardCharsets.UTF_8);
			ex.getResponseHeaders().set("Content-Type", "application/xml; charset=UTF-8");
			ex.sendResponseHeaders(200, b.length);
			try (OutputStream out = ex.getResponseBody()) {
				out.write(b);
			}
		});
		server.start();
	}

	static String coded(String tag, String text) {
		return "<" + tag + " code=\"0\">" + esc(text) + "</" + tag + ">";
	}

	static String esc(String s) {
		return String.valueOf(s).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	/** The search address with an empty keyword, to use as RandomRecruitSelector's "where". */
	public String url() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/job-search?keywords=";
	}

	public void stop() {
		server.stop(0);
	}
}
