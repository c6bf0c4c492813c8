/*
 * Request carrying a department string next to the appId inherited from Request.
 */
package com.ixtavan.cas.ac.protocol.v2;

import com.ixtavan.cas.ac.protocol.Request;

public class QueryDepartmentRequest extends Request {

	private static final long serialVersionUID = -1986318812429788590L;

	private String department;

	public String getDepartment() {
		return department;
	}

	public void setDepartment(String department) {
		this.department = department;
	}
}
