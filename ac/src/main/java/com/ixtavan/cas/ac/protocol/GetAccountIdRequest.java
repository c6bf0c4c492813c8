/*
 * Request for account ids matched by role ids, by permission ids or by openRoleUids, on top of the
 * appId inherited from Request.
 */
package com.ixtavan.cas.ac.protocol;

import java.util.Set;

/**
 * Exactly one of the three sets is given.
 */
public class GetAccountIdRequest extends Request {

	private static final long serialVersionUID = -574762977065138967L;

	/**
	 * Sets, so an id given twice in a request is sent only once.
	 */
	private Set<Integer> roleIds;
	private Set<Integer> permissionIds;
	private Set<Integer> openRoleUids;

	public Set<Integer> getRoleIds() {
		return roleIds;
	}

	public void setRoleIds(Set<Integer> roleIds) {
		this.roleIds = roleIds;
	}

	public Set<Integer> getPermissionIds() {
		return permissionIds;
	}

	public void setPermissionIds(Set<Integer> permissionIds) {
		this.permissionIds = permissionIds;
	}

	public Set<Integer> getOpenRoleUids() {
		return openRoleUids;
	}

	public void setOpenRoleUids(Set<Integer> openRoleUids) {
		this.openRoleUids = openRoleUids;
	}
}
