/*
 * Holds search parameters: three integer ids, a search key, plus a depth, three flags and a status
 * that start with default values.
 */
package com.ixtavan.cas.client.web;

public class SearchAcRequest extends AcRequest {
    private static final long serialVersionUID = -7787292687217003756L;
    
    /**
     * The ids have no default and stay null until set.
     */
    private Integer accountId;
    private Integer roleId;
    private Integer openRoleUid;
    
    private String searchKey;
    
    /**
     * Starts at 1; the setter accepts null, which replaces the default.
     */
    private Integer searchLevel = 1;
    
    /**
     * The flags start false but are boxed Booleans, so a setter can make them null, and code
     * unboxing them would then throw NullPointerException.
     */
    private Boolean returnAllOnSearhPath = false;
    
    private Boolean returnRoles = false;
    
    private Boolean includeSelf = false;
    
    /**
     * Defaults to 0 unless set, like searchLevel.
     */
    private Integer status = 0;
    
    
    public Integer getSearchLevel() {
        return searchLevel;
    }
    public void setSearchLevel(Integer searchLevel) {
        this.searchLevel = searchLevel;
    }
    /**
     * Getter and setter keep the field's spelling, so the bean property name is
     * "returnAllOnSearhPath".
     */
    public Boolean getReturnAllOnSearhPath() {
        return returnAllOnSearhPath;
    }
    public void setReturnAllOnSearhPath(Boolean returnAllOnSearhPath) {
        this.returnAllOnSearhPath = returnAllOnSearhPath;
    }
    public Boolean getReturnRoles() {
        return returnRoles;
    }
    public void setReturnRoles(Boolean returnRoles) {
        this.returnRoles = returnRoles;
    }
    public String getSearchKey() {
        return searchKey;
    }
    public void setSearchKey(String searchKey) {
        this.searchKey = searchKey;
    }
    
    
    public Integer getAccountId() {
        return accountId;
    }
    public void setAccountId(Integer accountId) {
        this.accountId = accountId;
    }
    public Integer getRoleId() {
        return roleId;
    }
    public void setRoleId(Integer roleId) {
        this.roleId = roleId;
    }
    public Integer getOpenRoleUid() {
        return openRoleUid;
    }
    public void setOpenRoleUid(Integer openRoleUid) {
        this.openRoleUid = openRoleUid;
    }
    public Integer getStatus() {
        return status;
    }
    public void setStatus(Integer status) {
        this.status = status;
    }
    public Boolean getIncludeSelf() {
        return includeSelf;
    }
    public void setIncludeSelf(Boolean includeSelf) {
        this.includeSelf = includeSelf;
    }
    
    

}
