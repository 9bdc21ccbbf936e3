/*
 * Fetches web pages with jsoup and pulls attribute values or text from elements found by a
 * space-separated chain of selectors. It also downloads URLs to files. The static cookie map and
 * domain are shared by every call. getHTMLAttr with a boolean completes relative URLs against
 * domain, sends the stored cookies and merges the response cookies back in, so later calls carry
 * the session along. getScriptPattern instead runs a regex over each script element.
 */
package com.talreza.sp.clark.util;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.io.FileUtils;
import org.jsoup.Connection;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class HTMLUtil {
	final static Logger logger = LoggerFactory.getLogger(HTMLUtil.class);
	/**
	 * Shared by all calls; the boolean getHTMLAttr sends it with each request and merges response
	 * cookies into it.
	 */
	public static Map<String, String> cookie = new HashMap<>();
	/**
	 * Scheme and host of the first URL given to getHTMLAttr. It is kept and used to complete later relative
	 * URLs.
	 */
	public static String domain;
	
	/**
	 * Names of cookies that a non-refreshing getHTMLAttr call overwrites when the response sets
	 * them again; other stored cookies keep their values.
	 */
	public static String[] refreshCookies;
	
	/**
	 * Copies the stream in 1024-byte chunks. An IOException is printed, not thrown, so the caller
	 * is not told of a failure and a partial file may remain.
	 */
	public static void down(String FILE_URL, File file) {
        try (
        			BufferedInputStream in = new BufferedInputStream(new URL(FILE_URL).openStream());
        			FileOutputStream fileOutputStream = new FileOutputStream(file);
        			) {
            byte dataBuffer[] = new byte[1024];
            int bytesRead;
            while ((bytesRead = in.read(dataBuffer, 0, 1024)) != -1) {
                fileOutputStream.write(dataBuffer, 0, bytesRead);
            }
        } catch (IOException e) {
        	e.printStackTrace();
        }
	}
	
	/**
	 * Overwrites an existing file, and unlike the chunked down, failures reach the caller.
	 */
	public static void url2file(String FILE_URL, File file) throws Exception {
		try (InputStream in = new URL(FILE_URL).openStream()) {
			Files.copy(in, Paths.get(file.toURI()), StandardCopyOption.REPLACE_EXISTING);
		}
	}
	
	/**
	 * Connect and read timeouts are in milliseconds, as commons-io FileUtils.copyURLToFile takes
	 * them.
	 */
	public static void down(String FILE_URL, File file, int timeout_con, int timout_read) throws Exception{
		FileUtils.copyURLToFile(new URL(FILE_URL), file, timeout_con, timout_read);
        
	}
	
	/**
	 * Uses only the given cookie map; unlike the boolean overload, it neither sets domain nor
	 * stores the response cookies.
	 */
	public static List<String> getHTMLAttr(String url, String selector, String attr, Map<String, String> cookie) throws Exception{
		List<String> result = new ArrayList<String>();
		
		// get a jsoup document
        Document doc = Jsoup.connect(url).cookies(cookie).get();
        
        if (doc == null) {
        	logger.debug("can not connect : {}", url);
        	
        	return result;
        }
        
        return parse(selector, attr, result, doc);
	}

	/**
	 * Applies each space-separated part of selector to the previous matches, so 'div a' finds a
	 * elements within div matches. Each match adds its attr value if that is non-blank, else its
	 * text if it has any, else nothing. jsoup gives an empty string for a missing attribute, so
	 * that case falls back to text.
	 */
	private static List<String> parse(String selector, String attr, List<String> result, Document doc) {
		String[] selectors = selector.split(" ");
        
        Elements element = null;
        
        for (String sel : selectors) {
        	if (element == null) {
        		element = doc.select(sel.trim());
        	} else {
        		element = element.select(sel.trim());
        	}
        }
        
        if (element == null) {
        	return result;
        }
        
        if (element.size() > 0) {
        	element.forEach((e) -> {
        		String t = e.attr(attr);
        		
        		if (t != null && t.trim().length() > 0) {
            		logger.debug("[{}] has [{}]=[{}]", e.nodeName(), attr, t);
        			result.add(t);
        		} else {
        			if (e.hasText()) {
        				logger.debug("[{}] has text[{}]", e.nodeName(), e.text());
        				result.add(e.text());
        			} else {
        				logger.debug("[{}] doesn't have text", e.nodeName());
        			}
        		}
        	});
        }
        
        return result;
	}
	
	public static List<String> getHTMLAttr(String url, String selector, String attr) throws Exception{
		return getHTMLAttr(url, selector, attr, false);
	}
	
	/**
	 * Sets domain from the URL of the first call that finds it blank. Every later relative URL
	 * then resolves against that host, even if later calls use a different host.
	 */
	public static List<String> getHTMLAttr(String url, String selector, String attr, boolean cookieRefresh) throws Exception{
		List<String> result = new ArrayList<String>();
		
		if (domain == null || domain.trim().length() == 0) {
			URL u = new URL(url);
			domain = u.getProtocol() + "://" + u.getAuthority();
			
			logger.debug("------ Domain ------");
			logger.debug(domain);
			logger.debug("------ Domain ------");
		}
		
		// Any URL without 'http' anywhere in it counts as relative: with domain D, both '/a' and
		// 'a' become D + '/a'.
		if (url.toLowerCase().indexOf("http") < 0) { 
			if (url.startsWith("/")) {
				url = domain + url;			
			} else {
				url = domain + "/" + url;
			}
		}
		
		logger.debug("------ url ------");
		logger.debug(url);
		logger.debug("------ url ------");
		
		Connection connection = null;
		
		// Stored cookies go out with the request only when at least one exists.
		if (cookie != null && cookie.size() > 0) {
			connection = Jsoup.connect(url).cookies(cookie);
		} else {
			connection = Jsoup.connect(url);
		}
		
		Connection.Response response = connection.method(Connection.Method.GET).execute();
		
		logger.debug("------ Cookie ------");
		logger.debug(response.cookies() + "");
		logger.debug("------ Cookie ------");
		
		// Refreshing overwrites every stored cookie the response sets. Otherwise new names are
		// added and existing ones change only if listed in refreshCookies: stored {a=1} and
		// response {a=2, b=3}, with a not listed, gives {a=1, b=3}.
		if (cookieRefresh) {
			cookie.putAll(response.cookies());
		} else {
			Map<String, String> c = response.cookies();
			// 기 Cookie에 없으면 무조건 추가
			for (String k : c.keySet()) {
				if (!cookie.containsKey(k)) {
					cookie.put(k, c.get(k));
					continue;
				}
				
				for (String rc : refreshCookies) {
					if (k.equals(rc)) {
						cookie.put(k, c.get(k));
					}
				}
			}
			
		}
		
		logger.debug("------ Used Cookie ------");
		logger.debug(cookie + "");
		logger.debug("------ Used Cookie ------");
		
		String body = response.body();
		// Only the first 10240 characters of a long body are logged.
		logger.debug((body.length() > 10240) ? body.substring(0, 10240) : body);
		
		Document doc = response.parse();
		
        if (doc == null) {
        	logger.debug("can not connect : {}", url);
        	
        	return result;
        }
		
        return parse(selector, attr, result, doc);
        
	}
	
	
	/**
	 * Adds one entry per script element: the first group of the last regex match, or an empty
	 * string when nothing matches. A script whose handling throws is printed and adds nothing.
	 */
	public static List<String> getScriptPattern(String url, String selector) throws Exception{
		List<String> result = new ArrayList<String>();
		
        Document doc = Jsoup.connect(url).get();
        
        if (doc == null) {
        	return result;
        }
        
        Elements scripts = doc.select("script");
        
        if (scripts == null) {
        	return result;
        }
        
        if (scripts.size() > 0) {
        	scripts.forEach((e) -> {
        			try {
						result.add(getPattern(e, selector));
					} catch (Exception e1) {
						e1.printStackTrace();
					}
        	});
        }
        
        return result;
	}
	
	/**
	 * selector is a regex that needs at least one capturing group. Later matches replace earlier
	 * ones, so only group 1 of the last match is returned.
	 */
	public static String getPattern(Element script, String selector) throws Exception {
		String result = "";
		
		Pattern p = Pattern.compile(selector);
		
		Matcher m;
		m = p.matcher(script.html());
		
		while (m.find()) {
			result = m.group(1);
		}
		
		return result;
	}
	
    /**
     * Prints aaa: splitting on & gives aaa=bbb, and splitting that on = gives aaa.
     */
    public static void main(String[] args) {
    	try {
    		System.out.println("aaa=bbb&ccc=ddd".split("&")[0].split("=")[0]);
    	} catch(Exception e) {
    		e.printStackTrace();
    	}
    }
}
