/*
 * Serializable pair of a company value and the text to show for it, built either empty and filled
 * by setters or in one step with both fields.
 */
package com.ixtavan.cas.ac.dto;

import java.io.Serializable;

/**
 * Holds a company value together with its display text.
 */
public class CompanyDto implements Serializable {

	private static final long serialVersionUID = -1911254538598034386L;

	private String company;
	private String showCompany;

	public String getCompany() {
		return company;
	}

	public void setCompany(String company) {
		this.company = company;
	}

	public String getShowCompany() {
		return showCompany;
	}

	public void setShowCompany(String showCompany) {
		this.showCompany = showCompany;
	}

	/**
	 * The no-argument form lets bean-style mappers create the object empty and then fill it
	 * through the setters.
	 */
	public CompanyDto() {
		super();
	}

	public CompanyDto(String company, String showCompany) {
		super();
		this.company = company;
		this.showCompany = showCompany;
	}
}
