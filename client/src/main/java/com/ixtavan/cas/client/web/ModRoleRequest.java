/*
 * Holds the fields of a role modification request: credentials, a role uid, a nickname and flat
 * lists of permission tags to add and to remove, with no checks in any method.
 */
package com.ixtavan.cas.client.web;

import java.util.List;

public class ModRoleRequest extends Request{
    private static final long serialVersionUID = 5002821755472643261L;
    
    private String credentials;
    
    /**
     * Boxed, so an unset uid is null rather than 0.
     */
    private Integer openRoleUid;
    
    private String roleNickName;
    
    /**
     * Both lists are stored and returned by reference, not copied, and stay null until set.
     */
    private List<String> exAddPermissionTags;

    private List<String> exRemovedPermissionTags;
    
    
    public String getCredentials() {
        return credentials;
    }

    public void setCredentials(String credentials) {
        this.credentials = credentials;
    }

    
    public Integer getOpenRoleUid() {
        return openRoleUid;
    }

    public void setOpenRoleUid(Integer openRoleUid) {
        this.openRoleUid = openRoleUid;
    }

    public String getRoleNickName() {
        return roleNickName;
    }

    public void setRoleNickName(String roleNickName) {
        this.roleNickName = roleNickName;
    }

    public List<String> getExAddPermissionTags() {
        return exAddPermissionTags;
    }

    public void setExAddPermissionTags(List<String> exAddPermissionTags) {
        this.exAddPermissionTags = exAddPermissionTags;
    }

    public List<String> getExRemovedPermissionTags() {
        return exRemovedPermissionTags;
    }

    public void setExRemovedPermissionTags(List<String> exRemovedPermissionTags) {
        this.exRemovedPermissionTags = exRemovedPermissionTags;
    }
    
}
