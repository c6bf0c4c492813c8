/*
 * Request carrying up to three integer ids and two search strings, with validate requiring at
 * least one id.
 */
package com.ixtavan.cas.client.web;

public class ManageMapRequest extends Request {
    private static final long serialVersionUID = -9071983297443420862L;
    
    /**
     * Boxed Integers, so null means not set, which validate relies on.
     */
    private Integer managerId;
    private Integer authorizerId;
    private Integer targetId;
    
    private String searchKey;
    
    private String managerSearchKey;
    
    public Integer getManagerId() {
        return managerId;
    }
    public void setManagerId(Integer managerId) {
        this.managerId = managerId;
    }
    public Integer getAuthorizerId() {
        return authorizerId;
    }
    public void setAuthorizerId(Integer authorizerId) {
        this.authorizerId = authorizerId;
    }
    public Integer getTargetId() {
        return targetId;
    }
    public void setTargetId(Integer targetId) {
        this.targetId = targetId;
    }
    public String getSearchKey() {
        return searchKey;
    }
    public void setSearchKey(String searchKey) {
        this.searchKey = searchKey;
    }
    public String getManagerSearchKey() {
        return managerSearchKey;
    }
    public void setManagerSearchKey(String managerSearchKey) {
        this.managerSearchKey = managerSearchKey;
    }
    
    /**
     * Returns false only when all three ids are null; the search keys are not checked, so a
     * request with only searchKey "x" fails, while one with just targetId 5 passes.
     */
    public boolean validate() {
        if (managerId == null && authorizerId == null
                && targetId == null) {
            return false;
        }
        return true;
    }

}
