/*
 * An Easy Rules rule that runs its Then action when its When condition holds for the current
 * entity, and that also holds a name-keyed map of other context rules it can dispatch to. Each
 * instance builds its own rules engine and registers itself with it. Firing that engine calls
 * checkWhen, which evaluates the When against the entity, and on true calls doAction, which hands
 * the target handler to the Then and runs it on the entity. The entity must therefore be set
 * before executeRule() is called. executeRule(name) delegates to the named child's own engine.
 */
package com.talreza.sp.clark.impl;

import com.talreza.sp.clark.ContextRule;
import com.talreza.sp.clark.IAction;
import com.talreza.sp.clark.Then;
import com.talreza.sp.clark.When;
import com.talreza.sp.clark.util.LoggerUtil;

import java.util.Map;

import org.easyrules.annotation.Action;
import org.easyrules.annotation.Condition;
import org.easyrules.annotation.Rule;
import org.easyrules.api.RulesEngine;
import org.easyrules.core.RulesEngineBuilder;

@Rule(name = "Context Rule", description = "SocialProject Rule Context")
public class ContextRuleImpl implements ContextRule
{
	When when;
	Then then;
	/**
	 * Not created here, so put, get and remove need setContextRule first or they throw
	 * NullPointerException.
	 */
	Map<String, ContextRule> contextRule;
	
	/**
	 * Built per instance in the constructor, and rebuilt in clone so copies do not share it.
	 */
	RulesEngine rulesEngine = null;
	
	String targetHandler;
	
	Map<String, Object> entity;
	
	public ContextRuleImpl()
	{
		rulesEngine = RulesEngineBuilder.aNewRulesEngine().build();
		// Registering this instance binds the @Condition and @Action methods to this object's own
		// fields.
		rulesEngine.registerRule(this);
	}
	
	@Override
	public String getTargetHandler()
	{	return targetHandler;	}

	@Override
	public void setTargetHandler(String targetHandler)
	{	this.targetHandler = targetHandler;	}

	@Override
	public When getWhen()
	{	return when;	}

	@Override
	public void setWhen( When when )
	{	this.when = when;	}

	@Override
	public Then getThen()
	{	return then;	}

	@Override
	public void setThen( Then then )
	{	this.then = then;	}

	@Override
	public Map<String, ContextRule> getContextRule()
	{	return contextRule;	}
	
	@Override
	public void setContextRule( Map<String, ContextRule> contextRule )
	{	this.contextRule = contextRule;	}
	
	@Override
	public void put( String name, ContextRule rule )
	{
		this.contextRule.put(name, rule);
	}
	
	@Override
	public ContextRule get( String name )
	{		
		return contextRule.get(name);
	}

	@Override
	public void remove( String name )
	{
		contextRule.remove(name);
	}
	
	@Override
	public IAction executeRule( String name ) 
	{
		// An unknown name makes get return null, and the call then throws NullPointerException.
		return get(name).executeRule();
	}
	
	@Override
	public IAction executeRule() 
	{
		// Whatever the action does happens through the Then; this method returns null in every
		// case.
		rulesEngine.fireRules();
		return null;
	}

	@Condition
	public boolean checkWhen()
	{
		LoggerUtil.log("[" + getWhen().getLogic() + "]" );
		return getWhen().evaluate(getEntity()); 
	}

	@Action
	public void doAction() throws Exception
	{
		LoggerUtil.log("OK = [" + getWhen().getLogic() + "]" );
		LoggerUtil.log("TargetHandler = [" + getTargetHandler() + "]" );
		// The handler is pushed onto the Then before every run, so the Then uses this rule's
		// target even if it is shared.
		getThen().setTargetHandler(getTargetHandler());
		getThen().doAction( getEntity() );
	}
	
	public RulesEngine getRulesEngine()
	{	return rulesEngine;	}

	public void setRulesEngine( RulesEngine rulesEngine )
	{	this.rulesEngine = rulesEngine;	}

	@Override
	public ContextRule clone() throws CloneNotSupportedException
	{
		// super.clone copies fields shallowly, so the copy shares when, then, entity and the
		// contextRule map with the original.
		ContextRuleImpl copy = (ContextRuleImpl) super.clone();
		// Without a new engine, the copy's field would still point at the original's engine, which
		// fires the original rule.
		copy.rulesEngine = RulesEngineBuilder.aNewRulesEngine().build();
		copy.rulesEngine.registerRule(copy);
		return copy;
	}

	@Override
	public Map<String, Object> getEntity()
	{	return entity;	}

	@Override
	public void setEntity( Map<String, Object> entity )
	{	this.entity = entity;	}
}
