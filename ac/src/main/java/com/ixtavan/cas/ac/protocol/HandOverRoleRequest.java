/*
 * Carries a role hand-over call: the operator's openRoleUid, the openRoleUid being handed over and
 * the name of the receiving account, plus optional credentials inherited from
 * NeedValidCrendentialsRequest. The ids are primitive ints, so an omitted id arrives as 0.
 */
package com.ixtavan.cas.ac.protocol;

public class HandOverRoleRequest extends NeedValidCrendentialsRequest {

    private static final long serialVersionUID = -746818822126233318L;
    // 操作者的角色openRoleUid
    private int optOpenRoleUid;
    // 移交者的角色openRoleUid
    private int openRoleUid;
    // 接受方的账户
    private String accountName;

    public int getOptOpenRoleUid() {
        return optOpenRoleUid;
    }
    public void setOptOpenRoleUid(int optOpenRoleUid) {
        this.optOpenRoleUid = optOpenRoleUid;
    }
    public int getOpenRoleUid() {
        return openRoleUid;
    }
    public void setOpenRoleUid(int openRoleUid) {
        this.openRoleUid = openRoleUid;
    }
    public String getAccountName() {
        return accountName;
    }
    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

}
