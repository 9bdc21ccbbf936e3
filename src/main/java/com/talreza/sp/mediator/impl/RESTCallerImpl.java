/*
 * Sends HTTP requests with OkHttp and parses each JSON response body into a map with Jackson.
 * Every invoke overload funnels into the private call method, then into json2map. call builds the
 * headers and picks a form POST or a plain GET. It sends the request synchronously and returns the
 * raw body text. The Object overloads cast their arguments to Map before they reach call.
 */
package com.talreza.sp.mediator.impl;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.talreza.sp.mediator.RESTCaller;

import java.util.Map;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RESTCallerImpl implements RESTCaller {
	static Logger logger = LoggerFactory.getLogger(RESTCallerImpl.class);

	/**
	 * One client serves every call on this instance, so its connection pool and threads are shared
	 * across requests.
	 */
	OkHttpClient client = new OkHttpClient();

	private String call(String url, String method, Map<String, Object> header, Map<String, Object> parameter)
			throws Exception {
		Request request = null;
		logger.info("Call url is {}", url);
		logger.info("Call parameter is {}", parameter);
		Request.Builder urlBuilder = new Request.Builder().url(url);

		// Each header value is cast to String, so a non-String value throws ClassCastException. A
		// null value is sent as an empty header.
		if (header != null && header.size() > 0) {
			header.forEach((k, v) -> {
				if (v != null) {
					urlBuilder.addHeader(k, (String) v);
				} else {
					urlBuilder.addHeader(k, "");
				}
			});
		}

		// The match is exact and case-sensitive. Only "POST" sends a form. "post", "PUT" or null
		// build a GET, and the parameters are then not sent at all.
		if ("POST".equals(method)) {
			FormBody.Builder builder = new FormBody.Builder();
			// A null or empty parameter map still posts an empty form body. As with headers,
			// values must be Strings, and null becomes "".
			if (parameter != null && parameter.size() > 0) {
				parameter.forEach((k, v) -> {
					if (v != null) {
						builder.add(k, (String) v);
					} else {
						builder.add(k, "");
					}
				});
			}

			RequestBody requestBody = builder.build();
			request = urlBuilder.post(requestBody).build();
		} else {
			request = urlBuilder.get().build();
		}

		// execute blocks the calling thread until the response arrives or an I/O error is thrown.
		Response response = client.newCall(request).execute();
		// The body is read whatever the HTTP status, so an error page reaches json2map like any
		// other response.
		String result = response.body().string();

		logger.info("result is {}", result);
		return result;
	}

	public Map<String, Object> json2map(String json) throws Exception {
		ObjectMapper mapper = new ObjectMapper();
		System.out.println(json);
		// The top-level JSON must be an object. A JSON array or plain text makes readValue throw.
		// Nested objects come back as maps, and arrays as lists.
		return mapper.readValue(json, Map.class);
	}

	public String map2json(Map<String, Object> map) throws Exception {
		ObjectMapper mapper = new ObjectMapper();
		return mapper.writeValueAsString(map);
	}

	@Override
	public Map<String, Object> invoke(String url) throws Exception {
		// With only a URL, the request defaults to a POST with no headers and an empty form.
		String json = call(url, "POST", null, null);
		return json2map(json);
	}

	@Override
	public Map<String, Object> invoke(String url, String method) throws Exception {
		String json = call(url, method, null, null);
		return json2map(json);
	}

	@Override
	public Map<String, Object> invoke(String url, String method, Map<String, Object> parameter) throws Exception {
		String json = call(url, method, null, parameter);
		return json2map(json);
	}

	@Override
	public Map<String, Object> invoke(String url, String method, Map<String, Object> header,
			Map<String, Object> parameter) throws Exception {

		String json = call(url, method, header, parameter);
		return json2map(json);
	}

	/**
	 * The parameter is cast to a raw Map. Any other type throws ClassCastException, while null
	 * passes through and means no parameters. Java picks this overload only when the argument's
	 * static type is not Map.
	 */
	@Override
	public Map<String, Object> invoke(String url, String method, Object parameter) throws Exception {
		String json = call(url, method, null, (Map) parameter);
		return json2map(json);
	}

	@Override
	public Map<String, Object> invoke(String url, String method, Object header, Object parameter) throws Exception {
		String json = call(url, method, (Map) header, (Map) parameter);
		return json2map(json);
	}

}
