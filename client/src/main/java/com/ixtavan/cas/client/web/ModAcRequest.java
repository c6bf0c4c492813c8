/*
 * Holds the fields of a modification request: credentials, a role uid and its parent uid, a
 * nickname, and collections of managed ids and of permission tags to add or remove. It only
 * carries values; no method here checks them.
 */
package com.ixtavan.cas.client.web;

import java.util.List;
import java.util.Map;

public class ModAcRequest extends AcRequest {
    private static final long serialVersionUID = -8969545803623932782L;

    private String credentials;

    private Integer parentOpenRoleUid;
    
    private Integer openRoleUid;

    private String roleNickName;

    /**
     * Strings map to lists of integer ids; the setter stores the given map itself, so later
     * changes by the caller show up in this request.
     */
    private Map<String, List<Integer>> manageMaps;
    
    /**
     * Integer uids with no default; the list is null until set.
     */
    private List<Integer> managedOpenRoleUids;
    
    /**
     * Unlike ModRoleRequest, the tags to add and to remove are grouped under string keys rather
     * than given as one flat list each.
     */
    private Map<String, List<String>> exAddPermissionTags;

    private Map<String, List<String>> exRemovedPermissionTags;
    
    public String getCredentials() {
        return credentials;
    }

    public void setCredentials(String credentials) {
        this.credentials = credentials;
    }

    public Map<String, List<String>> getExAddPermissionTags() {
        return exAddPermissionTags;
    }

    public void setExAddPermissionTags(Map<String, List<String>> exAddPermissionTags) {
        this.exAddPermissionTags = exAddPermissionTags;
    }

    public Map<String, List<String>> getExRemovedPermissionTags() {
        return exRemovedPermissionTags;
    }

    public void setExRemovedPermissionTags(Map<String, List<String>> exRemovedPermissionTags) {
        this.exRemovedPermissionTags = exRemovedPermissionTags;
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

    public Map<String, List<Integer>> getManageMaps() {
        return manageMaps;
    }

    public void setManageMaps(Map<String, List<Integer>> manageMaps) {
        this.manageMaps = manageMaps;
    }

    public List<Integer> getManagedOpenRoleUids() {
        return managedOpenRoleUids;
    }

    public void setManagedOpenRoleUids(List<Integer> managedOpenRoleUids) {
        this.managedOpenRoleUids = managedOpenRoleUids;
    }

    public Integer getParentOpenRoleUid() {
        return parentOpenRoleUid;
    }

    public void setParentOpenRoleUid(Integer parentOpenRoleUid) {
        this.parentOpenRoleUid = parentOpenRoleUid;
    }
}
