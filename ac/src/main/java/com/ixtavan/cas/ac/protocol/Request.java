/*
 * Base request type holding the app id, a primitive that reads 0 when a caller never sets it.
 */
package com.ixtavan.cas.ac.protocol;

import java.io.Serializable;

public class Request implements Serializable {

	private static final long serialVersionUID = -1415264670042737670L;

	private int appId;

	public int getAppId() {
		return appId;
	}

	public void setAppId(int appId) {
		this.appId = appId;
	}
}
