/*
 * Reads an XML search response into Recruit objects. Jackson's XmlMapper maps the text into a list
 * of lists of maps, only the first inner list is used, and each of its maps becomes one Recruit
 * whose fields are all set as strings, kept in the order the entries appear.
 */
package com.talreza.sp.api.recruit;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.dataformat.xml.XmlMapper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.xml.stream.XMLInputFactory;

public class Parser
{
	public List<Recruit> parse(String data) throws JsonParseException, JsonMappingException, IOException{

		List<Recruit> result = new ArrayList<Recruit>();

		// Response comes from a remote service; keep DTDs and external entities off
		XMLInputFactory inputFactory = XMLInputFactory.newInstance();
		inputFactory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false);
		inputFactory.setProperty(XMLInputFactory.SUPPORT_DTD, false);
		XmlMapper mapper = new XmlMapper(inputFactory);
	
		List<List<HashMap<String, Object>>> listMap = null;
		// The code below expects each inner map to hold one entry's child elements keyed by
		// element name, with nested elements as nested maps.
		listMap = mapper.readValue(data, new TypeReference<List<List<HashMap<String, Object>>>>(){});

		if(listMap == null) return null;
		
		// An empty outer list makes get(0) throw IndexOutOfBoundsException.
		Iterator<HashMap<String, Object>> it = listMap.get(0).iterator();		
		
		while(it.hasNext()){
			Recruit recruit = new Recruit();
			HashMap<String, Object> map = it.next();
			
			// Concatenating with "" turns a missing key into the string "null" rather than a null
			// field.
			recruit.setId(map.get("id")+"");
			recruit.setUrl(map.get("url")+"");
			recruit.setActive(map.get("active")+"");
			recruit.setPostTimeStamp(map.get("posting-timestamp")+"");
			recruit.setModifyTimeStamp(map.get("modification-timestamp")+"");
			recruit.setOpemTimeStamp(map.get("opening-timestamp")+"");
			recruit.setExpireTimeStamp(map.get("expiration-timestamp")+"");
			// The company element is required: without it, or without its name, this line throws
			// NullPointerException. The name's value is taken from the empty-string key of the
			// nested map.
			recruit.setCompanyName(((HashMap)((HashMap) map.get("company")).get("name")).get("") +"");
			if(map.get("position")!=null)recruit.setTitle(((HashMap)map.get("position")).get("title") + "");
			
			// Only position itself is null-checked; a position lacking location, industry,
			// job-category, experience-level or required-education-level throws
			// NullPointerException here or below.
			if(map.get("position")!=null)recruit.setLocation(((HashMap)((HashMap) map.get("position")).get("location")).get("") + "");
			if(map.get("position")!=null)recruit.setIndustry(((HashMap)((HashMap) map.get("position")).get("industry")).get("") + "");
			if(map.get("position")!=null)recruit.setJobType(((HashMap)map.get("position")).get("job-type") + "");
			
			if(map.get("position")!=null)recruit.setJobCategory(((HashMap)((HashMap) map.get("position")).get("job-category")).get("")+ "");
			if(map.get("position")!=null)recruit.setExperienceLevel(((HashMap)((HashMap) map.get("position")).get("experience-level")).get("")+ "");
			if(map.get("position")!=null)recruit.setRequireEducation(((HashMap)((HashMap) map.get("position")).get("required-education-level")).get("")+ "");
			recruit.setKeyword(map.get("keyword")+ "");
			
			// Salary is optional; when it is absent the setter is not called.
			if(map.get("salary")!=null)recruit.setSalary(((HashMap)map.get("salary"))	.get("") + "");
			
			result.add(recruit);
		}
	
		return result;
	}
}
