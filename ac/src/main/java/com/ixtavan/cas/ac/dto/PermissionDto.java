/*
 * Serializable permission entry, held in RoleDto.hasPermissions, identified by an int id and a
 * tag, with a name for display.
 */
package com.ixtavan.cas.ac.dto;

import java.io.Serializable;

public class PermissionDto implements Serializable {

	private static final long serialVersionUID = 4518722309151547344L;

	private int id;
	/**
	 * Boxed, so a permission may carry no app id at all.
	 */
	private Integer appId;
	private String tag;
	private String name;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public Integer getAppId() {
		return appId;
	}

	public void setAppId(Integer appId) {
		this.appId = appId;
	}

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
