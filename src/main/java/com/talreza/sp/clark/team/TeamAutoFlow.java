/*
 * Holds an ordered list of Flow steps through a getter and setter.
 */
package com.talreza.sp.clark.team;

import java.util.List;

public interface TeamAutoFlow {
	public List<Flow> getFlow();
	
	public void setFlow(List<Flow> flow);
}
