package com.talreza.dpa.dt;

/**
 * Checked exception whose constructor takes an attribute name and a decision value.
 */
public class UnknownDecisionException extends Exception
{

	public UnknownDecisionException(String attribute, String decision)
	{
	}

}
