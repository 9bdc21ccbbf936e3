/*
 * Fetches Wikipedia or MediaWiki REST pages by title and turns them into maps. query downloads a
 * page's HTML, and parse collects its wiki links as link target to link text; summary downloads
 * the summary JSON and converts it with MapUtil.json2Map. getWords chains them: it collects a
 * title's links, then getValue stores each link's summary extract and, while depth is within
 * depth_limit, replaces that extract with the link's own links, handled the same way. The base
 * URLs and depth_limit are static and shared by every call.
 */
package com.talreza.sp.api.wiki;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.talreza.container.common.SpringContainerHelper;
import com.talreza.kronos.business.util.MapUtil;
import com.talreza.sp.api.common.NetUtil;
import com.talreza.sp.clark.impl.GeneralActionMessageImpl;

import java.io.IOException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class WikiCaller extends GeneralActionMessageImpl {


	// Settings kronos.api.wiki.url, kronos.api.mediawiki.url, kronos.api.wiki.summary.url and
	// kronos.api.mediawiki.summary.url; these addresses when absent.
	public static String wiki_url = SpringContainerHelper.getProperty("kronos.api.wiki.url", "https://en.wikipedia.org/api/rest_v1/page/html/");
	public static String media_wiki_url = SpringContainerHelper.getProperty("kronos.api.mediawiki.url", "https://www.mediawiki.org/api/rest_v1/page/html/");
	public static String wiki_summary_url = SpringContainerHelper.getProperty("kronos.api.wiki.summary.url", "https://en.wikipedia.org/api/rest_v1/page/summary/");
	public static String media_wiki_summary_url = SpringContainerHelper.getProperty("kronos.api.mediawiki.summary.url", "https://www.mediawiki.org/api/rest_v1/page/summary/"); 

	/**
	 * Recursion bound, checked as depth <= depth_limit. getWords starts at depth 0, so with the
	 * default -1 no link is followed further and each entry holds only its summary extract, while
	 * 0 would expand exactly one more level.
	 */
	public static int depth_limit = -1;

	/**
	 * Returns an empty map for null or blank input. A later link with the same target overwrites
	 * an earlier one, and a value keeps any inner markup found before the closing </a>.
	 */
	public static Map<String, Object> parse(String contents) {

		Map<String, Object> map = new HashMap<String, Object>();

		if (contents == null || contents.trim().length() == 0) {
			return map;
		}

		String a_name_start = "<a rel=\"mw:WikiLink\" href=\"./";
		String a_name_end = "\"";
		String a_value_start = ">";
		String a_value_end = "</a>";

		int idx = -1;

		int start_idx = 0;


		while ( (idx = contents.indexOf(a_name_start,start_idx)) >= 0 ) {		
			int end_name_idx = contents.indexOf(a_name_end, idx+a_name_start.length());
			// Example: for <a rel="mw:WikiLink" href="./Design_pattern" title="Design
			// pattern">design pattern</a> the name is Design_pattern, read up to the next double
			// quote, and the value is design pattern, read from the first > after that quote up to
			// </a>.
			String name = contents.substring(idx+a_name_start.length(), end_name_idx);
			int start_value_idx = contents.indexOf(a_value_start, end_name_idx) + a_value_start.length();
			int end_value_idx  = contents.indexOf(a_value_end, start_value_idx);				
			String value =  contents.substring(start_value_idx, end_value_idx);

			// Resume after this link's </a> so the next search cannot match the same anchor again.
			start_idx = end_value_idx+a_value_end.length();

			map.put(name, value);		

		}

		return map;

	}	

	public static Map<String, Object> summary(String title) throws JsonParseException, JsonMappingException, IOException {
		return summary(false,title);
	}

	public static Map<String, Object> query(String title) {
		return query(false,title);
	}	

	/**
	 * Both branches append the title, lowercased, through call(title, url) and parse the JSON body
	 * into a map.
	 */
	public static Map<String, Object> summary(boolean isMedia, String title) throws JsonParseException, JsonMappingException, IOException {

		if (isMedia) {
			return MapUtil.json2Map(call(title, media_wiki_summary_url));	
		}else {
			return MapUtil.json2Map(call(title, wiki_summary_url));	
		}
	}

	/**
	 * Unlike the other entry points, the title is appended as given, without lowercasing; only
	 * spaces still become underscores in call.
	 */
	public static Map<String, Object> summary(String title, String url) throws JsonParseException, JsonMappingException, IOException {
		return MapUtil.json2Map(call(url + title));
	}

	public static Map<String, Object> query(boolean isMedia, String title) {

		if (isMedia) {
			return parse(call(title, media_wiki_url));
		} else {
			return parse(call(title, wiki_url));
		}
	}	

	/**
	 * Lowercases only the title, not the base URL, so "Abstract Factory" with wiki_url becomes
	 * .../page/html/abstract factory before call swaps the space for an underscore.
	 */
	public static String call(String title, String url) {
		return call(url + title.toLowerCase());
	}

	/**
	 * Performs a GET with UTF-8 decoding and returns the body, or an empty string for a blank
	 * body. If anything throws, including a malformed URL, it prints the stack trace and returns
	 * null.
	 */
	public static String call(String url) {

		NetUtil nt = new NetUtil();

		String strData;
		try {

			Map<String, String> header = new HashMap<String, String>();
			header.put("User-Agent", "www.chatbot.example");
			header.put("Api-User-Agent", "www.chatbot.example");

			// Every space in the full URL, the base included, becomes an underscore, so "abstract
			// factory" is requested as abstract_factory.
			strData = nt.urlToString(
					"GET", new URL(url.replace(" ","_")), 
					header, 
					"", "UTF-8");

			if (strData == null || strData.trim().length() == 0 ) {
				strData = "";
			}		    

		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}

		return strData;

	}

	/**
	 * Each key costs two requests: query for its links and summary for its extract. The extract is
	 * stored first and, when depth <= depth_limit, is overwritten by a nested map built from the
	 * link's own links at depth + 1. The given result map is filled in place and returned.
	 */
	public static Map<String, Object> getValue(Map<String, Object> map,Map<String, Object> result, int depth) throws JsonParseException, JsonMappingException, IOException {

		for (String k : map.keySet()){

			Map<String, Object> tmpMap = query(k);
			result.put(k, summary(k).get("extract"));
			if (tmpMap != null && depth <= depth_limit){
				result.put(k, getValue(tmpMap, new HashMap<String, Object>(), depth + 1));	
			}
		}	    
		return result;
	}

	/**
	 * A failed download of the title's own page yields an empty map, because parse treats null as
	 * empty. Exceptions raised by summary while reading a link's JSON propagate to the caller.
	 */
	public static Map<String, Object> getWords(String title) throws Exception{
		Map<String, Object> map = query(title);

		Map<String, Object> result = getValue(map,new HashMap<String, Object>(), 0);	
		return result;
	}	

	public static void main(String[] args) {

		try {
			System.out.println(getWords("abstract factory"));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}	
}
