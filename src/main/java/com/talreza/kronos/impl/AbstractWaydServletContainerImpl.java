/*
 * Runs an embedded Tomcat that serves a single servlet under one URL mapping for this container.
 * start marks the container STARTED and then calls runTomcat. runTomcat builds the server,
 * registers either the servlet given through setServlet or a default one that turns each request
 * into a map for execute, starts the server and blocks in await, so start does not return while
 * the server runs. stop shuts down and destroys the instance held in the tomcat field that
 * runTomcat creates.
 */
package com.talreza.kronos.impl;

import com.talreza.kronos.business.util.MapUtil;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.catalina.Context;
import org.apache.catalina.LifecycleException;
import org.apache.catalina.startup.Tomcat;
import org.apache.commons.io.IOUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AbstractWaydServletContainerImpl extends AbstractContainerImpl{
			
	static Logger logger = LoggerFactory.getLogger(AbstractWaydServletContainerImpl.class);	
	String webRoot = "webapps";
	String webPort = "18080";	
	String servletName ="WaydServlet";
	String urlPattern = "/rest";	
	HttpServlet servlet ;	
	Tomcat tomcat  = null;
		
	public HttpServlet getServlet() {
		return servlet;
	}

	public void setServlet(HttpServlet servlet) {
		this.servlet = servlet;
	}
			
	@Override
	public void start() {						
		setContainerStep(STARTED);	
		runTomcat();
	}
	
	public void runTomcat()
	{		
		logger.info("Container Name : " + getContainerGroupName());
		// When a container name is set, both the servlet name and the mapping switch to the group
		// name: group name orders gives servlet orders mapped at /orders, which has no wildcard
		// and so matches that exact path.
		if(getContainerName() != null ){
			urlPattern = "/" + getContainerGroupName();
			servletName = getContainerGroupName();
		}
		// webPort starts as 18080, so the 8080 fallback applies only if the field was emptied; a
		// non-numeric port makes Integer.valueOf throw NumberFormatException.
		if(webPort == null || webPort.isEmpty()) {
			webPort = "8080";
		}
		
		tomcat = new Tomcat();
		logger.info("tomcat is created...");
		tomcat.setBaseDir(webRoot);
		logger.info("tomcat's base dir is {}",webRoot);
		tomcat.setPort(Integer.valueOf(webPort));
		// the HTTP connector on that port (embedded Tomcat adds it only when asked for)
		tomcat.getConnector();
		
		String contextPath="/";
		// A relative webRoot resolves against the process working directory.
		String docBase = new File(webRoot).getAbsolutePath();
		logger.info("tomcat's doc base is {}",docBase);
		Context context = tomcat.addContext(contextPath, docBase);
		logger.info("tomcat's context is {}",contextPath);
		
		try {
			// This default servlet is built only when none was set. It collects headers as
			// "header.<name>", request parameters, and for JSON POST bodies the parsed fields plus
			// the raw text under "servlet.original". It passes them to execute and writes nothing
			// to the response unless execute fails, which is answered with status 500.
			if(getServlet() == null ){			
				servlet = new HttpServlet(){				
					private static final long serialVersionUID = 1L;

					protected void doGet(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException {
						Map<String,Object> parameter = new HashMap<String,Object>();
						//Header 추가
						Enumeration<String> hn = req.getHeaderNames();
						if(hn!= null) {
							while(hn.hasMoreElements()) {
								String n = hn.nextElement();
								parameter.put("header." + n, req.getHeader(n));
							}
						}
								
						// doPost delegates here, so the request method picks the branch; any other
						// method that reaches doGet passes only the headers.
						if("GET".equalsIgnoreCase(req.getMethod())) {
							parameter = convertToMap(req, parameter);
						}else if("POST".equalsIgnoreCase(req.getMethod())) {
							String contentType = req.getContentType();
							// indexOf(...) > 0 needs json after the first character, as in
							// application/json (index 12), so a type that starts with json counts
							// as non-JSON. The JSON fields are added after the parameters, so the
							// body value wins when a name appears in both.
							if(contentType != null && contentType.indexOf("json")>0) {
								parameter = convertToMap(req, parameter);
								String result = IOUtils.toString(req.getInputStream(), StandardCharsets.UTF_8);  
								Map<String,Object> m = MapUtil.json2Map(result);
								parameter.putAll(m);
								parameter.put("servlet.original", result);
							}else {
								parameter = convertToMap(req, parameter);
							}
						}
								
						try {
							execute(parameter);
						} catch (Exception e) {
							logger.error(e.toString(),e);
							resp.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
						} 						
					}
					
					protected void doPost(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException {
						doGet(req,resp);
					}
					
					// A single-valued parameter is stored under its own name, while repeated ones
					// get 1-based suffixes: ?id=7&tag=a&tag=b gives id=7, tag.1=a and tag.2=b,
					// with no plain tag key.
					private Map<String,Object> convertToMap(HttpServletRequest req,Map<String,Object> parameter){
						Enumeration<String> en = req.getParameterNames();				 
						if(en != null ) {
							while(en.hasMoreElements()) {
								String name = en.nextElement();
								String [] values = req.getParameterValues(name);
								if(values != null && values.length == 1) {
									parameter.put(name, values[0]);
								}
								if(values != null&& values.length > 1) {
									int i = 0;
									for(String v :values) {
										parameter.put(name + "."+(++i), v);
									}
								}
								
							}
						}
						return parameter;
					}
				};
			}
		} catch (Exception e1) {
			logger.error(e1.toString(),e1);
		}
		tomcat.addServlet(contextPath, servletName, servlet);
		logger.info("tomcat's servlet is {}",servletName);
				
		context.addServletMappingDecoded(urlPattern, servletName);
		logger.info("tomcat's mapping is {}",urlPattern);
		
		// A failed start is logged and rethrown. Otherwise await blocks this thread until Tomcat
		// receives a shutdown.
		try {
			tomcat.start();
		} catch (LifecycleException e) {
			logger.error(e.toString(),e);
			throw new IllegalStateException(e);
		}
		tomcat.getServer().await();
	}

	@Override
	public void stop() {
		try {
			tomcat.stop();
			// releases the port too, so the container can be started again
			tomcat.destroy();
		} catch (LifecycleException e) {
			logger.error(e.toString(),e);
		}
		
	}

}
