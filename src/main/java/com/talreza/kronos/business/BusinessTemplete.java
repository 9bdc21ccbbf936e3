package com.talreza.kronos.business;

import com.talreza.kronos.Plugin;

import java.util.List;
import java.util.Map;

/**
 * <p>
 * <b>BusinessTemplete</b> is for business interface template
 */
public interface BusinessTemplete {

	/**
	 * @return the plugin
	 */
	public Map<String, Plugin> getPlugin();
	/**
	 * @return the header
	 */
	public List<String> getHeader();
	/**
	 * @return the request
	 */
	public List<String> getRequest();
	/**
	 * @return the response
	 */
	public List<String> getResponse();
	/**
	 * @param plugin the plugin to set
	 */
	public void setPlugin(Map<String, Plugin> plugin);
	/**
	 * @param header the header to set
	 */
	public void setHeader(List<String> header);
	/**
	 * @param request the request to set
	 */
	public void setRequest(List<String> request);
	/**
	 * @param response the response to set
	 */
	public void setResponse(List<String> response);
	
	/**
	 * Timeout is held as a list of strings, like header, request and response.
	 */
	public List<String> getTimeout();
	public void setTimeout(List<String> timeout);
	/**
	 * The lengths are separate ints. This contract does not tie them to the sizes of the header,
	 * request or response lists.
	 */
	public int getHeaderLength();
	public void setHeaderLength(int headerLength); 
	public int getRequestLength();
	public void setRequestLength(int requestLength);
	public int getResponseLength();
	public void setResponseLength(int responseLength);
	
	
}
