/*
 * Request carrying a prefix string plus Request's appId, and no other criteria.
 */
package com.ixtavan.cas.ac.protocol.v2;

import com.ixtavan.cas.ac.protocol.Request;

public class GetPermissionRequest extends Request {

	private static final long serialVersionUID = 1815984871252302570L;

	private String prefix;

	public String getPrefix() {
		return prefix;
	}

	public void setPrefix(String prefix) {
		this.prefix = prefix;
	}
}
