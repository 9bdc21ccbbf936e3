package com.talreza.sp.just.chat;

import com.talreza.container.common.SpringContainerHelper;
import com.talreza.kronos.nlp.util.SimpleNlpUtil;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.io.IOUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Collects material for small talk from the web search API at the setting kronos.search.url:
 * GET {url}/{kind}?query=..&display=10 answers an XML channel of items with title, link and
 * description, one item a row. With no setting, or on a failure, the rows are empty.
 */
public class ImpactCollector {

	static Logger logger = LoggerFactory.getLogger(ImpactCollector.class);

	public static String SEARCH_URL = "kronos.search.url";

	public static List<Map<String, Object>> search(String query) {
		return request("search", query);
	}

	public static List<Map<String, Object>> dic(String query) {
		return request("dic", query);
	}

	public static List<Map<String, Object>> news(String query) {
		return request("news", query);
	}

	public static List<Map<String, Object>> image(String query) {
		return request("image", query);
	}

	public static List<Map<String, Object>> doc(String query) {
		return request("doc", query);
	}

	public static List<Map<String, Object>> shop(String query) {
		return request("shop", query);
	}

	/**
	 * News items on the query (all recent news for ""), each with "Entity": the first noun of its
	 * title, or the title itself when it has none.
	 */
	public static List<Map<String, Object>> collect(String query) {
		List<Map<String, Object>> result = news(query);
		for (Map<String, Object> row : result) {
			String title = (String) row.get("title");
			String entity = title;
			try {
				List<String> nouns = SimpleNlpUtil.getInstance().morph(title);
				if (nouns.size() > 0) entity = nouns.get(0);
			} catch (Exception e) {
				logger.debug(e.toString());
			}
			row.put("Entity", entity);
		}
		return result;
	}

	static List<Map<String, Object>> request(String kind, String query) {
		String url = SpringContainerHelper.getProperty(SEARCH_URL, null);
		if (url == null) {
			logger.warn("{} is not set, so {} finds nothing", SEARCH_URL, kind);
			return new ArrayList<Map<String, Object>>();
		}
		try {
			String address = url + "/" + kind + "?query=" + URLEncoder.encode(query == null ? "" : query, "UTF-8")
					+ "&display=10";
			HttpURLConnection con = (HttpURLConnection) new URL(address).openConnection();
			con.setConnectTimeout(5000);
			con.setReadTimeout(10000);
			try (InputStream in = con.getInputStream()) {
				return Utils.StrToArrayList(IOUtils.toString(in, StandardCharsets.UTF_8), "channel", "item");
			} finally {
				con.disconnect();
			}
		} catch (Exception e) {
			logger.error(kind + " search failed : " + e.toString());
			return new ArrayList<Map<String, Object>>();
		}
	}
}
