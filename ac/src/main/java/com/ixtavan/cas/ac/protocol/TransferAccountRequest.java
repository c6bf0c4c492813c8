/*
 * Carries an account transfer call: the operator's openRoleUid, the openRoleUid being transferred,
 * the receiving parent's openRoleUid, and an optional mapping from old role tags to new ones, plus
 * inherited optional credentials. Unlike in HandOverRoleRequest, the ids are boxed Integers, so
 * any of them may arrive as null.
 */
package com.ixtavan.cas.ac.protocol;

import java.util.Map;

public class TransferAccountRequest extends NeedValidCrendentialsRequest {

    private static final long serialVersionUID = 4661871453493026085L;
    // 操作者的角色openRoleUid
    private Integer optOpenRoleUid;
    // 移交者的角色openRoleUid
    private Integer openRoleUid;
    // 接受方的父角色
    private Integer targetParentOpenRoleUid;
    
    // Nullable，key为之前的，value为现在的
    private Map<String,String> roleTagMappings;
    
    public Integer getOptOpenRoleUid() {
        return optOpenRoleUid;
    }
    public void setOptOpenRoleUid(Integer optOpenRoleUid) {
        this.optOpenRoleUid = optOpenRoleUid;
    }
    public Integer getOpenRoleUid() {
        return openRoleUid;
    }
    public void setOpenRoleUid(Integer openRoleUid) {
        this.openRoleUid = openRoleUid;
    }
    public Integer getTargetParentOpenRoleUid() {
        return targetParentOpenRoleUid;
    }
    public void setTargetParentOpenRoleUid(Integer targetParentOpenRoleUid) {
        this.targetParentOpenRoleUid = targetParentOpenRoleUid;
    }
    /**
     * Callers must handle a null here, since the mapping is optional.
     */
    public Map<String, String> getRoleTagMappings() {
        return roleTagMappings;
    }
    public void setRoleTagMappings(Map<String, String> roleTagMappings) {
        this.roleTagMappings = roleTagMappings;
    }

}
