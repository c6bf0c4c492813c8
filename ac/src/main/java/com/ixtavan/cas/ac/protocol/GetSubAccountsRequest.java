/*
 * Paged request, extending ListRequest, for the accounts beneath a super account, with filters on
 * the sub account and its role tag and flags for how far to search and what to return.
 */
package com.ixtavan.cas.ac.protocol;

/**
 * The super account is openRoleUid (0: every account), or accountId with roleId.
 * subAccountKey is an openRoleUid, account id or account name; subRoleTag an exact tag or a tag prefix.
 */
public class GetSubAccountsRequest extends ListRequest {

	private static final long serialVersionUID = -742686600982355997L;

	/**
	 * Boxed, so null (not sent) differs from 0, which the class comment gives its own meaning.
	 */
	private Integer openRoleUid;
	private Integer accountId;
	private Integer roleId;
	private String subAccountKey;
	private String subRoleTag;
	/**
	 * Defaults to 1 rather than Java's 0, so a request that never sets it still carries level 1.
	 */
	private int searchLevel = 1;
	/**
	 * Bean property names come from these accessors, so renaming the field and its accessors
	 * changes the name mappers read and write.
	 */
	private boolean returnAllOnSearhPath;
	private boolean returnRoles;
	/**
	 * Primitive int, 0 when not set.
	 */
	private int status;
	private boolean includeSelf;

	public Integer getOpenRoleUid() {
		return openRoleUid;
	}

	public void setOpenRoleUid(Integer openRoleUid) {
		this.openRoleUid = openRoleUid;
	}

	public Integer getAccountId() {
		return accountId;
	}

	public void setAccountId(Integer accountId) {
		this.accountId = accountId;
	}

	public Integer getRoleId() {
		return roleId;
	}

	public void setRoleId(Integer roleId) {
		this.roleId = roleId;
	}

	public String getSubAccountKey() {
		return subAccountKey;
	}

	public void setSubAccountKey(String subAccountKey) {
		this.subAccountKey = subAccountKey;
	}

	public String getSubRoleTag() {
		return subRoleTag;
	}

	public void setSubRoleTag(String subRoleTag) {
		this.subRoleTag = subRoleTag;
	}

	public int getSearchLevel() {
		return searchLevel;
	}

	public void setSearchLevel(int searchLevel) {
		this.searchLevel = searchLevel;
	}

	public boolean isReturnAllOnSearhPath() {
		return returnAllOnSearhPath;
	}

	public void setReturnAllOnSearhPath(boolean returnAllOnSearhPath) {
		this.returnAllOnSearhPath = returnAllOnSearhPath;
	}

	public boolean isReturnRoles() {
		return returnRoles;
	}

	public void setReturnRoles(boolean returnRoles) {
		this.returnRoles = returnRoles;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public boolean isIncludeSelf() {
		return includeSelf;
	}

	public void setIncludeSelf(boolean includeSelf) {
		this.includeSelf = includeSelf;
	}
}
