/*
 * Answers role and permission questions for the current caller by reading its account and its
 * roles in this app from AccessControlContext. It collects the held role or permission tags into a
 * set and passes if any expected tag is in it. One instance is created lazily under the class lock
 * and then shared. A null or empty list of expected tags always passes.
 */
package com.ixtavan.cas.client.ac;

import com.ixtavan.cas.ac.dto.AccountDto;
import com.ixtavan.cas.ac.dto.AppDto;
import com.ixtavan.cas.ac.dto.PermissionDto;
import com.ixtavan.cas.ac.dto.RoleDto;
import com.ixtavan.cas.client.util.AccessControlContext;
import com.ixtavan.cas.client.util.JacksonUtil;

import java.io.IOException;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AccessControlImpl implements AccessControl {

	private static Logger logger = LoggerFactory.getLogger(AccessControlImpl.class);

	private static AccessControlImpl instance;

	private AccessControlImpl() {
	}

	@Override
	public boolean canVisitThisApp() {
		AccountDto account = getAccount();
		List<AppDto> allowedApps = account.getAllowedApps();
		for (AppDto app : allowedApps) {
			// Compares the context app id with each allowed app's id; the first equal one grants
			// access, and an empty allowed list yields false.
			if (AccessControlContext.getAppId() == app.getId()) {
				return true;
			}
		}
		logger.info("Can visit this app, check result : false");
		return false;
	}

	public static synchronized AccessControlImpl getInstance() {
		if (instance == null) {
			instance = new AccessControlImpl();
		}
		return instance;
	}

	private AccountDto getAccount() {
		return AccessControlContext.getAccount();
	}

	@Override
	public List<RoleDto> rolesInApp() {
		return AccessControlContext.rolesInApp();
	}

	@Override
	public boolean hasRole(String... roleTags) {
		if (roleTags == null || roleTags.length == 0) {
			return true;
		}
		List<RoleDto> hasRoles = rolesInApp();
		Set<String> hasRoleTags = new HashSet<>();
		for (RoleDto roleDto : hasRoles) {
			hasRoleTags.add(roleDto.getTag());
		}
		return containsAny(hasRoleTags, roleTags);
	}

	@Override
	public boolean hasRole(AccountDto account, String... roleTags) {
		if (roleTags == null || roleTags.length == 0) {
			return true;
		}
		// Unlike the context-based overload, this reads roles from the given account and treats a
		// null role list as no match.
		List<RoleDto> hasRoles = account.getHasRoles();
		if (hasRoles == null) {
			return false;
		}
		Set<String> hasRoleTags = new HashSet<>();
		for (RoleDto roleDto : hasRoles) {
			hasRoleTags.add(roleDto.getTag());
		}
		return containsAny(hasRoleTags, roleTags);
	}

	@Override
	public boolean hasPermission(String... permissionTags) {
		if (permissionTags == null || permissionTags.length == 0) {
			return true;
		}
		// Permission tags are gathered across every role held in this app, so a permission granted
		// through any one role counts.
		List<RoleDto> hasRoles = rolesInApp();
		Set<String> hasPermissionTags = new HashSet<>();
		for (RoleDto role : hasRoles) {
			for (PermissionDto permissionDto : role.getHasPermissions()) {
				hasPermissionTags.add(permissionDto.getTag());
			}
		}
		return containsAny(hasPermissionTags, permissionTags);

	}

	/**
	 * Returns true at the first expected tag found; for example, expects {a, b} with actual {b}
	 * logs b and passes, while an empty actual set fails.
	 */
	private boolean containsAny(Set<String> actualSet, String[] expects) {

		if (logger.isDebugEnabled()) {
			try {
				logger.debug("Access control check, expect:{},actual:{}", JacksonUtil.obj2Str(expects),
						JacksonUtil.obj2Str(actualSet));
			} catch (IOException e1) {
			}
		}

		for (String expect : expects) {
			if (actualSet.contains(expect)) {
				logger.info("Access control check, expect:{} result:true", expect);
				return true;
			}
		}
		logger.info("Access control check, result:false");
		return false;
	}

	@Override
	public boolean isAdmin(String roleTag) {
		return AccessControlContext.isAdmin(roleTag);
	}
}
