/*
 * Request for one role by its tag, scoped by Request's appId.
 */
package com.ixtavan.cas.ac.protocol;

public class GetRoleRequest extends Request {

	private static final long serialVersionUID = 323274237834881454L;

	private String roleTag;

	public String getRoleTag() {
		return roleTag;
	}

	public void setRoleTag(String roleTag) {
		this.roleTag = roleTag;
	}
}
