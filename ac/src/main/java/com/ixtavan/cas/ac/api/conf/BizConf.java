/*
 * Holds shared constants for the account service: account status codes, role types with fixed
 * integer values, rules for repeating role tags, a search depth bound, the app id and a separator
 * string.
 */
package com.ixtavan.cas.ac.api.conf;

public class BizConf {
	public static final int STATUS_VALID = 0; //0正常,1禁用
	public static final int STATUS_INVALID = 1;
	public static final int STATUS_ALL = 2;

	/**
	 * Each constant keeps an explicit value, so its number does not depend on the order of
	 * declaration.
	 */
	public enum RoleType {
		NORMAL(0), SUPER_MANAGER(1), MANAGER(2);

		public final int value;
		RoleType(int value) {
			this.value = value;
		}
	}

	public static final String ROLE_TAG_YUNYING_SYSTEM_ADMIN = "yunying_system_admin";

	/**
	 * 适用于正常的主管->导师结构。同一层级下，允许给同一账号分配的角色tag只能是不同角色。比如给A号分配了导师角色，则后续不能再给A号分配导师角色，但是可以分配a角色或b角色
	 */
	public static final int ROLE_TYPE_ALLOW_MULTI_ROLE_BUT_EACH_ROLE_ONLY_ONE = 0;
	/**
	 * 允许给同一个账号同一角色随便重复添加。
	 */
	public static final int ROLE_TYPE_ALLOW_MULTI_ROLE_AND_COUNT_OF_EACH_ROLE_NO_LIMIT = 1;

	public static final int MAX_SEARCH_LEVEL = 10;
	
	public static final int APP_ID_SHIZI = 1;//统一的appid
	
	public static final String COOKIE_SPIT_PLACE_HOLDER = "-";
}
