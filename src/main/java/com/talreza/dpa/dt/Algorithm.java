/*
 * Contract for choosing the next Attribute from a record and the set of attributes still
 * remaining.
 */
package com.talreza.dpa.dt;

import java.util.Map;
import java.util.Set;

public interface Algorithm {

	public Attribute nextAttribute(Map<String,String> record, Set<String> remainingAttributes);

}
