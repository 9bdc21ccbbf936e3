package com.talreza.sp.api.news;

import com.talreza.container.common.SpringContainerHelper;
import com.talreza.kronos.business.util.MapUtil;
import com.talreza.sp.api.common.NetUtil;

import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Looks a word up in the open dictionary search service and gives its entries as text, one
 * "title : description" line each, tags removed. The service answers JSON {"items":[{"title",
 * "description"}]}; its address and client keys are the settings kronos.api.dictionary.url,
 * kronos.api.dictionary.client.id and kronos.api.dictionary.client.secret.
 */
public class OpenApiCaller {

	// Settings kronos.api.dictionary.url (the word is appended), kronos.api.dictionary.client.id and
	// kronos.api.dictionary.client.secret.
	public static String dict_url = SpringContainerHelper.getProperty("kronos.api.dictionary.url", "https://openapi.naver.com/v1/search/encyc.json?query=");
	public static String client_id = SpringContainerHelper.getProperty("kronos.api.dictionary.client.id", null);
	public static String client_secret = SpringContainerHelper.getProperty("kronos.api.dictionary.client.secret", null);

	@SuppressWarnings("unchecked")
	public String getNaverDictContents(String word) throws Exception {
		HashMap<String, String> header = new HashMap<String, String>();
		if (client_id != null) header.put("X-Naver-Client-Id", client_id);
		if (client_secret != null) header.put("X-Naver-Client-Secret", client_secret);
		String json = new NetUtil().urlToString(new URL(dict_url + URLEncoder.encode(word, "UTF-8")), header, "UTF-8");
		Map<String, Object> map = MapUtil.json2Map(json);
		StringBuilder sb = new StringBuilder();
		if (map.get("items") != null) {
			for (Map<String, Object> item : (List<Map<String, Object>>) map.get("items")) {
				sb.append(String.valueOf(item.get("title")).replaceAll("<[^>]*>", "")).append(" : ")
						.append(String.valueOf(item.get("description")).replaceAll("<[^>]*>", "")).append("\n");
			}
		}
		return sb.toString();
	}
}
