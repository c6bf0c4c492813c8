/*
 * Request naming a company as plain text alongside Request's appId; it carries nothing else.
 */
package com.ixtavan.cas.ac.protocol.v2;

import com.ixtavan.cas.ac.protocol.Request;

public class GetManagersByCompany extends Request {

	private static final long serialVersionUID = 131442668743989205L;

	private String company;

	public String getCompany() {
		return company;
	}

	public void setCompany(String company) {
		this.company = company;
	}
}
