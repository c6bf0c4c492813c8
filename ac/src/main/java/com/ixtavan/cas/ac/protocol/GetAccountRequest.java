/*
 * Request for one account, keyed by name or by id, on top of Request's appId.
 */
package com.ixtavan.cas.ac.protocol;

/**
 * By accountName (status 0 valid accounts only, 2 all) or by accountId.
 */
public class GetAccountRequest extends Request {

	private static final long serialVersionUID = 4555147944590854412L;

	private String accountName;
	/**
	 * Boxed, so an absent id is null; status is a primitive and defaults to 0, the valid-only
	 * case.
	 */
	private Integer accountId;
	private int status;

	public String getAccountName() {
		return accountName;
	}

	public void setAccountName(String accountName) {
		this.accountName = accountName;
	}

	public Integer getAccountId() {
		return accountId;
	}

	public void setAccountId(Integer accountId) {
		this.accountId = accountId;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}
}
