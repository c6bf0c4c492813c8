/*
 * Carries a role change: the parent and target openRoleUids, an optional new nickname, and lists
 * of permission strings to add to or remove from the target. It also carries optional inherited
 * credentials.
 */
package com.ixtavan.cas.ac.protocol;

import java.util.List;

public class ModRoleRequest extends NeedValidCrendentialsRequest {
	private static final long serialVersionUID = 5630112722682979271L;
	/**
	 * Protected, unlike the other fields, so subclasses can read it directly. As an int it
	 * defaults to 0 when omitted.
	 */
	protected int parentOpenRoleUid;
	private int openRoleUid;  //本次修改的目标角色
	private String nickName;
	/**
	 * Plain lists because one role is changed, whereas AddRolesRequest keys its permission lists
	 * by a String.
	 */
	private List<String> exAddPermissions;
	private List<String> exRemovedPermissions;

	public int getOpenRoleUid() {
		return openRoleUid;
	}
	public void setOpenRoleUid(int openRoleUid) {
		this.openRoleUid = openRoleUid;
	}
	public String getNickName() {
		return nickName;
	}
	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public int getParentOpenRoleUid() {
        return parentOpenRoleUid;
    }
    public void setParentOpenRoleUid(int parentOpenRoleUid) {
        this.parentOpenRoleUid = parentOpenRoleUid;
    }
    public List<String> getExAddPermissions() {
        return exAddPermissions;
    }
    public void setExAddPermissions(List<String> exAddPermissions) {
        this.exAddPermissions = exAddPermissions;
    }
    public List<String> getExRemovedPermissions() {
        return exRemovedPermissions;
    }
    public void setExRemovedPermissions(List<String> exRemovedPermissions) {
        this.exRemovedPermissions = exRemovedPermissions;
    }
}
