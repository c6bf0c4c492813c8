/*
 * Serializable pair of department strings, department and showDepartment. It has a no-argument
 * constructor plus setters for frameworks that create an object empty and then fill it, and a
 * two-argument constructor for direct use.
 */
package com.ixtavan.cas.ac.dto;

import java.io.Serializable;

public class DepartmentDto implements Serializable {

	private static final long serialVersionUID = 3284424661468275914L;

	private String department;

	private String showDepartment;

	public String getDepartment() {
		return department;
	}

	public void setDepartment(String department) {
		this.department = department;
	}
	
	public String getShowDepartment() {
		return showDepartment;
	}

	public void setShowDepartment(String showDepartment) {
		this.showDepartment = showDepartment;
	}

	public DepartmentDto() {
		super();
	}

	public DepartmentDto(String department, String showDepartment) {
		super();
		this.department = department;
		this.showDepartment = showDepartment;
	}
}
