/*
 * Finds a role among an account's held roles by tag, by id or by openRoleUid, scanning getHasRoles
 * in list order and returning the first match. Each lookup returns null both when the account has
 * no role list and when nothing matches, so callers cannot tell these two cases apart.
 */
package com.ixtavan.cas.ac.api.utils;

import com.ixtavan.cas.ac.dto.AccountDto;
import com.ixtavan.cas.ac.dto.RoleDto;

public class CommonUtils {
	public static RoleDto roleInAccount(AccountDto account, String roleTag) {
		if(account.getHasRoles()!=null) {
			for(RoleDto role : account.getHasRoles()) {
				// Tags are compared with equals, so the match is exact and case-sensitive.
				if(role.getTag().equals(roleTag)) {
					return role;
				}
			}
			return null;
		}else {
			return null;
		}
	}
	public static RoleDto roleInAccount(AccountDto account, int roleId) {
		if(account.getHasRoles()!=null) {
			for(RoleDto role : account.getHasRoles()) {
				if(role.getId()==roleId) {
					return role;
				}
			}
			return null;
		}else {
			return null;
		}
	}
	public static RoleDto currentRoleInAccount(AccountDto account, int openRoleUid) {
		if(account.getHasRoles()!=null) {
			for(RoleDto role : account.getHasRoles()) {
				if(role.getOpenRoleUid()==openRoleUid) {
					return role;
				}
			}
			return null;
		}else {
			return null;
		}
	}
}
