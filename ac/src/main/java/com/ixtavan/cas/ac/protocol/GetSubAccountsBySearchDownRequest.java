/*
 * Sub-account request with three optional filters that choose the search mode described below.
 */
package com.ixtavan.cas.ac.protocol;

public class GetSubAccountsBySearchDownRequest extends GetSubAccountsRequest {
	private static final long serialVersionUID = -8893812917765563521L;

	// 获取下级账户
	// 不填：取所有下级
	// 填subOpenRoleUid：按子角色序查找
	// 填subRoleId：按子角色查找
	// 填subAccountId：按子账号查找
	private Integer subOpenRoleUid;
	/**
	 * Integer rather than int, so an absent filter stays null and means "not filled". With int, an
	 * unset filter would be 0, which cannot be told apart from a real value.
	 */
	private Integer subAccountId;
	private Integer subRoleId;

	public Integer getSubAccountId() {
		return subAccountId;
	}

	public void setSubAccountId(Integer subAccountId) {
		this.subAccountId = subAccountId;
	}

	public Integer getSubRoleId() {
		return subRoleId;
	}

	public void setSubRoleId(Integer subRoleId) {
		this.subRoleId = subRoleId;
	}

	public Integer getSubOpenRoleUid() {
		return subOpenRoleUid;
	}

	public void setSubOpenRoleUid(Integer subOpenRoleUid) {
		this.subOpenRoleUid = subOpenRoleUid;
	}
}
