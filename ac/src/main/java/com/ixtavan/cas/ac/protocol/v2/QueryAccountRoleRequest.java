/*
 * Request keyed by an int account id, 0 when unset, with the appId inherited from Request.
 */
package com.ixtavan.cas.ac.protocol.v2;

import com.ixtavan.cas.ac.protocol.Request;

public class QueryAccountRoleRequest extends Request {

	private static final long serialVersionUID = -4448293261038835926L;

	private int accountId;

	public int getAccountId() {
		return accountId;
	}

	public void setAccountId(int accountId) {
		this.accountId = accountId;
	}
}
