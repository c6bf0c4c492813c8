/*
 * Serializable request naming role instances to remove, either directly by openRoleUid or as role
 * tags per account name, together with the parent account, parent role and parent instance they
 * sit under. It also carries two maps of integer lists, one keyed by role tag and one by
 * openRoleUid. Only accessors are defined, and nothing here checks which of the two ways is
 * filled.
 */
package com.ixtavan.cas.ac.protocol;

import java.util.List;
import java.util.Map;

/**
 * Deletes either the roles given by openRoleUids, or the roleTags of each account in accountNames under the parent.
 */
public class DeleteRolesRequest extends NeedValidCrendentialsRequest {

	private static final long serialVersionUID = -4160317099958739584L;

	/**
	 * Primitive ints, so a parent that is not sent arrives as 0, not null.
	 */
	private int parentAccountId;
	private int parentAccountRoleId;
	private int parentOpenRoleUid;
	/**
	 * accountNames and roleTags are separate lists; every named account is paired with every tag,
	 * not matched position by position.
	 */
	private List<String> accountNames;
	private List<String> roleTags;
	private List<Integer> openRoleUids;
	/**
	 * Keyed by role tag with a list of integers per key; the map below uses openRoleUid as its key
	 * instead.
	 */
	private Map<String, List<Integer>> manageMapsByRoleTag;
	private Map<Integer, List<Integer>> manageMapsByOpenRoleUid;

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

	public List<Integer> getOpenRoleUids() {
		return openRoleUids;
	}

	public void setOpenRoleUids(List<Integer> openRoleUids) {
		this.openRoleUids = openRoleUids;
	}

	public Map<String, List<Integer>> getManageMapsByRoleTag() {
		return manageMapsByRoleTag;
	}

	public void setManageMapsByRoleTag(Map<String, List<Integer>> manageMapsByRoleTag) {
		this.manageMapsByRoleTag = manageMapsByRoleTag;
	}

	public Map<Integer, List<Integer>> getManageMapsByOpenRoleUid() {
		return manageMapsByOpenRoleUid;
	}

	public void setManageMapsByOpenRoleUid(Map<Integer, List<Integer>> manageMapsByOpenRoleUid) {
		this.manageMapsByOpenRoleUid = manageMapsByOpenRoleUid;
	}
}
