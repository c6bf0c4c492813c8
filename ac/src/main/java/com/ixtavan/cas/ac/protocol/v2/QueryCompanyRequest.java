/*
 * Request carrying a company string next to the appId inherited from Request.
 */
package com.ixtavan.cas.ac.protocol.v2;

import com.ixtavan.cas.ac.protocol.Request;

public class QueryCompanyRequest extends Request {

	private static final long serialVersionUID = -3622479341407209525L;

	private String company;

	public String getCompany() {
		return company;
	}

	public void setCompany(String company) {
		this.company = company;
	}
}
