/*
 * Carries a sub-role query: the starting roleId, whether to include permissions, how many levels
 * to search and whether to return every level on the search path.
 */
package com.ixtavan.cas.ac.protocol;

public class GetSubRolesRequest extends Request {
	protected int roleId;
	/**
	 * These initial values hold when a JSON payload omits the field, so by default permissions are
	 * left out and the search goes only one level down.
	 */
	protected boolean returnPermissions = false;

    // 1为仅查询下级,超过1则多层查询
    protected int searchLevel = 1;
    // 是否返回所有的搜索结果集，如果false、则只返回subRoles
    // 参数只在searchLevel!=1时有效
    protected boolean returnAllOnSearchPath = false;

    public int getRoleId() {
        return roleId;
    }
    public void setRoleId(int roleId) {
        this.roleId = roleId;
    }
    public boolean isReturnPermissions() {
        return returnPermissions;
    }
    public void setReturnPermissions(boolean returnPermissions) {
        this.returnPermissions = returnPermissions;
    }
    public int getSearchLevel() {
        return searchLevel;
    }
    public void setSearchLevel(int searchLevel) {
        this.searchLevel = searchLevel;
    }
    public boolean isReturnAllOnSearchPath() {
        return returnAllOnSearchPath;
    }
    public void setReturnAllOnSearchPath(boolean returnAllOnSearchPath) {
        this.returnAllOnSearchPath = returnAllOnSearchPath;
    }

}
