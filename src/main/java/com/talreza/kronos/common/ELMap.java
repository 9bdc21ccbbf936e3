/*
 * A string-keyed HashMap that resolves dotted, optionally indexed paths such as
 * order.items[2].name through nested maps and lists. getEL strips a ${...} wrapper before
 * resolving the inner path; other keys are direct lookups.
 */
package com.talreza.kronos.common;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ELMap extends HashMap<String, Object>{

	private static final long serialVersionUID = 1L;

	/**
	 * Returns the number between the first [ and ], or -1 when the brackets are missing or empty;
	 * items[2] gives 2, and a non-numeric index throws NumberFormatException.
	 */
	public static int getIndexOfParamater(String name){
		int idx = -1;
		int start = name.indexOf("[");
		int end = name.indexOf("]");
		if(end-start==1) return -1;
		if(start>-1 && end>-1){
			String strIdx = name.substring(start+1, end);
			if(strIdx!=null && !strIdx.trim().equals("")){
				idx = Integer.parseInt(strIdx);
			}
		}
		return idx;
	}

	public static Object getParameter(Map<String, Object> parameter, String name){

		if(name.indexOf(".")==-1){
			return parameter.get(name);
		}else{
			// Only the first dot splits the name, and the rest recurses, so a.b.c looks up a and
			// then resolves b.c in the map found there.
			int idx = name.indexOf(".");
			String firstName = name.substring(0, idx);
			String lastName = name.substring(idx+1);

			int arrayIndex = getIndexOfParamater(firstName);
			if(arrayIndex==-1){
				Map<String, Object> subParameter = (Map<String, Object>)parameter.get(firstName);
				return getParameter(subParameter,lastName);
			}else{
				firstName = firstName.substring(0, firstName.indexOf("["));
				List<Map<String, Object>> subParameters = (List<Map<String, Object>>)parameter.get(firstName);
				return getParameter(subParameters.get(arrayIndex),lastName);
			}

		}
	}

	public Object getEL(String key){
		Object result = null;
		if(key.startsWith("${") && key.endsWith("}")){
			key = key.substring(2, key.length()-1);
			result = getParameter(key);
		}else{
			result = get(key);
		}

		return result;
	}

	public Object getParameter(String name){

		if(name.indexOf(".")==-1){
			return get(name);
		}else{
			int idx = name.indexOf(".");
			String firstName = name.substring(0, idx);
			String lastName = name.substring(idx+1);

			int arrayIndex = getIndexOfParamater(firstName);
			if(arrayIndex==-1){
				Map<String, Object> subParameter = (Map<String, Object>)get(firstName);
				return getParameter(subParameter,lastName);
			}else{
				// For items[2].name, element 2 of the list under items is taken and name is
				// resolved in it; a missing key causes a NullPointerException.
				firstName = firstName.substring(0, firstName.indexOf("["));
				List<Map<String, Object>> subParameters = (List<Map<String, Object>>)get(firstName);
				return getParameter(subParameters.get(arrayIndex),lastName);
			}

		}
	}




}
