/*
 * Stand-in for the maker's account server behind AccountApi, which can't be had here. Every reply
 * is computed from the in-memory StubData and the request; all methods lock the instance.
 */
package com.ixtavan.cas.stub;

import com.ixtavan.cas.ac.api.AccountApi;
import com.ixtavan.cas.ac.api.conf.BizConf;
import com.ixtavan.cas.ac.dto.*;
import com.ixtavan.cas.ac.protocol.*;
import com.ixtavan.cas.ac.protocol.crendentials.NeedValidCredentials;
import com.ixtavan.cas.ac.protocol.crendentials.UsernamePasswordCredentials;
import com.ixtavan.cas.ac.protocol.v2.*;
import com.ixtavan.cas.stub.StubData.Account;
import com.ixtavan.cas.stub.StubData.MailGroup;
import com.ixtavan.cas.stub.StubData.ManageMap;
import com.ixtavan.cas.stub.StubData.Permission;
import com.ixtavan.cas.stub.StubData.RoleDef;
import com.ixtavan.cas.stub.StubData.RoleInstance;

import java.util.*;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.function.ToIntFunction;

public class StubAccountApi implements AccountApi {

	static final String WRONG_CREDENTIALS = "wrong username or password";

	private final StubData data;

	public StubAccountApi(StubData data) {
		this.data = data;
	}

	// ---------------------------------------------------------------- version

	@Override
	public int getMajorVersion() {
		return 1;
	}

	@Override
	public int getMinorVersion() {
		return 0;
	}

	@Override
	public String getVersion() {
		return "1.0";
	}

	// ---------------------------------------------------------------- accounts

	@Override
	public synchronized boolean isAccountExist(String accountName) {
		return data.account(accountName) != null;
	}

	@Override
	public synchronized GetAccountResponse getAccount(GetAccountRequest r) {
		Account a = null;
		if (!blank(r.getAccountName())) {
			a = data.account(r.getAccountName());
			if (a != null && r.getStatus() != BizConf.STATUS_ALL && a.status != r.getStatus()) a = null;
		} else if (r.getAccountId() != null) {
			a = data.account(r.getAccountId());
		}
		GetAccountResponse res = new GetAccountResponse();
		res.setAccount(a == null ? null : dto(a, null, true));
		return res;
	}

	@Override
	public synchronized GetAccountsResponse getAccounts(GetAccountsRequest r) {
		List<AccountDto> list = new ArrayList<>();
		if (!empty(r.getOpenRoleUids())) {
			for (Integer uid : r.getOpenRoleUids()) {
				RoleInstance i = uid == null ? null : data.instance(uid);
				if (i != null && (!i.deleted || r.isReturnDeletedRoles())) list.add(dto(data.account(i.accountId), i, true));
			}
		} else if (r.getAccountIds() != null) {
			for (Integer id : r.getAccountIds()) {
				Account a = id == null ? null : data.account(id);
				if (a != null) list.add(dto(a, null, true));
			}
		}
		return accounts(new GetAccountsResponse(), list);
	}

	@Override
	public synchronized GenericResponse<List<AccountDto>> queryAccount(QueryAccountRequest r) {
		String prefix = r.getAccountName() == null ? "" : r.getAccountName();
		return ok(accountDtos(a -> a.status == BizConf.STATUS_VALID && a.name.startsWith(prefix)));
	}

	@Override
	public synchronized GenericResponse<List<DepartmentDto>> queryDepartment(QueryDepartmentRequest r) {
		List<DepartmentDto> list = new ArrayList<>();
		for (String dep : distinct(a -> a.department, r.getDepartment())) list.add(new DepartmentDto(dep, dep));
		return ok(list);
	}

	@Override
	public synchronized GenericResponse<List<CompanyDto>> queryCompany(QueryCompanyRequest r) {
		List<CompanyDto> list = new ArrayList<>();
		for (String c : distinct(a -> a.company, r.getCompany())) list.add(new CompanyDto(c, c));
		return ok(list);
	}

	@Override
	public synchronized GenericResponse<List<AccountDto>> getManagersByCompany(GetManagersByCompany r) {
		Set<Integer> managerIds = new HashSet<>();
		for (Account a : data.accounts) {
			if (a.managerId != null && a.managerId != a.id) managerIds.add(a.managerId);
		}
		return ok(accountDtos(a -> a.company != null && a.company.equals(r.getCompany()) && managerIds.contains(a.id)));
	}

	@Override
	public synchronized GenericResponse<List<AccountDto>> getOrganizationalParentAccounts(QueryAccountRequest r) {
		List<AccountDto> list = new ArrayList<>();
		Account a = data.account(r.getAccountName());
		List<RoleInstance> own = a == null ? Collections.<RoleInstance>emptyList() : live(i -> i.accountId == a.id && inApp(i, r.getAppId()));
		Set<Integer> seen = new HashSet<>();
		RoleInstance i = own.isEmpty() ? null : data.instance(own.get(0).parentOpenRoleUid);
		while (i != null && seen.add(i.openRoleUid)) {
			list.add(dto(data.account(i.accountId), i, true));
			i = data.instance(i.parentOpenRoleUid);
		}
		return ok(list);
	}

	@Override
	public synchronized GetAccountsResponse getAccountsByMailGroup(GetMailGroupRequest r) {
		MailGroup g = null;
		for (MailGroup m : data.mailGroups) {
			boolean match = r.getMailGroupId() != null ? m.id == r.getMailGroupId()
					: !blank(r.getName()) ? m.name.equals(r.getName()) : m.mail.equals(r.getMail());
			if (match) {
				g = m;
				break;
			}
		}
		List<AccountDto> list = new ArrayList<>();
		if (g != null) {
			for (Integer id : g.memberIds) {
				Account a = data.account(id);
				if (a != null) list.add(dto(a, null, true));
			}
		}
		return accounts(new GetAccountsResponse(), list);
	}

	@Override
	public synchronized GetMailGroupsResponse getMailGroups(GetMailGroupRequest r) {
		List<MailGroupDto> list = new ArrayList<>();
		for (MailGroup m : data.mailGroups) {
			if (blank(r.getName()) || m.name.contains(r.getName())) {
				MailGroupDto dto = new MailGroupDto();
				dto.setId(m.id);
				dto.setName(m.name);
				dto.setMail(m.mail);
				list.add(dto);
			}
		}
		GetMailGroupsResponse res = new GetMailGroupsResponse();
		res.setMailGroupDtos(list);
		return res;
	}

	@Override
	public synchronized GenericResponse<List<AccountRoleDto>> queryAccountRole(QueryAccountRoleRequest r) {
		List<AccountRoleDto> list = new ArrayList<>();
		for (RoleInstance i : live(i -> i.accountId == r.getAccountId() && inApp(i, r.getAppId()))) {
			AccountRoleDto dto = new AccountRoleDto();
			dto.setAccountId(i.accountId);
			dto.setAccountName(data.account(i.accountId).name);
			dto.setOpenRoleUid(i.openRoleUid);
			dto.setRoleId(i.roleId);
			dto.setRoleTag(data.role(i.roleId).tag);
			dto.setNickName(i.nickName);
			dto.setParentOpenRoleUid(i.parentOpenRoleUid);
			list.add(dto);
		}
		return ok(list);
	}

	@Override
	public synchronized GenericResponse<Set<Integer>> getAccountIds(GetAccountIdRequest r) {
		Predicate<RoleInstance> p;
		if (!empty(r.getRoleIds())) {
			p = i -> r.getRoleIds().contains(i.roleId);
		} else if (!empty(r.getPermissionIds())) {
			p = i -> {
				for (Permission perm : effectivePermissions(i)) {
					if (r.getPermissionIds().contains(perm.id)) return true;
				}
				return false;
			};
		} else if (!empty(r.getOpenRoleUids())) {
			p = i -> r.getOpenRoleUids().contains(i.openRoleUid);
		} else {
			p = i -> false;
		}
		Set<Integer> ids = new TreeSet<>();
		for (RoleInstance i : live(p)) ids.add(i.accountId);
		return ok(ids);
	}

	@Override
	public synchronized GenericResponse<Void> validateCredentials(NeedValidCrendentialsRequest r) {
		UsernamePasswordCredentials c = r.getCredentials();
		return c != null && login(c.getUsername(), c.getPassword()) != null ? ok(null) : fail(new GenericResponse<Void>(), WRONG_CREDENTIALS);
	}

	// ---------------------------------------------------------------- the role tree

	@Override
	public synchronized List<RoleDto> getSubRols(GetSubRolesRequest r) {
		List<RoleDef> defs = walk(data.roles, x -> x.id, x -> x.parentRoleId, x -> r.getAppId() == 0 || x.appId == r.getAppId(),
				r.getRoleId(), r.getSearchLevel(), r.isReturnAllOnSearchPath());
		List<RoleDto> list = new ArrayList<>();
		for (RoleDef def : defs) list.add(roleDto(def, null, r.isReturnPermissions()));
		return list;
	}

	@Override
	public synchronized GetSubAccountsResponse getSubAccounts(GetSubAccountsRequest r) {
		List<RoleInstance> found = new ArrayList<>();
		Integer superUid = superUid(r.getOpenRoleUid(), r.getAccountId(), r.getRoleId());
		RoleInstance self = superUid == null ? null : data.instance(superUid);
		if (superUid != null && superUid == 0) {
			found = live(i -> inApp(i, r.getAppId()));
		} else if (self != null && !self.deleted) {
			if (r.isIncludeSelf()) found.add(self);
			found.addAll(walk(data.roleInstances, i -> i.openRoleUid, i -> i.parentOpenRoleUid, i -> !i.deleted && inApp(i, r.getAppId()),
					self.openRoleUid, r.getSearchLevel(), r.isReturnAllOnSearhPath()));
		}
		List<AccountDto> list = new ArrayList<>();
		String key = blank(r.getSubAccountKey()) ? null : r.getSubAccountKey().trim();
		for (RoleInstance i : found) {
			Account a = data.account(i.accountId);
			if (key != null && !key.equals(String.valueOf(i.openRoleUid)) && !key.equals(String.valueOf(a.id)) && !key.equals(a.name)) continue;
			if (!blank(r.getSubRoleTag()) && !data.role(i.roleId).tag.startsWith(r.getSubRoleTag().trim())) continue;
			if (r.getStatus() != BizConf.STATUS_ALL && a.status != r.getStatus()) continue;
			list.add(dto(a, i, r.isReturnRoles()));
		}
		GetSubAccountsResponse res = new GetSubAccountsResponse();
		res.setAccounts(page(list, r.getPageDto()));
		res.setPageDto(r.getPageDto());
		return res;
	}

	@Override
	public synchronized GetSubAccountsResponse getSubAccountsBySearchDown(GetSubAccountsBySearchDownRequest r) {
		Integer superUid = superUid(r.getOpenRoleUid(), r.getAccountId(), r.getRoleId());
		RoleInstance sub = null;
		if (r.getSubOpenRoleUid() != null) {
			sub = data.instance(r.getSubOpenRoleUid());
		} else if (r.getSubAccountId() != null && r.getSubRoleId() != null) {
			sub = data.liveInstance(r.getSubAccountId(), r.getSubRoleId());
		}
		GetSubAccountsResponse res = new GetSubAccountsResponse();
		res.setAccounts(path(superUid, sub));
		return res;
	}

	@Override
	public synchronized GenericResponse<Map<Integer, List<AccountDto>>> getMappedListSubAccounts(GetMappedListSubAccountsBySearchDownRequest r) {
		Integer superUid = superUid(r.getOpenRoleUid(), r.getAccountId(), r.getRoleId());
		Map<Integer, List<AccountDto>> map = new LinkedHashMap<>();
		if (r.getSubOpenRoleUids() != null) {
			for (Integer uid : new TreeSet<>(r.getSubOpenRoleUids())) map.put(uid, path(superUid, data.instance(uid)));
		}
		return ok(map);
	}

	@Override
	public synchronized GetRoleResponse getRole(GetRoleRequest r) {
		RoleDef def = r.getRoleTag() == null ? null : data.role(r.getRoleTag(), r.getAppId());
		GetRoleResponse res = new GetRoleResponse();
		res.setRole(def == null ? null : roleDto(def, null, true));
		return res;
	}

	@Override
	public synchronized GenericResponse<List<PermissionDto>> getPermissions(GetPermissionRequest r) {
		List<PermissionDto> list = new ArrayList<>();
		for (Permission p : data.permissions) {
			if (r.getPrefix() == null || p.tag.startsWith(r.getPrefix())) list.add(permissionDto(p));
		}
		return ok(list);
	}

	// ---------------------------------------------------------------- changes

	@Override
	public synchronized AddRolesResponse addRole(AddRolesRequest r) {
		AddRolesResponse res = new AddRolesResponse();
		if (!credentialsOk(r)) return fail(res, WRONG_CREDENTIALS);
		if (r.getParentOpenRoleUid() != 0 && data.instance(r.getParentOpenRoleUid()) == null) {
			return fail(res, "unknown parent openRoleUid " + r.getParentOpenRoleUid());
		}
		List<String> names = r.getAccountNames() == null ? Collections.<String>emptyList() : r.getAccountNames();
		List<String> tags = r.getRoleTags() == null ? Collections.<String>emptyList() : r.getRoleTags();
		Set<String> planned = new HashSet<>();
		for (String name : names) {
			Account a = data.account(name);
			if (a == null) return fail(res, "unknown account " + name);
			for (String tag : tags) {
				RoleDef def = data.role(tag, r.getAppId());
				if (def == null) return fail(res, "unknown role tag " + tag);
				if (def.type == BizConf.ROLE_TYPE_ALLOW_MULTI_ROLE_BUT_EACH_ROLE_ONLY_ONE && (!planned.add(a.id + ":" + def.id)
						|| !live(i -> i.accountId == a.id && i.roleId == def.id && i.parentOpenRoleUid == r.getParentOpenRoleUid()).isEmpty())) {
					return fail(res, "account " + name + " already has role " + tag + " under openRoleUid " + r.getParentOpenRoleUid());
				}
			}
		}
		List<AccountDto> list = new ArrayList<>();
		for (String name : names) {
			Account a = data.account(name);
			RoleInstance first = null;
			for (String tag : tags) {
				RoleInstance i = new RoleInstance();
				i.openRoleUid = data.nextOpenRoleUid++;
				i.accountId = a.id;
				i.roleId = data.role(tag, r.getAppId()).id;
				i.parentOpenRoleUid = r.getParentOpenRoleUid();
				i.nickName = r.getRoleNickNames() == null ? null : r.getRoleNickNames().get(tag);
				i.extraAdded = copy(r.getExAddPermissionTags() == null ? null : r.getExAddPermissionTags().get(tag));
				i.extraRemoved = copy(r.getExRemovedPermissionTags() == null ? null : r.getExRemovedPermissionTags().get(tag));
				data.roleInstances.add(i);
				List<Integer> targets = r.getManageMaps() == null ? null : r.getManageMaps().get(tag);
				if (targets != null) {
					for (Integer target : targets) {
						ManageMap m = new ManageMap();
						m.authorizer = r.getAuthorizeOpenRoleUid() != null ? r.getAuthorizeOpenRoleUid() : r.getParentOpenRoleUid();
						m.manager = i.openRoleUid;
						m.target = target;
						m.createtime = System.currentTimeMillis();
						data.manageMaps.add(m);
					}
				}
				if (first == null) first = i;
			}
			list.add(dto(a, first, true));
		}
		res.setAccounts(list);
		return res;
	}

	@Override
	public synchronized DeleteRolesResponse deleteRole(DeleteRolesRequest r) {
		DeleteRolesResponse res = new DeleteRolesResponse();
		if (!credentialsOk(r)) return fail(res, WRONG_CREDENTIALS);
		List<RoleInstance> doomed = new ArrayList<>();
		if (!empty(r.getOpenRoleUids())) {
			for (Integer uid : r.getOpenRoleUids()) {
				RoleInstance i = uid == null ? null : data.instance(uid);
				if (i == null || i.deleted) return fail(res, "no live role with openRoleUid " + uid);
				doomed.add(i);
			}
		} else if (r.getAccountNames() != null && r.getRoleTags() != null) {
			for (String name : r.getAccountNames()) {
				Account a = data.account(name);
				if (a == null) return fail(res, "unknown account " + name);
				for (String tag : r.getRoleTags()) {
					List<RoleInstance> hits = live(i -> i.accountId == a.id && data.role(i.roleId).tag.equals(tag)
							&& i.parentOpenRoleUid == r.getParentOpenRoleUid());
					if (hits.isEmpty()) return fail(res, "account " + name + " has no role " + tag + " under openRoleUid " + r.getParentOpenRoleUid());
					doomed.addAll(hits);
				}
			}
		}
		Set<Integer> uids = new HashSet<>();
		Set<Integer> accountIds = new LinkedHashSet<>();
		for (RoleInstance i : doomed) {
			i.deleted = true;
			uids.add(i.openRoleUid);
			accountIds.add(i.accountId);
		}
		data.manageMaps.removeIf(m -> uids.contains(m.manager) || uids.contains(m.target));
		List<AccountDto> list = new ArrayList<>();
		for (Integer id : accountIds) list.add(dto(data.account(id), null, true));
		res.setAccounts(list);
		return res;
	}

	@Override
	public synchronized GenericResponse<RoleDto> modRole(ModRoleRequest r) {
		if (!credentialsOk(r)) return fail(new GenericResponse<RoleDto>(), WRONG_CREDENTIALS);
		RoleInstance i = data.instance(r.getOpenRoleUid());
		if (i == null || i.deleted) return fail(new GenericResponse<RoleDto>(), "no live role with openRoleUid " + r.getOpenRoleUid());
		if (r.getNickName() != null) i.nickName = r.getNickName();
		for (String tag : nonNull(r.getExAddPermissions())) {
			i.extraRemoved.remove(tag);
			if (!i.extraAdded.contains(tag)) i.extraAdded.add(tag);
		}
		for (String tag : nonNull(r.getExRemovedPermissions())) {
			i.extraAdded.remove(tag);
			if (!i.extraRemoved.contains(tag)) i.extraRemoved.add(tag);
		}
		return ok(roleDto(data.role(i.roleId), i, true));
	}

	@Override
	public synchronized GenericResponse<AccountDto> handOverRole(HandOverRoleRequest r) {
		if (!credentialsOk(r)) return fail(new GenericResponse<AccountDto>(), WRONG_CREDENTIALS);
		RoleInstance i = data.instance(r.getOpenRoleUid());
		Account to = r.getAccountName() == null ? null : data.account(r.getAccountName());
		if (i == null || i.deleted) return fail(new GenericResponse<AccountDto>(), "no live role with openRoleUid " + r.getOpenRoleUid());
		if (to == null) return fail(new GenericResponse<AccountDto>(), "unknown account " + r.getAccountName());
		i.accountId = to.id;
		return ok(dto(to, i, true));
	}

	@Override
	public synchronized GenericResponse<AccountDto> transferAccount(TransferAccountRequest r) {
		GenericResponse<AccountDto> res = new GenericResponse<>();
		if (!credentialsOk(r)) return fail(res, WRONG_CREDENTIALS);
		RoleInstance i = r.getOpenRoleUid() == null ? null : data.instance(r.getOpenRoleUid());
		if (i == null || i.deleted) return fail(res, "no live role with openRoleUid " + r.getOpenRoleUid());
		int parent = r.getTargetParentOpenRoleUid() == null ? 0 : r.getTargetParentOpenRoleUid();
		RoleInstance target = data.instance(parent);
		if (parent != 0 && (target == null || target.deleted)) return fail(res, "no live parent with openRoleUid " + parent);
		Set<Integer> seen = new HashSet<>();
		for (RoleInstance p = target; p != null && seen.add(p.openRoleUid); p = data.instance(p.parentOpenRoleUid)) {
			if (p.openRoleUid == i.openRoleUid) return fail(res, "cannot move openRoleUid " + i.openRoleUid + " below itself");
		}
		RoleDef old = data.role(i.roleId);
		String newTag = r.getRoleTagMappings() == null ? null : r.getRoleTagMappings().get(old.tag);
		if (newTag != null) {
			RoleDef def = data.role(newTag, old.appId);
			if (def == null) return fail(res, "unknown role tag " + newTag);
			i.roleId = def.id;
		}
		i.parentOpenRoleUid = parent;
		return ok(dto(data.account(i.accountId), i, true));
	}

	@Override
	public synchronized GenericResponse<List<ManageMapDto>> getManageMap(GetManageMapRequest r) {
		List<ManageMapDto> list = new ArrayList<>();
		for (ManageMap m : data.manageMaps) {
			if (r.getAuthorizerId() != null && m.authorizer != r.getAuthorizerId()) continue;
			if (r.getManagerId() != null && m.manager != r.getManagerId()) continue;
			if (r.getTargetId() != null && m.target != r.getTargetId()) continue;
			if (!blank(r.getSearchKey()) && !nameContains(m.target, r.getSearchKey())) continue;
			if (!blank(r.getManagerSearchKey()) && !nameContains(m.manager, r.getManagerSearchKey())) continue;
			list.add(new ManageMapDto(new Date(m.createtime), roleAccount(m.authorizer), roleAccount(m.manager), roleAccount(m.target)));
		}
		GenericResponse<List<ManageMapDto>> res = ok(page(list, r.getPageDto()));
		res.setPageDto(r.getPageDto());
		return res;
	}

	@Override
	public synchronized GenericResponse<List<String>> getManageAreas(GetAccountRequest r) {
		Set<String> areas = new LinkedHashSet<>();
		for (ManageMap m : data.manageMaps) {
			RoleInstance manager = data.instance(m.manager), target = data.instance(m.target);
			if (manager != null && target != null && r.getAccountId() != null && manager.accountId == r.getAccountId()) {
				Account a = data.account(target.accountId);
				if (a != null && a.department != null) areas.add(a.department);
			}
		}
		return ok(new ArrayList<>(areas));
	}

	// ---------------------------------------------------------------- used by the CAS stand-in

	/** The valid account with that name and password, or null. */
	public synchronized Account login(String name, String password) {
		Account a = name == null ? null : data.account(name);
		return a != null && a.status == BizConf.STATUS_VALID && a.password != null && a.password.equals(password) ? a : null;
	}

	/** The account as the CAS stand-in hands it out: all live roles with permissions, allowed apps. */
	public synchronized AccountDto accountDto(int accountId) {
		Account a = data.account(accountId);
		return a == null ? null : dto(a, null, true);
	}

	// ---------------------------------------------------------------- helpers

	private AccountDto dto(Account a, RoleInstance current, boolean withRoles) {
		AccountDto dto = new AccountDto();
		dto.setId(a.id);
		dto.setName(a.name);
		dto.setDisplayName(a.displayName);
		dto.setMobile(a.mobile);
		dto.setDepartment(a.department);
		dto.setCompany(a.company);
		dto.setManager(a.manager);
		dto.setManagerId(a.managerId);
		dto.setTitle(a.title);
		dto.setAvatar(a.avatar);
		List<AppDto> apps = new ArrayList<>();
		for (Integer id : a.appIds) {
			StubData.App app = data.app(id);
			if (app == null) continue;
			AppDto appDto = new AppDto();
			appDto.setId(app.id);
			appDto.setName(app.name);
			appDto.setDomain(app.domain);
			appDto.setDescription(app.description);
			apps.add(appDto);
		}
		dto.setAllowedApps(apps);
		if (withRoles) {
			List<RoleDto> roles = new ArrayList<>();
			for (RoleInstance i : live(i -> i.accountId == a.id)) roles.add(roleDto(data.role(i.roleId), i, true));
			dto.setHasRoles(roles);
		}
		if (current != null) dto.setCurrentRole(roleDto(data.role(current.roleId), current, true));
		return dto;
	}

	/** A role definition, or with inst an account's instance of it. */
	private RoleDto roleDto(RoleDef def, RoleInstance inst, boolean withPermissions) {
		RoleDto dto = new RoleDto();
		dto.setId(def.id);
		dto.setAppId(def.appId);
		dto.setName(def.name);
		dto.setTag(def.tag);
		dto.setType(def.type);
		if (inst != null) {
			dto.setOpenRoleUid(inst.openRoleUid);
			dto.setNickName(inst.nickName);
			dto.setParentOpenRoleUid(inst.parentOpenRoleUid);
			RoleInstance parent = data.instance(inst.parentOpenRoleUid);
			if (parent != null) {
				dto.setParentAccountId(parent.accountId);
				dto.setParentAccountRoleId(parent.roleId);
			}
		}
		if (withPermissions) {
			List<PermissionDto> perms = new ArrayList<>();
			for (Permission p : inst != null ? effectivePermissions(inst) : definitionPermissions(def)) perms.add(permissionDto(p));
			dto.setHasPermissions(perms);
		}
		return dto;
	}

	private List<Permission> definitionPermissions(RoleDef def) {
		List<Permission> list = new ArrayList<>();
		for (Permission p : data.permissions) {
			if (def.permissionIds.contains(p.id)) list.add(p);
		}
		return list;
	}

	/** Definition permissions plus extra added minus extra removed, in permission id order. */
	private List<Permission> effectivePermissions(RoleInstance i) {
		RoleDef def = data.role(i.roleId);
		List<Permission> list = new ArrayList<>();
		for (Permission p : data.permissions) {
			if ((def.permissionIds.contains(p.id) || i.extraAdded.contains(p.tag)) && !i.extraRemoved.contains(p.tag)) list.add(p);
		}
		return list;
	}

	private static PermissionDto permissionDto(Permission p) {
		PermissionDto dto = new PermissionDto();
		dto.setId(p.id);
		dto.setAppId(p.appId);
		dto.setTag(p.tag);
		dto.setName(p.name);
		return dto;
	}

	/** The account of a role instance with that instance as currentRole; null when unknown. */
	private AccountDto roleAccount(int openRoleUid) {
		RoleInstance i = data.instance(openRoleUid);
		Account a = i == null ? null : data.account(i.accountId);
		return a == null ? null : dto(a, i, true);
	}

	private boolean nameContains(int openRoleUid, String key) {
		RoleInstance i = data.instance(openRoleUid);
		Account a = i == null ? null : data.account(i.accountId);
		return a != null && (a.name.contains(key) || (a.displayName != null && a.displayName.contains(key)));
	}

	private boolean inApp(RoleInstance i, int appId) {
		return appId == 0 || data.role(i.roleId).appId == appId;
	}

	/** Live role instances matching p, in openRoleUid order. */
	private List<RoleInstance> live(Predicate<RoleInstance> p) {
		List<RoleInstance> list = new ArrayList<>();
		for (RoleInstance i : data.roleInstances) {
			if (!i.deleted && p.test(i)) list.add(i);
		}
		list.sort((x, y) -> Integer.compare(x.openRoleUid, y.openRoleUid));
		return list;
	}

	private List<AccountDto> accountDtos(Predicate<Account> p) {
		List<AccountDto> list = new ArrayList<>();
		for (Account a : data.accounts) {
			if (p.test(a)) list.add(dto(a, null, true));
		}
		return list;
	}

	/** Distinct non-null values (in account id order) containing the pattern; all when it is blank. */
	private List<String> distinct(Function<Account, String> field, String pattern) {
		Set<String> set = new LinkedHashSet<>();
		for (Account a : data.accounts) {
			String v = field.apply(a);
			if (v != null && (blank(pattern) || v.contains(pattern.trim()))) set.add(v);
		}
		return new ArrayList<>(set);
	}

	/**
	 * Walks a tree down from start, level by level (children in list order), at most levels deep
	 * (at least 1). Returns every level, or only the deepest non-empty level reached.
	 */
	private static <T> List<T> walk(List<T> items, ToIntFunction<T> id, ToIntFunction<T> parent, Predicate<T> ok,
			int start, int levels, boolean all) {
		List<T> found = new ArrayList<>(), last = new ArrayList<>();
		Set<Integer> frontier = Collections.singleton(start), seen = new HashSet<>(frontier);
		for (int level = 0; level < Math.max(levels, 1); level++) {
			List<T> next = new ArrayList<>();
			Set<Integer> ids = new HashSet<>();
			for (T t : items) {
				if (frontier.contains(parent.applyAsInt(t)) && ok.test(t) && seen.add(id.applyAsInt(t))) {
					next.add(t);
					ids.add(id.applyAsInt(t));
				}
			}
			if (next.isEmpty()) break;
			found.addAll(next);
			last = next;
			frontier = ids;
		}
		return all ? found : last;
	}

	/** openRoleUid when given (0 = above every root), else the live instance of accountId with roleId. */
	private Integer superUid(Integer openRoleUid, Integer accountId, Integer roleId) {
		if (openRoleUid != null) return openRoleUid;
		RoleInstance i = accountId == null || roleId == null ? null : data.liveInstance(accountId, roleId);
		return i == null ? null : i.openRoleUid;
	}

	/** The accounts from just below the super down to the (live) sub, top first; empty when not below. */
	private List<AccountDto> path(Integer superUid, RoleInstance sub) {
		LinkedList<RoleInstance> chain = new LinkedList<>();
		Set<Integer> seen = new HashSet<>();
		for (RoleInstance i = sub == null || sub.deleted || superUid == null ? null : sub; i != null && seen.add(i.openRoleUid);
				i = data.instance(i.parentOpenRoleUid)) {
			if (i.openRoleUid == superUid) break;
			chain.addFirst(i);
			if (i.parentOpenRoleUid == superUid) {
				List<AccountDto> list = new ArrayList<>();
				for (RoleInstance x : chain) list.add(dto(data.account(x.accountId), x, true));
				return list;
			}
		}
		return new ArrayList<>();
	}

	@SuppressWarnings("unchecked")
	private static <T> List<T> page(List<T> list, PageDto pageDto) {
		return new ArrayList<T>(PageUtils.fetchPage(list, pageDto));
	}

	private boolean credentialsOk(NeedValidCredentials r) {
		if (!r.needValid()) return true;
		UsernamePasswordCredentials c = r.getCredentials();
		return login(c.getUsername(), c.getPassword()) != null;
	}

	private static <T> GenericResponse<T> ok(T data) {
		GenericResponse<T> res = new GenericResponse<>();
		res.setData(data);
		return res;
	}

	private static <R extends Response> R fail(R res, String msg) {
		res.setStatus(1);
		List<com.ixtavan.cas.ac.protocol.Error> errors = new ArrayList<>();
		errors.add(ErrorBuilder.create().append(msg).build());
		res.setErrors(errors);
		return res;
	}

	private static GetAccountsResponse accounts(GetAccountsResponse res, List<AccountDto> list) {
		res.setAccounts(list);
		return res;
	}

	private static List<String> copy(List<String> tags) {
		return tags == null ? new ArrayList<String>() : new ArrayList<>(tags);
	}

	private static <T> List<T> nonNull(List<T> list) {
		return list == null ? Collections.<T>emptyList() : list;
	}

	private static boolean blank(String s) {
		return s == null || s.trim().isEmpty();
	}

	private static boolean empty(Collection<?> c) {
		return c == null || c.isEmpty();
	}
}
