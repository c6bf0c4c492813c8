/*
 * A serializable account record passed between the account service and its clients: profile
 * fields, the roles held, the one role in use and the reachable apps. Every field is read and
 * written through plain accessors, and clone gives a copy whose scalar fields can then change
 * without touching the original.
 */
package com.ixtavan.cas.ac.dto;

import java.io.Serializable;
import java.util.List;

/**
 * An account with its roles, the role it currently acts in and the apps it may enter.
 */
public class AccountDto implements Serializable, Cloneable {

	private static final long serialVersionUID = -2496546532315205015L;

	/**
	 * Primitive int, so an account whose id was never set reads as 0.
	 */
	private int id;
	private String name;
	private String displayName;
	private String mobile;
	private int type;
	private String department;
	private String company;
	private String manager;
	/**
	 * Boxed, unlike id, so an account without a manager can carry null here alongside the manager
	 * string.
	 */
	private Integer managerId;
	private String title;
	private String avatar;
	/**
	 * CommonUtils looks roles up in this list by tag, id or openRoleUid, returns the first match,
	 * and returns null when the list was never set.
	 */
	private List<RoleDto> hasRoles;
	private RoleDto currentRole;
	private List<AppDto> allowedApps;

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

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getDepartment() {
		return department;
	}

	public void setDepartment(String department) {
		this.department = department;
	}

	public String getCompany() {
		return company;
	}

	public void setCompany(String company) {
		this.company = company;
	}

	public String getManager() {
		return manager;
	}

	public void setManager(String manager) {
		this.manager = manager;
	}

	public Integer getManagerId() {
		return managerId;
	}

	public void setManagerId(Integer managerId) {
		this.managerId = managerId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public List<RoleDto> getHasRoles() {
		return hasRoles;
	}

	public void setHasRoles(List<RoleDto> hasRoles) {
		this.hasRoles = hasRoles;
	}

	public RoleDto getCurrentRole() {
		return currentRole;
	}

	public void setCurrentRole(RoleDto currentRole) {
		this.currentRole = currentRole;
	}

	public List<AppDto> getAllowedApps() {
		return allowedApps;
	}

	public void setAllowedApps(List<AppDto> allowedApps) {
		this.allowedApps = allowedApps;
	}

	/**
	 * Shallow copy: the role and app lists are shared with the original.
	 */
	@Override
	public AccountDto clone() {
		try {
			return (AccountDto) super.clone();
		} catch (CloneNotSupportedException e) {
			// super.clone cannot throw here because the class implements Cloneable, so the checked
			// exception is rewrapped unchecked and callers need no try block.
			throw new IllegalStateException(e);
		}
	}
}
