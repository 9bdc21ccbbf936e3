/*
 * Interior tree node that records the attribute it splits on and keeps its outgoing branches in
 * insertion order.
 */
package com.talreza.dpa.dt3;

import java.util.LinkedHashSet;

public class Root extends Node
{

	/**
	 * Branch does not override equals or hashCode, so the set compares by identity, and two
	 * branches with the same value are both kept.
	 */
	private LinkedHashSet<Branch<Integer, Node>> _branches;

	private Attribute _attribute;


	public Root()
	{
		_branches = new LinkedHashSet<Branch<Integer, Node>>();
	}


	@Override
	public void setAttribute(Attribute attribute)
	{
		_attribute = attribute;
	}


	@Override
	public void addBranch(double value, Node node)
	{
		Branch branch = new Branch<>(value, node);
		_branches.add(branch);
	}
}
