/*
 * Serializable description of one application an account may enter, as listed in
 * AccountDto.allowedApps, with plain accessors and no logic.
 */
package com.ixtavan.cas.ac.dto;

import java.io.Serializable;

public class AppDto implements Serializable {

	private static final long serialVersionUID = 540310019488119494L;

	/**
	 * Primitive int, so an app never given an id reads 0.
	 */
	private int id;
	private String name;
	private String domain;
	private String description;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDomain() {
		return domain;
	}

	public void setDomain(String domain) {
		this.domain = domain;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
