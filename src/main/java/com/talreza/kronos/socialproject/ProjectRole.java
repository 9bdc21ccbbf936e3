/*
 * Links an account to a set of roles within one project run, keyed by PMCode and a role code. Each
 * field is a plain get/set pair.
 */
package com.talreza.kronos.socialproject;

import java.util.Set;

public class ProjectRole {

	String PMCode;
	String ProjectRoleCode;
	String Account;
	
	Set<Role> roles;

	public String getPMCode() {
		return PMCode;
	}

	public void setPMCode(String pMCode) {
		PMCode = pMCode;
	}

	public String getProjectRoleCode() {
		return ProjectRoleCode;
	}

	public void setProjectRoleCode(String projectRoleCode) {
		ProjectRoleCode = projectRoleCode;
	}

	public String getAccount() {
		return Account;
	}

	public void setAccount(String account) {
		Account = account;
	}

	public Set<Role> getRoles() {
		return roles;
	}

	public void setRoles(Set<Role> roles) {
		this.roles = roles;
	}
	
	
	
}
