/*
 * Answer carrying a single RoleDto alongside Response's status and errors.
 */
package com.ixtavan.cas.ac.protocol;

import com.ixtavan.cas.ac.dto.RoleDto;

public class GetRoleResponse extends Response {

	private static final long serialVersionUID = -3643069130716373341L;

	private RoleDto role;

	public RoleDto getRole() {
		return role;
	}

	public void setRole(RoleDto role) {
		this.role = role;
	}
}
