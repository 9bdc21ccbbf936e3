/*
 * Declares one void intake method for each domain type: activity, team, member and project
 * management. Each takes the object to gather and returns nothing, so the results can only land in
 * the implementation's state.
 */
package com.talreza.kronos.socialproject.engine;

import com.talreza.kronos.socialproject.Activity;
import com.talreza.kronos.socialproject.Member;
import com.talreza.kronos.socialproject.ProjectManagement;
import com.talreza.kronos.socialproject.Team;

public interface GatheringEngine extends Engine {

	void gatherActivity(Activity activity);

	void gatherTeam(Team team);

	void gatherMember(Member member);

	void gatherProjectManagement(ProjectManagement projectManagement);

}
