/*
 * Stand-in for the maker's account server, which can't be had here: the in-memory data model,
 * loaded from stub-data.json on the class path at every start. Changes last until restart.
 */
package com.ixtavan.cas.stub;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

@JsonIgnoreProperties({"_comment"})
public class StubData {

	public int nextOpenRoleUid = 1000;
	public List<App> apps = new ArrayList<>();
	public List<Permission> permissions = new ArrayList<>();
	public List<RoleDef> roles = new ArrayList<>();
	public List<Account> accounts = new ArrayList<>();
	public List<RoleInstance> roleInstances = new ArrayList<>();
	public List<ManageMap> manageMaps = new ArrayList<>();
	public List<MailGroup> mailGroups = new ArrayList<>();

	public static class App {
		public int id;
		public String name, domain, description;
	}

	public static class Permission {
		public int id, appId;
		public String tag, name;
	}

	/** A role definition; type is a BizConf.RoleType value. */
	public static class RoleDef {
		public int id, appId, type, parentRoleId;
		public String tag, name;
		public List<Integer> permissionIds = new ArrayList<>();
	}

	/** status: BizConf.STATUS_VALID (0) or STATUS_INVALID (1). */
	public static class Account {
		public int id, status;
		public String name, password, displayName, mobile, department, company, manager, title, avatar;
		public Integer managerId;
		public List<Integer> appIds = new ArrayList<>();
	}

	/** One account's instance of a role definition, known to clients by its openRoleUid. */
	public static class RoleInstance {
		public int openRoleUid, accountId, roleId, parentOpenRoleUid;
		public String nickName;
		public List<String> extraAdded = new ArrayList<>(), extraRemoved = new ArrayList<>();
		public boolean deleted;
	}

	/** authorizer, manager and target are openRoleUids; createtime is in ms. */
	public static class ManageMap {
		public int authorizer, manager, target;
		public long createtime;
	}

	public static class MailGroup {
		public long id;
		public String name, mail;
		public List<Integer> memberIds = new ArrayList<>();
	}

	public static StubData load() {
		try (InputStream in = StubData.class.getResourceAsStream("/stub-data.json")) {
			if (in == null) {
				throw new IllegalStateException("stub-data.json is not on the class path");
			}
			return new ObjectMapper().readValue(in, StubData.class);
		} catch (IOException e) {
			throw new IllegalStateException("cannot read stub-data.json", e);
		}
	}

	public App app(int id) {
		for (App a : apps) {
			if (a.id == id) return a;
		}
		return null;
	}

	public Permission permission(String tag) {
		for (Permission p : permissions) {
			if (p.tag.equals(tag)) return p;
		}
		return null;
	}

	public RoleDef role(int id) {
		for (RoleDef r : roles) {
			if (r.id == id) return r;
		}
		return null;
	}

	/** appId 0 matches any app. */
	public RoleDef role(String tag, int appId) {
		for (RoleDef r : roles) {
			if (r.tag.equals(tag) && (appId == 0 || r.appId == appId)) return r;
		}
		return null;
	}

	public Account account(int id) {
		for (Account a : accounts) {
			if (a.id == id) return a;
		}
		return null;
	}

	public Account account(String name) {
		for (Account a : accounts) {
			if (a.name.equals(name)) return a;
		}
		return null;
	}

	/** Live or deleted. */
	public RoleInstance instance(int openRoleUid) {
		for (RoleInstance i : roleInstances) {
			if (i.openRoleUid == openRoleUid) return i;
		}
		return null;
	}

	/** The account's first live instance of that role definition. */
	public RoleInstance liveInstance(int accountId, int roleId) {
		for (RoleInstance i : roleInstances) {
			if (!i.deleted && i.accountId == accountId && i.roleId == roleId) return i;
		}
		return null;
	}
}
