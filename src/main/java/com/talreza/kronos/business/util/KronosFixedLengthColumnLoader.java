/*
 * Wraps a JSON layout string and parses it with Jackson into a map from name to a list of
 * FactorImpl columns, then returns the list for one name; a missing name returns null. The JSON
 * must be a top-level object whose values are arrays of objects that FactorImpl can bind. Both
 * lookup methods do the same parse, and each call reads data again and overwrites its own cached
 * map field.
 */
package com.talreza.kronos.business.util;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.talreza.kronos.business.IFactor;
import com.talreza.kronos.business.impl.FactorImpl;

import java.io.IOException;
import java.util.List;
import java.util.Map;

public class KronosFixedLengthColumnLoader {
	
	private Map<String, List<IFactor>> fixedLengthHeaderColumnMap;
	private Map<String, List<IFactor>> fixedLengthSourceColumnMap;
	private String data;
	
	public KronosFixedLengthColumnLoader(String content){
		data = content;
	}
	
	public String getData() {
		return data;
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	public List<IFactor> getHeaderColumnList(String name) throws JsonParseException, JsonMappingException, IOException{
		ObjectMapper mapper = new ObjectMapper();
		TypeReference ref = new TypeReference<Map<String, List<FactorImpl>>>(){};
		// The raw TypeReference lets a map of FactorImpl lists be cast to IFactor lists; the
		// elements are FactorImpl instances.
		fixedLengthHeaderColumnMap = (Map<String, List<IFactor>>)mapper.readValue(data, ref);
		return fixedLengthHeaderColumnMap.get(name);
	}
	
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public List<IFactor> getSourceColumnList(String name) throws JsonParseException, JsonMappingException, IOException{
		ObjectMapper mapper = new ObjectMapper();
		TypeReference ref = new TypeReference<Map<String, List<FactorImpl>>>(){};
		fixedLengthSourceColumnMap = (Map<String, List<IFactor>>)mapper.readValue(data, ref);
		return fixedLengthSourceColumnMap.get(name);
	}
	
	/**
	 * Replaces the JSON that the next lookup parses; maps parsed earlier are not updated.
	 */
	public void setData(String data) {
		this.data = data;
	}
}
