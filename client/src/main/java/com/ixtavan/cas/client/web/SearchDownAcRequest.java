/*
 * Adds two sub ids to the inherited search parameters; as primitive ints they default to 0 and
 * cannot be null, unlike the inherited boxed ids.
 */
package com.ixtavan.cas.client.web;

public class SearchDownAcRequest extends SearchAcRequest {
    private static final long serialVersionUID = -2829021827673476779L;

    private int subAccountId;
    
    private int subRoleId;

    public int getSubAccountId() {
        return subAccountId;
    }

    public void setSubAccountId(int subAccountId) {
        this.subAccountId = subAccountId;
    }

    public int getSubRoleId() {
        return subRoleId;
    }

    public void setSubRoleId(int subRoleId) {
        this.subRoleId = subRoleId;
    }
}
