/*
 * JSON body for account and role calls: an account name with one role tag or a list of them,
 * optional nicknames per tag, and the paging inherited from Request.
 */
package com.ixtavan.cas.client.web;

import java.util.List;
import java.util.Map;

/**
 * Names an account and the role tags to act on; roleNickNames is keyed by role tag.
 */
public class AcRequest extends Request {
    private static final long serialVersionUID = -3181796522370411541L;

    private String accountName;

    /**
     * Used by single-role calls such as addRole and delRole, while roleTags serves addRoles and
     * delRoles.
     */
    private String roleTag;

    private List<String> roleTags;

    /**
     * The tests send {"example_staff": "trainee"} with addRole, and the added role comes back
     * nicknamed "trainee".
     */
    private Map<String, String> roleNickNames;

    public String getAccountName() {
        return accountName;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public String getRoleTag() {
        return roleTag;
    }

    public void setRoleTag(String roleTag) {
        this.roleTag = roleTag;
    }

    public List<String> getRoleTags() {
        return roleTags;
    }

    public void setRoleTags(List<String> roleTags) {
        this.roleTags = roleTags;
    }

    public Map<String, String> getRoleNickNames() {
        return roleNickNames;
    }

    public void setRoleNickNames(Map<String, String> roleNickNames) {
        this.roleNickNames = roleNickNames;
    }
}
