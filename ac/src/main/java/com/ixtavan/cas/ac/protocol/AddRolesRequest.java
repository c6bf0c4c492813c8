/*
 * Carries an add-roles call. The parent is identified by account id, account role id and
 * openRoleUid. The request lists the accounts, by name, that receive roles and the role tags to
 * add, with optional per-role nicknames, manage ranges and extra permission tags to add or remove.
 * It inherits optional credentials from NeedValidCrendentialsRequest, so needValid is true only
 * when credentials are set.
 */
package com.ixtavan.cas.ac.protocol;

import java.util.List;
import java.util.Map;

public class AddRolesRequest extends NeedValidCrendentialsRequest {

	private static final long serialVersionUID = 6582806324619270069L;

	/**
	 * These are primitive ints, so a JSON payload that omits a parent field leaves it at 0 rather
	 * than null.
	 */
	protected int parentAccountId;
	protected int parentAccountRoleId;
	protected int parentOpenRoleUid;
	
	/**
	 * Boxed Integer, so an absent authorizing role stays null and can be told apart from 0.
	 */
	protected Integer authorizeOpenRoleUid; // Nullable，被授权角色
	protected List<String> accountNames;  //账号列表
	protected List<String> roleTags;
	protected Map<String,String> roleNickNames; //要添加角色的名字，可选，key为角色的tag

	protected Map<String,List<Integer>> manageMaps; //管辖范围，二级部门ID列表

	/**
	 * Both permission maps map a String key to lists of permission tags, one for tags to add and
	 * one for tags to remove. Either map is null when it is not sent.
	 */
	protected Map<String,List<String>> exAddPermissionTags;
	protected Map<String,List<String>> exRemovedPermissionTags;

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
	public List<String> getAccountNames() {
		return accountNames;
	}
	public void setAccountNames(List<String> accountNames) {
		this.accountNames = accountNames;
	}
	public List<String> getRoleTags() {
		return roleTags;
	}
	public void setRoleTags(List<String> roleTags) {
		this.roleTags = roleTags;
	}
	public Map<String, String> getRoleNickNames() {
		return roleNickNames;
	}
	public void setRoleNickNames(Map<String, String> roleNickNames) {
		this.roleNickNames = roleNickNames;
	}
	public Map<String, List<String>> getExAddPermissionTags() {
		return exAddPermissionTags;
	}
	public void setExAddPermissionTags(Map<String, List<String>> exAddPermissionTags) {
		this.exAddPermissionTags = exAddPermissionTags;
	}
	public Map<String, List<String>> getExRemovedPermissionTags() {
		return exRemovedPermissionTags;
	}
	public void setExRemovedPermissionTags(Map<String, List<String>> exRemovedPermissionTags) {
		this.exRemovedPermissionTags = exRemovedPermissionTags;
	}
	public int getParentOpenRoleUid() {
		return parentOpenRoleUid;
	}
	public void setParentOpenRoleUid(int parentOpenRoleUid) {
		this.parentOpenRoleUid = parentOpenRoleUid;
	}
	public Map<String, List<Integer>> getManageMaps() {
		return manageMaps;
	}
	public void setManageMaps(Map<String, List<Integer>> manageMaps) {
		this.manageMaps = manageMaps;
	}
	public Integer getAuthorizeOpenRoleUid() {
		return authorizeOpenRoleUid;
	}
	public void setAuthorizeOpenRoleUid(Integer authorizeOpenRoleUid) {
		this.authorizeOpenRoleUid = authorizeOpenRoleUid;
	}
}
