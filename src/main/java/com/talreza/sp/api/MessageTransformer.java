/*
 * Declares one operation that turns a list of maps into a String.
 */
package com.talreza.sp.api;

import java.util.List;
import java.util.Map;

public interface MessageTransformer {

	public String transformMessage(List<Map<String, Object>> message) ;
}
