package com.talreza.kronos.socialproject;

/**
 * A project role (a row of the role table): code, name and kind.
 */
public class Role {

	String RoleCode;
	String RoleName;
	String Kind;

	public String getRoleCode() {
		return RoleCode;
	}
	public void setRoleCode(String roleCode) {
		RoleCode = roleCode;
	}
	public String getRoleName() {
		return RoleName;
	}
	public void setRoleName(String roleName) {
		RoleName = roleName;
	}
	public String getKind() {
		return Kind;
	}
	public void setKind(String kind) {
		Kind = kind;
	}
}
