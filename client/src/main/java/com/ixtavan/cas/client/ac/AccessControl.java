package com.ixtavan.cas.client.ac;

import com.ixtavan.cas.ac.dto.AccountDto;
import com.ixtavan.cas.ac.dto.RoleDto;

import java.util.List;

/**
 * 权限检查
 *
 */
public interface AccessControl {
	/**
	 * AccessControlImpl answers this from the current account in AccessControlContext. It matches
	 * the context app id against the account's allowed apps.
	 */
	public boolean canVisitThisApp();
	
	public boolean isAdmin(String roleTag);

	/**
	 * 判断某个角色是否存在
	 * 
	 * @param roleTags
	 * @return
	 */
	public boolean hasRole(String... roleTags);

	/**
	 * 判断某个账号是否拥有某些角色
	 * @param account
	 * @param roleTags
	 * @return
	 */
	public boolean hasRole(AccountDto account, String... roleTags);
	
	/**
	 * 判断权限是否存在
	 * 
	 * @param permissionTags
	 * @return
	 */
	public boolean hasPermission(String... permissionTags);

	public List<RoleDto> rolesInApp();
}
