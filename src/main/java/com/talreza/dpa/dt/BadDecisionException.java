/*
 * A checked exception type that adds no state or behaviour to Exception.
 */
package com.talreza.dpa.dt;

public class BadDecisionException extends Exception
{

}
