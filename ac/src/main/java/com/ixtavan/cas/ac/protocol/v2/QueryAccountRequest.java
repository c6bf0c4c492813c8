/*
 * Request naming one account by its name text, with the appId inherited from Request.
 */
package com.ixtavan.cas.ac.protocol.v2;

import com.ixtavan.cas.ac.protocol.Request;

public class QueryAccountRequest extends Request {

	private static final long serialVersionUID = 3699471071520892582L;

	private String accountName;

	public String getAccountName() {
		return accountName;
	}

	public void setAccountName(String accountName) {
		this.accountName = accountName;
	}
}
