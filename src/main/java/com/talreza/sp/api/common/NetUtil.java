/*
 * Fetches URL contents as text through the inherited ObjectToString, which reads the stream line
 * by line and closes it. The overloads differ in headers, request method, body and charset. The
 * map-based overload builds its body with getQueryString, and anaconda posts through that
 * overload. Every urlToString overload catches its exceptions and then returns an empty string,
 * because the buffer is filled only by one complete read.
 */
package com.talreza.sp.api.common;

import com.talreza.container.common.SpringContainerHelper;
import com.talreza.sp.clark.util.LoggerUtil;
import com.talreza.sp.clark.util.Utils;

import java.io.DataOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.net.ssl.HttpsURLConnection;

/**
 * URL Utility Class
 */
public class NetUtil extends ReaderUtil {
	
	/**
	 * URL To String 으로 변환한다.
	 * 
	 * @param url
	 * @return
	 */
	public String urlToString(URL url)  {
		StringBuffer stringBuffer = new StringBuffer();
		try {
			// The response is decoded with the platform default charset, and any failure is
			// silently dropped.
			stringBuffer.append(ObjectToString(new InputStreamReader(url.openStream()), true));
		} catch (Exception e) {

		}
		return stringBuffer.toString();
	}

	/**
	 * URL To String 으로 변환한다. (Header 설정 가능)
	 * 
	 * @param url
	 * @param header request header
	 * @param enc encoding
	 * @return
	 */
	public String urlToString(URL url, HashMap<String,String> header,  String enc)  {
		StringBuffer stringBuffer = new StringBuffer();
		try {	
			URLConnection con = url.openConnection();
			// A null header map throws here and ends the call with an empty string.
			Set<String> key = header.keySet();
			for (Iterator<String> it = key.iterator(); it.hasNext();) {
				String k = it.next();
				con.setRequestProperty(k, header.get(k));
			}	

			stringBuffer.append(ObjectToString(new InputStreamReader(con.getInputStream(),enc), true));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return stringBuffer.toString();
	}
	
	/**
	 * URL To String 으로 변환한다. (Header 설정 / urlParameters 설정 가능)
	 * 
	 * @param method request method
	 * @param url
	 * @param header request header
	 * @param urlParameters request body for POST
	 * @param enc encoding
	 * @return
	 */
	public String urlToString(String method, URL url, Map<String,String> header, String urlParameters, String enc)  {
		StringBuffer stringBuffer = new StringBuffer();		
		try {	
			System.out.println(url.getPath());
			// https URLs go through HttpsURLConnection and all others through HttpURLConnection.
			// Both branches set the headers, the method and the POST body the same way.
			if (url.getProtocol().toLowerCase().startsWith("https")) {
				HttpsURLConnection con = (HttpsURLConnection) url.openConnection();
				con.setDoInput(true);
				if(header!=null) {
					Set<String> key = header.keySet();
					for (Iterator<String> it = key.iterator(); it.hasNext();) {
						String k = it.next();
						con.setRequestProperty(k, header.get(k));
					}	
				}
	
				// The method must be set before getOutputStream, because opening the output stream
				// connects the request.
				con.setRequestMethod(method);	
				// Only the exact uppercase string POST sends a body. For POST, a null
				// urlParameters throws and the call returns an empty string.
				if  ("POST".equals(method)) {
					con.setDoOutput(true);
					DataOutputStream wr = new DataOutputStream( con.getOutputStream() );
					
					System.out.println("Send to[" + url.getPath() + "] Message : " + urlParameters);
	
					// The body is sent as UTF-8; enc applies only to the response.
					wr.write(urlParameters.getBytes("UTF-8")); 
					wr.flush();
					wr.close();
				}
				
				// If getInputStream throws, for example on an HTTP error status, the method
				// returns an empty string at once.
				try {
					stringBuffer.append(ObjectToString(new InputStreamReader(con.getInputStream(), enc), true));
				} catch(Exception e) {
					return "";
				}		                  
			} else {
				HttpURLConnection con = (HttpURLConnection) url.openConnection();
				con.setDoInput(true);
				if(header!=null) {
					Set<String> key = header.keySet();
					for (Iterator<String> it = key.iterator(); it.hasNext();) {
						String k = it.next();
						con.setRequestProperty(k, header.get(k));
					}	
				}
			
				con.setRequestMethod(method);	
				if  ("POST".equals(method)) {
					con.setDoOutput(true);
					DataOutputStream wr = new DataOutputStream( con.getOutputStream() );
					wr.write(urlParameters.getBytes("UTF-8")); 
					wr.flush();
					wr.close();
				}
				try {
				stringBuffer.append(ObjectToString(new InputStreamReader(con.getInputStream(), enc), true));
				} catch(Exception e) {
					return "";
				}
			}
	
			} catch (Exception e) {
				e.printStackTrace();
			}
		
		return stringBuffer.toString();
	}
	
	/**
	 * Header values must be Strings, because any other type throws and empty text is returned. The
	 * request body and the response use enc, or UTF-8 when enc is null. This overload casts https
	 * URLs to HttpURLConnection too.
	 */
	public String urlToString(String method, URL url, Map<String,Object> header, Map<String,Object> param, String enc)  {
		StringBuffer stringBuffer = new StringBuffer();		
		PrintWriter pw = null;
		OutputStreamWriter osw = null;
		try {	
			HttpURLConnection con = (HttpURLConnection) url.openConnection();
			if(header!=null) {
				Set<String> key = header.keySet();
				for (Iterator<String> it = key.iterator(); it.hasNext();) {
					String k = it.next();
					con.setRequestProperty(k, (String)header.get(k));
				}	
			}
			// The query string is built and logged for every method, but it is written only for
			// POST.
			String urlParameters = "";
			if(param!=null) {
				urlParameters = getQueryString(param);
			} 
			LoggerUtil.log("URL2String", "Parameter", urlParameters);
			con.setRequestMethod(method);	
			if  ("POST".equals(method)) {
				con.setDoOutput(true);
				if(enc == null) {
					osw = new OutputStreamWriter(con.getOutputStream(), "utf-8");
				} else {
					osw = new OutputStreamWriter(con.getOutputStream(), enc);
				}				
				pw = new PrintWriter(osw);
				pw.print(urlParameters);
				pw.flush();
			} 
			
			if(enc == null) {
				stringBuffer.append(ObjectToString(new InputStreamReader(con.getInputStream(), "utf-8"), true));
			} else {
				stringBuffer.append(ObjectToString(new InputStreamReader(con.getInputStream(), enc), true));
			}
			// The writers are closed after the response is read, and the finally block closes them
			// again. Each guarded close discards its exception.
			try {
				pw.close();
				osw.close();
			} catch(Exception e) {
				e.printStackTrace();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				osw.close();
			} catch(Exception e) {}
			try {
				pw.close();
			} catch(Exception e) {}
		}
		
		return stringBuffer.toString();
	}
	
	/**
	 * Joins the entries as k=v with & between them, in the map's iteration order, without
	 * URL-encoding. String, Boolean and Integer values are turned into text, while any other
	 * value, including null, is handled as an empty string.
	 */
	public String getQueryString(Map<String,Object> param) {
		String urlParameters = "";
		Set<String> keys = param.keySet();
		int i = 0;
		for(Iterator<String> it = keys.iterator(); it.hasNext();) {
			String k = it.next();
			String val = "";
			if(param.get(k) instanceof String) {
				val = (String) param.get(k);
			} else if(param.get(k) instanceof Boolean) {
				val = ((Boolean) param.get(k)).toString();
			} else if (param.get(k) instanceof Integer) {
				val = ((Integer) param.get(k)).intValue() + "";
			}
			if(val!=null) {
				// a value may hold alternatives separated by '|'; one is picked at random
				String[] vs = val.split("\\|");
				int ii = Utils.getRandom(vs.length);
				String v = vs[ii];
				v = Utils.replaceDate(v);
				// Because i counts every key, only the first key has no leading &, which gives
				// k1=v1&k2=v2.
				if(i==0) {
					urlParameters += k + "=" + v;
				} else {
					urlParameters += "&" + k + "=" + v;
				}
			}
			
			i++;
		}    
		return urlParameters;
	}
	
	
	/**
	 * Decodes with the named charset. Errors, including an unknown charset name, silently give an
	 * empty string.
	 */
	public String urlToString(URL url, String enc)  {
		StringBuffer stringBuffer = new StringBuffer();
		try {
			stringBuffer.append(ObjectToString(new InputStreamReader(url.openStream(), enc), true));
		} catch (Exception e) {

		}
		return stringBuffer.toString();
	}

	/**
	 * Posts p as a UTF-8 body to the address found under kronos.anaconda.url, or to the given
	 * default. The command is added as the CMD query parameter without encoding.
	 */
	public String anaconda(String command, Map<String,Object> p) {
		String json = "";
		try {
			String address = SpringContainerHelper.getProperty("kronos.anaconda.url", "http://app.example/Anaconda.json");
			json = urlToString("POST", new URL(address + "?CMD=" + command), null, p, "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return json;
	}
		
 	/**
 	 * This manual run POSTs a keyword parameter to a local endpoint and prints the response.
 	 */
 	public static void main(String[] args) {
		try {
			URL u = new URL("http://localhost:8081/rest?container=KnowledgeContainer&domain=Scratch");
			NetUtil nu = new NetUtil();
			Map<String, Object> param = new HashMap<String, Object>();
			param.put("keyword", "스크래치");
			System.out.println(nu.urlToString("POST", u, null, param, "UTF-8"));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
