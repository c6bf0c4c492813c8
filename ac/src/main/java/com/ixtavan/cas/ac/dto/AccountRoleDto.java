/*
 * A flat, serializable row pairing one account, by id and name, with one role instance: the role
 * definition by id and tag, the instance's openRoleUid and nickname, and the openRoleUid of its
 * parent instance.
 */
package com.ixtavan.cas.ac.dto;

import java.io.Serializable;

/**
 * One role instance of an account in an app.
 */
public class AccountRoleDto implements Serializable {

	private static final long serialVersionUID = 1296774389446529080L;

	private int accountId;
	private String accountName;
	private int openRoleUid;
	private int roleId;
	private String roleTag;
	private String nickName;
	/**
	 * Primitive, so a value never set arrives as 0 rather than null, and readers cannot tell unset
	 * from a real 0.
	 */
	private int parentOpenRoleUid;

	public int getAccountId() {
		return accountId;
	}

	public void setAccountId(int accountId) {
		this.accountId = accountId;
	}

	public String getAccountName() {
		return accountName;
	}

	public void setAccountName(String accountName) {
		this.accountName = accountName;
	}

	public int getOpenRoleUid() {
		return openRoleUid;
	}

	public void setOpenRoleUid(int openRoleUid) {
		this.openRoleUid = openRoleUid;
	}

	public int getRoleId() {
		return roleId;
	}

	public void setRoleId(int roleId) {
		this.roleId = roleId;
	}

	public String getRoleTag() {
		return roleTag;
	}

	public void setRoleTag(String roleTag) {
		this.roleTag = roleTag;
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
}
