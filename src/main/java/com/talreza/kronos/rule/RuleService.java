/*
 * Declares the rule service handed out per component and intent: it carries a DBCP data source, a
 * client id and secret key, four intent maps from string to list of strings, the original and
 * compiled script, and function script text. Its two fire overloads mirror those of
 * DunaRuleEngine, returning a list of result maps.
 */
package com.talreza.kronos.rule;

import java.util.List;
import java.util.Map;

import javax.script.CompiledScript;

import org.apache.commons.dbcp2.BasicDataSource;

/**
 * desc 발화기 실행 처리 script 처리
 * 
 */

public interface RuleService {
	
	public void setDataSource( BasicDataSource dataSource );
	public BasicDataSource getDataSource();

	public String getClientId();
	public void setClientId( String clientId );

	public String getSecretKey();
	public void setSecretKey( String secretKey );
	
	public Map<String, List<String>> getIntent();
	public void setIntent( Map<String, List<String>> intent );
	
	public Map<String, List<String>> getIntentSlot();
	public void setIntentSlot( Map<String, List<String>> intentSlot );

	public Map<String, List<String>> getIntentQuestion();
	public void setIntentQuestion( Map<String, List<String>> intentQuestion );
		
	public Map<String, List<String>> getIntentAnswer();
	public void setIntentAnswer( Map<String, List<String>> intentAnswer );	
	
	/**
	 * The source text and the CompiledScript are set separately, so this contract does not keep
	 * them in step.
	 */
	public void setOriginalScript( String originalScript );
	public CompiledScript getScript();
	public void setScript( CompiledScript script );

	public String getOriginalScript();
	
	/**
	 * The parameter spelling differs from the getter's name; callers match by method name only.
	 */
	public void setFunctionScript( String funtionScript );
	public String getFunctionScript();
	
	public List<Map<String, Object>> fire(String component, String intentName, Map<String, Object> params) throws Exception;	
	public List<Map<String, Object>> fire(String component, String intentName, String vendor, Map<String, Object> params) throws Exception;
	
}
