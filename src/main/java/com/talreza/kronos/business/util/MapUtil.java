/*
 * Small helpers over maps: flag and blank checks on string values, and JSON conversion of maps and
 * lists through one shared Jackson ObjectMapper.
 */
package com.talreza.kronos.business.util;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.PropertyAccessor;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MapUtil {
	
	/**
	 * Shared by every method; the two writers set field visibility and a parser feature on it at
	 * each call, so those settings also hold for later reads.
	 */
	static ObjectMapper mapper = new ObjectMapper();
	
	/**
	 * True only for a String value that trims to exactly y or true, so Y or TRUE give false; a
	 * non-String value throws ClassCastException.
	 */
	public static boolean isOK(Map<?, ?>map, String key){
		if(map.containsKey(key)&&map.get(key)!=null&&((String)map.get(key)).trim().length()!=0&&("y".equals(((String)map.get(key)).trim())||"true".equals(((String)map.get(key)).trim()))) {			
			return true;			
		}else{		
			return false;
		}	
	}

	/**
	 * Counts a missing key, a null, blank text, or the literal text null after trimming as empty;
	 * a non-String value throws ClassCastException.
	 */
	public static boolean isNull(Map<?, ?>map, String key){
		if(!map.containsKey(key)||map.get(key)==null||((String)map.get(key)).trim().length()==0||"null".equals(((String)map.get(key)).trim())) {			
			return true;			
		}else{	
			return false;
		}		
	}
	
	public static boolean isNull(String k){
		if(k == null || k.trim().length() == 0 || "null".equals(k.trim())) return true;
		else																											return false;
	}
	
	/**
	 * Null or blank input gives a new empty map; otherwise the text must be a JSON object, and
	 * nested objects and arrays come back as maps and lists.
	 */
	public static Map<String,Object> json2Map(String jsonStr) throws JsonParseException, JsonMappingException, IOException{
		Map<String,Object> requestMap = new HashMap<String,Object>();
		if(jsonStr!=null&&jsonStr.trim().length()!=0){
			requestMap = mapper.readValue(jsonStr, HashMap.class);
			return requestMap;
		}else{
			return requestMap;
		}				
	}
	
	/**
	 * A JSON array of objects as a list of maps. Null or blank input gives an empty list; input that
	 * is not an array throws.
	 */
	@SuppressWarnings("unchecked")
	public static List<Map<String,Object>> json2List(String jsonStr) throws JsonParseException, JsonMappingException, IOException{
		List<Map<String,Object>> requestList = new java.util.ArrayList<Map<String,Object>>();
		if(jsonStr!=null&&jsonStr.trim().length()!=0){
			requestList = mapper.readValue(jsonStr, java.util.ArrayList.class);
		}
		return requestList;
	}
	
	/**
	 * On a serialization error the stack trace is printed and null is returned instead of
	 * throwing.
	 */
	public static String map2JSON(Map<String,Object> map){
		String mapAsJson = null;
		try {
			
			mapper.setVisibility(PropertyAccessor.FIELD, JsonAutoDetect.Visibility.ANY);
			
			mapper.configure(JsonParser.Feature.ALLOW_BACKSLASH_ESCAPING_ANY_CHARACTER, true);
						
			mapAsJson = mapper.writeValueAsString(map);			
		} catch (JsonProcessingException e) {									
			e.printStackTrace();
		}
		
		return mapAsJson;
	}
	
	/**
	 * Same as map2JSON, for a list of maps.
	 */
	public static String list2JSON(List<Map<String,Object>> list){
		String mapAsJson = null;
		try {
			
			mapper.setVisibility(PropertyAccessor.FIELD, JsonAutoDetect.Visibility.ANY);
			
			mapper.configure(JsonParser.Feature.ALLOW_BACKSLASH_ESCAPING_ANY_CHARACTER, true);
						
			mapAsJson = mapper.writeValueAsString(list);			
		} catch (JsonProcessingException e) {									
			e.printStackTrace();
		}
		
		return mapAsJson;
	}
	
	/**
	 * A plain HashMap copy of the entries (not of the values), e.g. a snapshot of an observed map.
	 */
	public static Map<String,Object> cloneMap(Map<String,Object> map){
		return new HashMap<String,Object>(map);
	}
	
}
