/*
 * Declares one compilable rule script: compile turns it into a javax.script CompiledScript, and
 * the script holds its source text and the ScriptEngine beside it. It also carries a DBCP data
 * source, nine SQLMapperImpl slots (false, true, root, current, script, function, vars, true child
 * and false child), a client id and secret key, and a flow type. Two more getters return function
 * text and before/after text and may throw.
 */
package com.talreza.kronos.rule;

import com.talreza.kronos.business.impl.SQLMapperImpl;

import javax.script.CompiledScript;
import javax.script.ScriptEngine;

import org.apache.commons.dbcp2.BasicDataSource;

/**
 * desc 발화기 컴파일 처리
 * 
 */
public interface DunaRuleScript {

	/**
	 * Declared to throw Exception, so script errors reach the caller rather than being wrapped.
	 */
	public CompiledScript compile() throws Exception;
	
	public String getOriginalScript();
	public void setOriginalScript( String originalScript );
	
	public ScriptEngine getScriptEngine();
	public void setScriptEngine( ScriptEngine scriptEngine );
	
	public BasicDataSource getDataSource();
	public void setDataSource( BasicDataSource dataSource );
	
	public void setFalseSQL( SQLMapperImpl falseSQL );
	public void setTrueSQL( SQLMapperImpl trueSQL );
	public void setRootSQL( SQLMapperImpl rootSQL );
	public void setCurrentSQL( SQLMapperImpl currentSQL );
	public void setScriptSQL( SQLMapperImpl scriptSQL );
	public void setFunctionSQL( SQLMapperImpl functionSQL );
	public void setVarsSQL( SQLMapperImpl varsSQL );
	public void setTrueChildSQL( SQLMapperImpl trueChildSQL );
	public void setFalseChildSQL( SQLMapperImpl falseChildSQL );
	
	/**
	 * Each getter returns the mapper set through the matching setter above; no default is given by
	 * this contract.
	 */
	public SQLMapperImpl getFalseSQL();
	public SQLMapperImpl getCurrentSQL();
	public SQLMapperImpl getTrueSQL();
	public SQLMapperImpl getFunctionSQL();
	public SQLMapperImpl getScriptSQL();
	public SQLMapperImpl getRootSQL();
	public SQLMapperImpl getVarsSQL();
	public SQLMapperImpl getTrueChildSQL();
	public SQLMapperImpl getFalseChildSQL();
	
	public String getClientId();
	public String getSecretKey();
	public void setClientId( String clientId );
	public void setSecretKey( String secretKey );
	
	public String getFunctionScript() throws Exception;
	public String getBeforeAfterScript() throws Exception;
	
	/**
	 * Holds one of the three selection modes of the enum below.
	 */
	public RULE_FLOW_TYPE getRuleFlowType();
	public void setRuleFlowType( RULE_FLOW_TYPE ruleFlowType );
	
	
	/**
	 * 룰 실행 흐름 타입
	 */
	public enum RULE_FLOW_TYPE{
		// 룰 중 첫번째만
		FIRST_SELECT,
		// 룰 중 마지막 것만
		LAST_SELECT,
		// 룰 모두
		ALL_SELECT
	};	
	
}
