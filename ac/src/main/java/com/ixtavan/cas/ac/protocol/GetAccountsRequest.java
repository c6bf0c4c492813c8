/*
 * Request for several accounts, by openRoleUids or by account ids, with the app id from Request.
 */
package com.ixtavan.cas.ac.protocol;

import java.util.List;

public class GetAccountsRequest extends Request {

	private static final long serialVersionUID = 1309469434699714408L;

	private List<Integer> openRoleUids;
	private List<Integer> accountIds;
	/**
	 * A primitive boolean that stays false unless set; either list may be null when a caller fills
	 * only the other.
	 */
	private boolean returnDeletedRoles;

	public List<Integer> getOpenRoleUids() {
		return openRoleUids;
	}

	public void setOpenRoleUids(List<Integer> openRoleUids) {
		this.openRoleUids = openRoleUids;
	}

	public List<Integer> getAccountIds() {
		return accountIds;
	}

	public void setAccountIds(List<Integer> accountIds) {
		this.accountIds = accountIds;
	}

	public boolean isReturnDeletedRoles() {
		return returnDeletedRoles;
	}

	public void setReturnDeletedRoles(boolean returnDeletedRoles) {
		this.returnDeletedRoles = returnDeletedRoles;
	}
}
