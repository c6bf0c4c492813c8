/*
 * Holds the filters for a manage-map list query: manager, authorizer and target ids plus two
 * separate search keys, added to whatever ListRequest already carries, each set and read through
 * plain accessors.
 */
package com.ixtavan.cas.ac.protocol.v2;

import com.ixtavan.cas.ac.protocol.ListRequest;

public class GetManageMapRequest extends ListRequest {

    /**
     * Fixed serialization id; changing it makes instances serialized earlier fail to deserialize.
     */
    private static final long serialVersionUID = -3827742454933312097L;

    /**
     * The ids use Integer rather than int, so each can be null when that filter is unset.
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

}
