/*
 * Stores the Flow list as given by the setter and returns that same reference.
 */
package com.talreza.sp.clark.team;

import java.util.List;

public class TeamAutoFlowImpl implements TeamAutoFlow {
	List<Flow> flow;
	
	@Override
	public List<Flow> getFlow() {
		return flow;
	}
	
	@Override
	public void setFlow(List<Flow> flow) {
		this.flow = flow;
	}

}
