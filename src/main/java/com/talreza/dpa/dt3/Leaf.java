/*
 * Terminal tree node: it expects no attribute, which is asserted only when assertions are enabled,
 * and it ignores added branches.
 */
package com.talreza.dpa.dt3;

public class Leaf extends Node
{

	@Override
	public void setAttribute(Attribute bestAttribute)
	{
		assert bestAttribute == null;
	}


	@Override
	public void addBranch(double value, Node leaf)
	{

	}
}
