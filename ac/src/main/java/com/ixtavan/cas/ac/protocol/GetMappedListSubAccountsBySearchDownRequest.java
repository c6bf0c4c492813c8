/*
 * Extends the sub-account request with a set of sub openRoleUids for the deprecated
 * getMappedListSubAccounts call. Because it is a Set, repeated ids collapse into one.
 */
package com.ixtavan.cas.ac.protocol;

import java.util.Set;

public class GetMappedListSubAccountsBySearchDownRequest extends GetSubAccountsRequest {

	private static final long serialVersionUID = -6877418235593480465L;

	private Set<Integer> subOpenRoleUids; //下级角色的openRoleUid集合
	
	public Set<Integer> getSubOpenRoleUids() {
		return subOpenRoleUids;
	}
	public void setSubOpenRoleUids(Set<Integer> subOpenRoleUids) {
		this.subOpenRoleUids = subOpenRoleUids;
	}
	
}
