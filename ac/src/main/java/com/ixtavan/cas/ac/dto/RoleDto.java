/*
 * Serializable description of one role an account holds, carrying both the role definition's
 * fields and this account's instance of it, plus links to the parent instance and the list of
 * permissions the role grants.
 */
package com.ixtavan.cas.ac.dto;

import java.io.Serializable;
import java.util.List;

/**
 * One role held by an account: id is the role definition, openRoleUid this account's instance of it.
 */
public class RoleDto implements Serializable {

	private static final long serialVersionUID = -3222265863115363585L;

	/**
	 * Shared by every holding of the same role, so two entries in one account's hasRoles can have
	 * equal ids, and a lookup by id returns the first.
	 */
	private int id;
	/**
	 * Unique to this holding, which is why CommonUtils.currentRoleInAccount matches on this field
	 * and not on id.
	 */
	private int openRoleUid;
	private Integer appId;
	private String name;
	private String nickName;
	private String tag;
	private int type;
	/**
	 * The three parent fields are primitives and read 0 when never set.
	 */
	private int parentAccountId;
	private int parentAccountRoleId;
	private int parentOpenRoleUid;
	private List<PermissionDto> hasPermissions;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getOpenRoleUid() {
		return openRoleUid;
	}

	public void setOpenRoleUid(int openRoleUid) {
		this.openRoleUid = openRoleUid;
	}

	public Integer getAppId() {
		return appId;
	}

	public void setAppId(Integer appId) {
		this.appId = appId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getParentAccountId() {
		return parentAccountId;
	}

	public void setParentAccountId(int parentAccountId) {
		this.parentAccountId = parentAccountId;
	}

	public int getParentAccountRoleId() {
		return parentAccountRoleId;
	}

	public void setParentAccountRoleId(int parentAccountRoleId) {
		this.parentAccountRoleId = parentAccountRoleId;
	}

	public int getParentOpenRoleUid() {
		return parentOpenRoleUid;
	}

	public void setParentOpenRoleUid(int parentOpenRoleUid) {
		this.parentOpenRoleUid = parentOpenRoleUid;
	}

	public List<PermissionDto> getHasPermissions() {
		return hasPermissions;
	}

	public void setHasPermissions(List<PermissionDto> hasPermissions) {
		this.hasPermissions = hasPermissions;
	}
}
