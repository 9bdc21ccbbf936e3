package com.talreza.kronos.socialproject;

import java.util.Set;

/**
 * A team member: the chat account, its name and its roles.
 */
public class Member {

	String Account;
	String MemberName;
	Set<Role> roles;

	public String getAccount() {
		return Account;
	}
	public void setAccount(String account) {
		Account = account;
	}
	public String getMemberName() {
		return MemberName;
	}
	public void setMemberName(String memberName) {
		MemberName = memberName;
	}
	public Set<Role> getRoles() {
		return roles;
	}
	public void setRoles(Set<Role> roles) {
		this.roles = roles;
	}
}
