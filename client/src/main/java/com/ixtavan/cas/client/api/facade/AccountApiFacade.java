/*
 * Wraps the remote AccountApi so client code can manage and query accounts, roles, sub-account
 * hierarchies, manage maps and permissions with plain arguments. Most methods build a request
 * object from their arguments plus the caller's context in AccessControlContext (app id, current
 * account, current role), send it, and return the response's account list or data payload.
 * Overloads narrow down to one general form by filling in context values and defaults. Some calls
 * go to accountApi directly; others pass an anonymous RequestHanlder to the inherited
 * handleRequest, whose populateRequest fills the request and whose parseResponse calls the API.
 * Methods that read the current account or role need AccessControlContext to be populated for the
 * calling thread first.
 */
package com.ixtavan.cas.client.api.facade;

import com.ixtavan.cas.ac.api.AccountApi;
import com.ixtavan.cas.ac.dto.AccountDto;
import com.ixtavan.cas.ac.dto.AccountRoleDto;
import com.ixtavan.cas.ac.dto.CompanyDto;
import com.ixtavan.cas.ac.dto.DepartmentDto;
import com.ixtavan.cas.ac.dto.MailGroupDto;
import com.ixtavan.cas.ac.dto.ManageMapDto;
import com.ixtavan.cas.ac.dto.PermissionDto;
import com.ixtavan.cas.ac.dto.RoleDto;
import com.ixtavan.cas.ac.protocol.AddRolesRequest;
import com.ixtavan.cas.ac.protocol.AddRolesResponse;
import com.ixtavan.cas.ac.protocol.DeleteRolesRequest;
import com.ixtavan.cas.ac.protocol.DeleteRolesResponse;
import com.ixtavan.cas.ac.protocol.GetAccountIdRequest;
import com.ixtavan.cas.ac.protocol.GetAccountRequest;
import com.ixtavan.cas.ac.protocol.GetAccountResponse;
import com.ixtavan.cas.ac.protocol.GetAccountsRequest;
import com.ixtavan.cas.ac.protocol.GetAccountsResponse;
import com.ixtavan.cas.ac.protocol.GetMailGroupRequest;
import com.ixtavan.cas.ac.protocol.GetMailGroupsResponse;
import com.ixtavan.cas.ac.protocol.GetMappedListSubAccountsBySearchDownRequest;
import com.ixtavan.cas.ac.protocol.GetRoleRequest;
import com.ixtavan.cas.ac.protocol.GetRoleResponse;
import com.ixtavan.cas.ac.protocol.GetSubAccountsBySearchDownRequest;
import com.ixtavan.cas.ac.protocol.GetSubAccountsRequest;
import com.ixtavan.cas.ac.protocol.GetSubAccountsResponse;
import com.ixtavan.cas.ac.protocol.GetSubRolesRequest;
import com.ixtavan.cas.ac.protocol.HandOverRoleRequest;
import com.ixtavan.cas.ac.protocol.ModRoleRequest;
import com.ixtavan.cas.ac.protocol.NeedValidCrendentialsRequest;
import com.ixtavan.cas.ac.protocol.PageDto;
import com.ixtavan.cas.ac.protocol.Response;
import com.ixtavan.cas.ac.protocol.TransferAccountRequest;
import com.ixtavan.cas.ac.protocol.crendentials.UsernamePasswordCredentials;
import com.ixtavan.cas.ac.protocol.v2.GenericResponse;
import com.ixtavan.cas.ac.protocol.v2.GetManageMapRequest;
import com.ixtavan.cas.ac.protocol.v2.GetManagersByCompany;
import com.ixtavan.cas.ac.protocol.v2.GetPermissionRequest;
import com.ixtavan.cas.ac.protocol.v2.QueryAccountRequest;
import com.ixtavan.cas.ac.protocol.v2.QueryAccountRoleRequest;
import com.ixtavan.cas.ac.protocol.v2.QueryCompanyRequest;
import com.ixtavan.cas.ac.protocol.v2.QueryDepartmentRequest;
import com.ixtavan.cas.client.ac.AccessControl;
import com.ixtavan.cas.client.ac.AccessControlImpl;
import com.ixtavan.cas.client.ac.annotation.AccessControledClass;
import com.ixtavan.cas.client.ac.annotation.AccessControledMethod;
import com.ixtavan.cas.client.api.error.CasErrorHandlers;
import com.ixtavan.cas.client.api.error.CasException;
import com.ixtavan.cas.client.util.AccessControlContext;
import com.ixtavan.cas.client.util.CommonUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 账号API的wrapper
 *
 */
@Service
@AccessControledClass
public class AccountApiFacade extends CommonApiFacade {

	/**
	 * Used only by copyPageDto to log paging copy failures.
	 */
	private static final Logger logger = LoggerFactory.getLogger(AccountApiFacade.class);
	/**
	 * Shared AccessControlImpl singleton; canVisitAccount uses it to decide whether a role tag
	 * counts as admin.
	 */
	private static final AccessControl accessControl = AccessControlImpl.getInstance();

    /**
     * Remote account service injected by Spring; every query and change in this class goes through
     * it.
     */
    @Autowired
    private AccountApi accountApi;

    /**
     * Status codes for GetAccountRequest: getAccount(name, includeInactive) sends 2 to include
     * deleted accounts and 0 to get only active ones.
     */
    private static final int STATUS_ALL = 2;
    private static final int STATUS_ACTIVE = 0;

    @AccessControledMethod
    public boolean isAccountExist(final String accountName) {
        return accountApi.isAccountExist(accountName);
    }

    /**
     * Lists sub roles one level below the caller's current role. With no role in the context it
     * throws instead of sending a request. A role id of 0 or less returns an empty list without
     * any remote call.
     */
    public List<RoleDto> getSubRole() {
    	RoleDto role = AccessControlContext.getCurrentRole();
    	if(role == null) {
    		throw new RuntimeException("Retrieve role from context fail...");
        } else if(role.getId() > 0) {
    	    return getSubRole(role.getId());
    	} else {
            return Collections.emptyList();
    	}
    }	

    /**
     * Defaults to one level down, returns only the roles at that level rather than every role on
     * the path, and includes their permissions.
     */
    public List<RoleDto> getSubRole(final int roleId) {
        return getSubRole(roleId, 1, false, true);
    }

    /**
     * The app id comes from the context, so the search runs within the caller's application.
     */
    public List<RoleDto> getSubRole(final int roleId, int searchLevel
            , boolean returnAllOnSearchPath, boolean returnPermissions) {
        GetSubRolesRequest request = new GetSubRolesRequest();
        request.setAppId(AccessControlContext.getAppId());
        request.setReturnAllOnSearchPath(returnAllOnSearchPath);
        request.setReturnPermissions(returnPermissions);
        request.setRoleId(roleId);
        request.setSearchLevel(searchLevel);

        return accountApi.getSubRols(request);

    }

    /*
     * accountName: 新角色的账号
     * roleNickNames: 新角色的花名
     * manageMaps: 按角色标识给出的可管理对象
     * roleTags: 要添加的角色标识
     */
    public AccountDto addRole(final String optAccountCredentials, final Integer parentOpenRoleUid, final String accountName, final Map<String, String> roleNickNames , final Map<String, List<Integer>> manageMaps, final Map<String, List<String>> exAddPermissionTags, final Map<String, List<String>> exRemovedPermissionTags, final String... roleTags) throws CasException {
        
    	// handleRequest from CommonApiFacade runs this handler: populateRequest builds the
    	// AddRolesRequest, and parseResponse sends it through accountApi.addRole.
    	AddRolesResponse response = handleRequest(new RequestHanlder<AddRolesRequest>(new AddRolesRequest()) {
            @Override
            protected void populateRequest() {
                // Only one account name is sent, so the first account in the response is the one
                // returned at the end.
                request.setAccountNames(Arrays.asList(accountName));
                request.setRoleTags(Arrays.asList(roleTags));
                request.setRoleNickNames(roleNickNames);
                AccountDto currentAccount = AccessControlContext.getAccount();
                RoleDto currentRole = AccessControlContext.getCurrentRole();
                // The authorizing role is always the caller's current role, even when a different
                // parent is given below.
                request.setAuthorizeOpenRoleUid(currentRole.getOpenRoleUid());
                // The parent is chosen here. For example, with parentOpenRoleUid 42 the account
                // holding that role is fetched and its id and current role id become the parent.
                // With null, 0 or a negative value, the caller's own account, role and openRoleUid
                // are used instead.
                if(parentOpenRoleUid != null && parentOpenRoleUid > 0) {
                	AccountDto parentAccount = getAccountByOpenRoleUid(parentOpenRoleUid);
                	request.setParentAccountId(parentAccount.getId());
                	request.setParentAccountRoleId(parentAccount.getCurrentRole().getId());
                	request.setParentOpenRoleUid(parentOpenRoleUid);
                } else {
	                request.setParentAccountId(currentAccount.getId());
	                request.setParentAccountRoleId(currentRole.getId());
	                request.setParentOpenRoleUid(currentRole.getOpenRoleUid());
                }
                request.setManageMaps(manageMaps);
                request.setExAddPermissionTags(exAddPermissionTags);
                request.setExRemovedPermissionTags(exRemovedPermissionTags);
                // Optional re-authentication. A non-blank value is sent as the password, paired
                // with the context account's name as the username. A blank value leaves the
                // request without credentials.
                if(StringUtils.isNotBlank(optAccountCredentials)) {
                    UsernamePasswordCredentials credentialsObj = new UsernamePasswordCredentials();
                    credentialsObj.setUsername(AccessControlContext.getAccount().getName());
                    credentialsObj.setPassword(optAccountCredentials);
                    request.setCredentials(credentialsObj);
                }
            }

            @Override
            protected Response parseResponse() {
                return accountApi.addRole(request);
            }
        });
        
        // Takes the first account of the response, which matches the single account name sent.
        return response.getAccounts().get(0);
    }

    // 删除角色要区分父员工和下属员工的关系
    public AccountDto delRole(String accountName, Map<String, List<Integer>> toDelManageMaps, String... roleTags) throws CasException {
        // Deletes role tags from one named account, acting as its parent through the caller's
        // account and current role. toDelManageMaps is keyed by role tag and names the manage-map
        // entries to remove with those roles.
        DeleteRolesRequest request = new DeleteRolesRequest();
        List<String> accountNames = new ArrayList<String>(1);
        accountNames.add(accountName);
        request.setAppId(AccessControlContext.getAppId());
        request.setAccountNames(accountNames);
        request.setRoleTags(Arrays.asList(roleTags));
        request.setParentAccountId(AccessControlContext.getAccount().getId());
        request.setParentAccountRoleId(AccessControlContext.getCurrentRole().getId());
        request.setParentOpenRoleUid(AccessControlContext.getCurrentRole().getOpenRoleUid());
        request.setManageMapsByRoleTag(toDelManageMaps);

        DeleteRolesResponse response = accountApi.deleteRole(request);
        // Any non-zero status goes to CasErrorHandlers.handle, which is how this method can end in
        // a CasException before the response's accounts are read.
        if(response.getStatus() != 0) {
            CasErrorHandlers.handle(response);
        }

        return response.getAccounts().get(0);
    }

    /**
     * Deletes a single role by its openRoleUid, again with the caller's account and current role
     * as parent. The managed targets to drop are keyed by that same openRoleUid in a one-entry
     * map.
     */
    public AccountDto delRole(int toDelOpenRoleUid, List<Integer> toDelManagedTgtOpenRoleUids) throws CasException {
        DeleteRolesRequest request = new DeleteRolesRequest();
        request.setAppId(AccessControlContext.getAppId());
        request.setParentAccountId(AccessControlContext.getAccount().getId());
        request.setParentAccountRoleId(AccessControlContext.getCurrentRole().getId());
        request.setParentOpenRoleUid(AccessControlContext.getCurrentRole().getOpenRoleUid());
        request.setOpenRoleUids(Arrays.asList(toDelOpenRoleUid));

        Map<Integer, List<Integer>> manageMapsByOpenRoleUid = new HashMap<>();
        manageMapsByOpenRoleUid.put(toDelOpenRoleUid, toDelManagedTgtOpenRoleUids);
        request.setManageMapsByOpenRoleUid(manageMapsByOpenRoleUid);

        DeleteRolesResponse response = accountApi.deleteRole(request);
        // Same status handling as the tag-based delRole: a non-zero status is passed to
        // CasErrorHandlers before the first account is returned.
        if(response.getStatus() != 0) {
            CasErrorHandlers.handle(response);
        }

        return response.getAccounts().get(0);
    }

    /**
     * Searches below the caller's current role. When the context has no role it sends openRoleUid
     * 0, and it never includes the starting role itself.
     */
    public List<AccountDto> getSubAccounts(final String subAccountKey
            , final String subRoleTag, final int searchLevel, final boolean returnRoles, final boolean returnAllOnSearhPath, final int status, final PageDto pageDto) {

        return getSubAccounts(AccessControlContext.getCurrentRole() == null ? 0 : AccessControlContext.getCurrentRole().getOpenRoleUid(),
                subAccountKey, subRoleTag, searchLevel, returnRoles, returnAllOnSearhPath, status, false,
                pageDto);
    }

    /**
     * Older form that names the starting point by accountId and roleId instead of openRoleUid.
     * After the call, the server's paging state is copied back into the caller's pageDto.
     */
    public List<AccountDto> getSubAccounts(final int accountId, final int roleId, final String subAccountKey
            , final String subRoleTag, final int searchLevel, final boolean returnRoles, final boolean returnAllOnSearhPath, final int status, final PageDto pageDto) {
        GetSubAccountsRequest request = new GetSubAccountsRequest();
        request.setAppId(AccessControlContext.getAppId());
        request.setAccountId(accountId);
        request.setRoleId(roleId);
        request.setSubAccountKey(subAccountKey);
        request.setSubRoleTag(subRoleTag);
        request.setPageDto(pageDto);
        request.setSearchLevel(searchLevel);
        request.setReturnAllOnSearhPath(returnAllOnSearhPath);
        request.setReturnRoles(returnRoles);
        request.setStatus(status);

        GetSubAccountsResponse response = accountApi.getSubAccounts(request);
        // Writes the paging values from the response into the caller's PageDto, so the caller
        // reads the updated page state from the object it passed in.
        copyPageDto(response.getPageDto(), pageDto);
        return response.getAccounts();
    }

    /**
     * Most general openRoleUid-based search. includeSelf asks for the starting role to be returned
     * along with its subordinates, and the response's paging is copied back into pageDto.
     */
    public List<AccountDto> getSubAccounts(final int openRoleUid, final String subAccountKey
    		, final String subRoleTag, final int searchLevel, final boolean returnRoles, final boolean returnAllOnSearhPath, final int status, final boolean includeSelf, final PageDto pageDto) {
        
    	GetSubAccountsRequest request = new GetSubAccountsRequest();
    	request.setAppId(AccessControlContext.getAppId());
    	request.setOpenRoleUid(openRoleUid);
    	request.setSubAccountKey(subAccountKey);
    	request.setSubRoleTag(subRoleTag);
    	request.setPageDto(pageDto);
    	request.setSearchLevel(searchLevel);
    	request.setReturnAllOnSearhPath(returnAllOnSearhPath);
    	request.setReturnRoles(returnRoles);
    	request.setStatus(status);
    	request.setIncludeSelf(includeSelf);
    	
    	GetSubAccountsResponse response = accountApi.getSubAccounts(request);
    	copyPageDto(response.getPageDto(), pageDto);
    
    	return response.getAccounts();
    }

    public List<AccountDto> getSubAccounts(final int openRoleUid, final String subAccountKey
    		, final String subRoleTag, final int searchLevel, final boolean returnRoles, final boolean returnAllOnSearhPath, final int status, final PageDto pageDto) {
    	
    	// Same search, with the starting role left out of the result.
    	return getSubAccounts(openRoleUid, subAccountKey, subRoleTag, searchLevel, returnRoles, returnAllOnSearhPath, status, false, pageDto);
    }
    
    
    public List<AccountDto> getSubAccounts(final int searchLevel, final boolean returnRoles, final boolean returnAllOnSearhPath, final int status, final PageDto pageDto) {

        // Passes null for both the account key and the role tag, so results are not narrowed by
        // either; the search starts at the current role.
        return getSubAccounts(null, null, searchLevel, returnRoles, returnAllOnSearhPath, status,
                pageDto);
    }

    /**
     *
     * @return Map的key为请求的openRoleUid，而不是返回的subAccount的openRoleUid
     */
    public Map<Integer, List<AccountDto>> getSubAccountsMapBySearchDown(Collection<Integer> openRoleUids) {
        // A null or empty input returns an empty map without a remote call.
        if(openRoleUids == null || openRoleUids.isEmpty()) {
            return Collections.emptyMap();
        }

        GetMappedListSubAccountsBySearchDownRequest request = new GetMappedListSubAccountsBySearchDownRequest();
        request.setAppId(AccessControlContext.getAppId());
        request.setOpenRoleUid(AccessControlContext.getCurrentRole().getOpenRoleUid());
        // Copying into a HashSet drops duplicate ids before they are sent. The search always
        // starts at the caller's current role.
        request.setSubOpenRoleUids(new HashSet<>(openRoleUids));

        GenericResponse<Map<Integer, List<AccountDto>>> response = accountApi.getMappedListSubAccounts(request);
        return response.getData();
    }

    /**
     * Searches from the caller's current role down to the given subordinate role.
     */
    public List<AccountDto> getSubAccountsBySearchDown(int subOpenRoleUid) {
        return getSubAccountsBySearchDown(AccessControlContext.getCurrentRole().getOpenRoleUid(), subOpenRoleUid);
    }

    /**
     * The isSubAccount checks and canVisitAccount read the size of this list. An empty list means
     * no path from openRoleUid down to subOpenRoleUid was found.
     */
    public List<AccountDto> getSubAccountsBySearchDown(int openRoleUid, int subOpenRoleUid) {
        GetSubAccountsBySearchDownRequest request = new GetSubAccountsBySearchDownRequest();
        request.setAppId(AccessControlContext.getAppId());
        request.setOpenRoleUid(openRoleUid);
        request.setSubOpenRoleUid(subOpenRoleUid);
        GetSubAccountsResponse response = accountApi.getSubAccountsBySearchDown(request);

        return response.getAccounts();
    }

    /**
     * True only when the role sits exactly one level below the caller's current role.
     */
    public boolean isDirectSubAccount(int openRoleUid) {
        return isSubAccount(openRoleUid, 1);
    }

    /**
     * Distance -1 means any depth.
     */
    public boolean isSubAccount(int openRoleUid) {
        return isSubAccount(openRoleUid, -1);
    }

    /**
     * Measures from the caller's current role.
     */
    public boolean isSubAccount(int openRoleUid, int distance) {
        return isSubAccount(AccessControlContext.getCurrentRole().getOpenRoleUid(), openRoleUid, distance);
    }

    /**
     * Distance rules: 0 asks only whether both ids are the same role. A negative distance means
     * any depth, and a role counts as its own sub account then. A positive distance needs the
     * search-down list to have exactly that many entries. For example, super 10 and target 10 with
     * distance -1 returns true without a remote call. With distance 2, the result is true only
     * when two accounts come back.
     */
    public boolean isSubAccount(int superOpenRoleUid, int openRoleUid, int distance) {
        boolean isSelf = superOpenRoleUid == openRoleUid;
        if(distance == 0) {
            return isSelf;
        } else if(distance < 0 && isSelf) {
            return true;
        }

        // Self matches with a positive distance still reach this remote search.
        List<AccountDto> accounts = getSubAccountsBySearchDown(superOpenRoleUid, openRoleUid);
        if(distance < 0) {
            if(accounts.size() > 0) {
                return true;
            } else {
                return false;
            }
        } else {
            // The code treats the number of accounts on the search-down result as the distance
            // between the two roles.
            if(accounts.size() == distance) {
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * Account id plus role id version of isDirectSubAccount: true only one level below the caller.
     */
    @Deprecated
    public boolean isDirectSubAccountByRoleId(int accountId, int roleId) {
        return isSubAccountByRoleId(accountId, roleId, 1);
    }

    /**
     * Any depth below the caller's account and current role, with self included.
     */
    @Deprecated
    public boolean isSubAccountByRoleId(int accountId, int roleId) {
    	return isSubAccountByRoleId(accountId, roleId, -1);
    }


    /**
     * Uses the context account id and current role id as the superior.
     */
    @Deprecated
    public boolean isSubAccountByRoleId(int accountId, int roleId, int distance) {
    	AccountDto account = AccessControlContext.getAccount();
    	RoleDto role = AccessControlContext.getCurrentRole();
    	return isSubAccountByRoleId(account.getId(), role.getId(), accountId, roleId, distance);
    }

    /**
     * Same distance rules as isSubAccount(super, target, distance), except that a role is
     * identified by an account id and role id pair. Self means both numbers match.
     */
    @Deprecated
    public boolean isSubAccountByRoleId(int superAccountId, int superRoleId, int accountId, int roleId, int distance) {
    	boolean isSelf = superAccountId == accountId && superRoleId == roleId;
    	if(distance == 0) {
    		return isSelf;
    	} else if(distance < 0 && isSelf) {
    	    return true;
    	}

    	// Account and role ids are sent instead of openRoleUids.
    	GetSubAccountsBySearchDownRequest request = new GetSubAccountsBySearchDownRequest();
    	request.setAppId(AccessControlContext.getAppId());
    	request.setAccountId(superAccountId);
    	request.setRoleId(superRoleId);
    	request.setSubAccountId(accountId);
    	request.setSubRoleId(roleId);

    	GetSubAccountsResponse response = accountApi.getSubAccountsBySearchDown(request);

        List<AccountDto> accounts = response.getAccounts();
    	if(distance < 0) {
    		if(accounts.size() > 0) {
    			return true;
            } else {
    			return false;
    		}
    	} else {
    		if(accounts.size() == distance) {
                return true;
            } else {
    			return false;
    		}
    	}
    }


    /**
     * True only when both ids equal those of the context account and its current role.
     */
    @Deprecated
    public boolean isSelf(int accountId, int roleId) {
    	AccountDto account = AccessControlContext.getAccount();
    	RoleDto role = AccessControlContext.getCurrentRole();
    	if(accountId == account.getId() && roleId == role.getId()) 
    		return true;
    	return false;
    }
    
    /**
     * A null source or target makes this a no-op. Spring BeanUtils copies the readable properties
     * of src onto the matching writable ones of tgt. A failure is logged as a warning and not
     * rethrown, so paging problems never fail the surrounding query.
     */
    private void copyPageDto(PageDto src, PageDto tgt) {
    	if(src == null || tgt == null) {
    		return;
    	}
    	try {
    		BeanUtils.copyProperties(src, tgt);
    	} catch (Exception e) {
    		logger.warn("Copy pageDto error:{}", e);
    	}
    }
   
    /**
     * 
     * @param key: 可以是账号系统openRoleUid/accountId/accountName, 当key为空的时候，表示不对账号进行筛选
     * @param roleTagPattern： 可以是精确角色标识，精确部门角色标识，角色标识前缀。如为空的时候，不对角色进行筛选
     * @param searchInSubAccounts： 标识是否从所有的下属员工进行搜索。如果为false，则从所有的员工中进行搜索。
     * @return List <AccountDto> accounts
     */
    public List<AccountDto> findAccounts(String key, String roleTagPattern, boolean searchInSubAccounts) {
        // 0 is sent as the starting role when searching across all accounts. Otherwise the search
        // starts at the caller's current role.
        int openRoleUid = 0;
        if(searchInSubAccounts) {
            RoleDto role = AccessControlContext.getCurrentRole();
            openRoleUid = role.getOpenRoleUid();
        }
        GetSubAccountsRequest request = new GetSubAccountsRequest();
        request.setAppId(AccessControlContext.getAppId());
        request.setOpenRoleUid(openRoleUid);
        request.setSubAccountKey(key);
        request.setSubRoleTag(roleTagPattern);
        // No paging: the whole result comes back in one list.
        request.setPageDto(null);
        // Integer.MAX_VALUE as the level means no depth limit, and returning every role on the
        // search path includes intermediate levels, not just the deepest.
        request.setSearchLevel(Integer.MAX_VALUE);
        request.setReturnAllOnSearhPath(true);
        request.setReturnRoles(false);
        
        GetSubAccountsResponse response = accountApi.getSubAccounts(request);
        
        return  response.getAccounts();
    }
 
    
    /**
     * Loads the account by id, then sets the role with the given id from its held roles as
     * current. For example, if it holds roles 3 and 7 and roleId is 7, role 7 becomes the current
     * role on the returned object. It returns null when the account is missing, has no role list,
     * or does not hold that role.
     */
    public AccountDto getAccount(int accountId, int roleId) {
    	AccountDto account = getAccount(accountId);
    	if(account != null && account.getHasRoles() != null) {
    		for(RoleDto role : account.getHasRoles()) {
    			if(role.getId() == roleId) {
    				account.setCurrentRole(role);
    				return account;
    			}
    		}
    	}
    	return null;
    }
    
    /**
     * 账号必须存在且未被删除
     */
    public AccountDto getAccount(final String accountName) {
        return getAccount(accountName, false);
    }

    /**
     * 根据includeInactive来确定是否可获取到账号未被删除的账号，如果为true，则账号包括已删除的，否则只能获取到未删除的账号
     */
    public AccountDto getAccount(final String accountName, boolean includeInactive) {
        GetAccountRequest request = new GetAccountRequest();
        request.setAppId(AccessControlContext.getAppId());
        request.setAccountName(accountName);
        // includeInactive true sends status 2 to include deleted accounts; false sends 0 for
        // active ones only.
        request.setStatus(includeInactive ? STATUS_ALL : STATUS_ACTIVE);
        
        GetAccountResponse response = accountApi.getAccount(request);
        return response.getAccount();
    }

    /**
     * Looks up by account id; unlike the name lookup, no status is set on the request.
     */
    public AccountDto getAccount(final int accountId) {
        GetAccountRequest request = new GetAccountRequest();
        request.setAppId(AccessControlContext.getAppId());
        request.setAccountId(accountId);
        GetAccountResponse response = accountApi.getAccount(request);
        return response.getAccount();
    }
 
    /**
     * Uses the active-only name lookup. It then picks the first held role, in list order, whose
     * tag starts with roleTagPrefix and sets it as current. The result is null when no role
     * matches.
     */
    public AccountDto getAccount(String accountName, String roleTagPrefix) {
    	AccountDto account = getAccount(accountName);
    	if(account != null && account.getHasRoles() != null) {
    		for(RoleDto role : account.getHasRoles()) {
    			if(role.getTag().startsWith(roleTagPrefix)) {
    				account.setCurrentRole(role);
    				return account;
    			}
    		}
    	}
    	return null;
    }
    
    /**
     * Single-id lookup built on the list call, within the context app. It returns null when
     * nothing comes back.
     */
    public AccountDto getAccountByOpenRoleUid(int openRoleUid) {
        List<AccountDto> accounts = getAccountsByOpenRoleUids(Arrays.asList(openRoleUid));
        return accounts.size() > 0  ? accounts.get(0) : null;
    }

    /**
     * Same lookup, for an explicit app id instead of the context one.
     */
    public AccountDto getAccountByOpenRoleUid(int appId, int openRoleUid) {
        List<AccountDto> accounts = getAccountsByOpenRoleUids(appId, Arrays.asList(openRoleUid));
        return accounts.size() > 0  ? accounts.get(0) : null;
    }

    public List<AccountDto> getAccountsByOpenRoleUids(Collection<Integer> openRoleUids) {
        return getAccountsByOpenRoleUids(AccessControlContext.getAppId(), openRoleUids);
    }
    
    /**
     * Any of group name, mail group id and mail may be given; all three are sent as they are, with
     * the context app id.
     */
    public List<AccountDto> getAccountsByGroupName(String name, Long mailGroupId, String mail) {
    	GetMailGroupRequest request = new GetMailGroupRequest();
        request.setAppId(AccessControlContext.getAppId());
        request.setName(name);
        request.setMailGroupId(mailGroupId);
        request.setMail(mail);
        GetAccountsResponse response = accountApi.getAccountsByMailGroup(request);
        return response.getAccounts();
    }
    
    /**
     * Only the group name is set on this request.
     */
    public List<MailGroupDto> getMailGroupsByGroupName(String name){
    	GetMailGroupRequest request = new GetMailGroupRequest();
    	request.setName(name);
    	GetMailGroupsResponse response = accountApi.getMailGroups(request);
    	return response.getMailGroupDtos();
    }
    
    /**
     * Deleted roles are left out by default.
     */
    public List<AccountDto> getAccountsByOpenRoleUids(int appId, Collection<Integer> openRoleUids) {
        return getAccountsByOpenRoleUids(appId, openRoleUids, false);
    }

    /**
     * The ids are copied into an ArrayList because the request takes a List, and any Collection is
     * accepted here.
     */
    public List<AccountDto> getAccountsByOpenRoleUids(int appId, Collection<Integer> openRoleUids, boolean returnDeletedRoles) {
        GetAccountsRequest request = new GetAccountsRequest();
        request.setAppId(appId);
        request.setReturnDeletedRoles(returnDeletedRoles);
        request.setOpenRoleUids(new ArrayList<Integer>(openRoleUids));

        GetAccountsResponse response = accountApi.getAccounts(request);
        return response.getAccounts();
    }
     
    /**
     * Looks up one role definition by tag within the context app.
     */
    public RoleDto getRole(String roleTag) {
        GetRoleRequest request = new GetRoleRequest();
        request.setAppId(AccessControlContext.getAppId());
        request.setRoleTag(roleTag);
        GetRoleResponse response = accountApi.getRole(request);
        
        return response.getRole();
    }
    
    public RoleDto modRole(final String credentials, final int openRoleUid, final String roleNickName, final List<String> exAddPermissions, final List<String> exRemovedPermissions) {

    	// Same handleRequest pattern as addRole. A non-blank credentials string becomes the
    	// password, with the context account's name as username. The nickname and the extra added
    	// and removed permission lists are sent for the role with openRoleUid.
    	GenericResponse<RoleDto> response = handleRequest(new RequestHanlder<ModRoleRequest>(new ModRoleRequest()) {
			@Override
			protected void populateRequest() {
                if(StringUtils.isNotBlank(credentials)) {
                    UsernamePasswordCredentials credentialsObj = new UsernamePasswordCredentials();
                    credentialsObj.setUsername(AccessControlContext.getAccount().getName());
                    credentialsObj.setPassword(credentials);
                    request.setCredentials(credentialsObj);
                }
				request.setOpenRoleUid(openRoleUid);
				request.setNickName(roleNickName);
				request.setExAddPermissions(exAddPermissions);
				request.setExRemovedPermissions(exRemovedPermissions);
				
			}
			@Override
			protected Response parseResponse() {
				return accountApi.modRole(request);
			}
		});
    	
        return response.getData();
    }
 
    /**
     * 按照个人信息进行查找员工
     */
    public List<AccountDto> queryAccount(String accountNamePrefix) {
    	// The name is passed unchanged; any prefix matching is up to the server.
    	QueryAccountRequest request = new QueryAccountRequest();
    	request.setAppId(AccessControlContext.getAppId());
    	request.setAccountName(accountNamePrefix);
    	GenericResponse<List<AccountDto>> response = accountApi.queryAccount(request);
    	return response.getData();
    }
    
    /**
     * Takes the app id from its argument instead of the context, so it can query another
     * application's account roles.
     */
    public List<AccountRoleDto> queryAccountRole(int accountId,int appId){
    	QueryAccountRoleRequest request=new QueryAccountRoleRequest();
    	request.setAppId(appId);
    	request.setAccountId(accountId);
    	GenericResponse<List<AccountRoleDto>> response=accountApi.queryAccountRole(request);
    	return response.getData();
    }

    public List<DepartmentDto> queryDepartment(String departmentPattern) {
        QueryDepartmentRequest request = new QueryDepartmentRequest();
        request.setAppId(AccessControlContext.getAppId());
        request.setDepartment(departmentPattern);
        GenericResponse<List<DepartmentDto>> response = accountApi.queryDepartment(request);
        return response.getData();
    }

    public List<CompanyDto> queryCompany(String companyPattern) {
        QueryCompanyRequest request = new QueryCompanyRequest();
        request.setAppId(AccessControlContext.getAppId());
        request.setCompany(companyPattern);
        GenericResponse<List<CompanyDto>> response = accountApi.queryCompany(request);
        return response.getData();
    }

    public List<AccountDto> getManagersByCompany(String company){
        // A blank company returns an empty list with no remote call.
        if(StringUtils.isBlank(company)) return Collections.emptyList();
        GetManagersByCompany request = new GetManagersByCompany();
        request.setAppId(AccessControlContext.getAppId());
        request.setCompany(company);
        GenericResponse<List<AccountDto>> response = accountApi.getManagersByCompany(request);
        return response.getData();
    }
    
    public List<AccountDto> getOrganizationalParentAccounts(String accountName){
    	// A blank account name returns an empty list with no remote call.
    	if(StringUtils.isBlank(accountName)) return Collections.emptyList();
    	QueryAccountRequest request = new QueryAccountRequest();
    	request.setAppId(AccessControlContext.getAppId());
    	request.setAccountName(accountName);
    	GenericResponse<List<AccountDto>> response = accountApi.getOrganizationalParentAccounts(request);
        return response.getData();
    }

    /**
     * Blank username or password returns false without a remote call. Otherwise this is true only
     * when a response comes back with status 0. Any other status or a null response gives false,
     * and no error handler is called.
     */
    public boolean checkPassword(String username, String password) {
        if(StringUtils.isBlank(username) || StringUtils.isBlank(password)) {
        	return false;
        }
    	UsernamePasswordCredentials credentials = new UsernamePasswordCredentials();
    	credentials.setUsername(username);
    	credentials.setPassword(password);
    	NeedValidCrendentialsRequest request = new NeedValidCrendentialsRequest();
    	request.setAppId(AccessControlContext.getAppId());
    	request.setCredentials(credentials);
    	GenericResponse<Void> response = accountApi.validateCredentials(request);
    	if(response != null && response.getStatus() == 0){
    		return true;
    	}
    	return false;
    }
    
    /**
     * A non-positive openRoleUid or blank account name returns null without a remote call. The
     * operator is the current role of the context account, and the role openRoleUid is handed over
     * to the named account.
     */
    public AccountDto handOver(final int openRoleUid, final String accountName) {
        if(openRoleUid <= 0 || StringUtils.isBlank(accountName)) {
            return null;
        }
        GenericResponse<AccountDto> response = handleRequest(new RequestHanlder<HandOverRoleRequest>(new HandOverRoleRequest()) {
			@Override
			protected void populateRequest() {
				request.setOptOpenRoleUid(AccessControlContext.getAccount().getCurrentRole().getOpenRoleUid());
				request.setOpenRoleUid(openRoleUid);
				request.setAccountName(accountName);
			}
			@Override
			protected Response parseResponse() {
				return accountApi.handOverRole(request);
			}
		});
        
        return response.getData();
    }

    /**
     * The ids are copied into an ArrayList before being set on the request; the request goes
     * through handleRequest.
     */
    public List<AccountDto> getAccountsByAccountId(final Collection<Integer> accountIds) {
    	GetAccountsResponse response = handleRequest(new RequestHanlder<GetAccountsRequest>(new GetAccountsRequest()) {
			@Override
			protected void populateRequest() {
				request.setAccountIds(new ArrayList<Integer>(accountIds));
			}
			@Override
			protected Response parseResponse() {
				return accountApi.getAccounts(request);
			}
    		
    	});

        return response.getAccounts();
    }
    
    public List<String> getManageAreas(final int accountId) {

        // Reuses GetAccountRequest with only the account id set, and sends it to getManageAreas.
        GenericResponse<List<String>> response = handleRequest(new RequestHanlder<GetAccountRequest>(new GetAccountRequest()) {

            @Override
            protected Response parseResponse() {
                return accountApi.getManageAreas(request);
            }

            @Override
            protected void populateRequest() {
                request.setAccountId(accountId);
            }
        });

        return response.getData();
    }

    public AccountDto transferAccount(final int openRoleUid, final int tgtParentOpenRoleUid
            , final Map<String, String> roleTagMappings) {
        // Moves the role openRoleUid under tgtParentOpenRoleUid. The operator is the current role
        // of the context account, and roleTagMappings is passed through unchanged.
        GenericResponse<AccountDto> response = handleRequest(new RequestHanlder<TransferAccountRequest>(new TransferAccountRequest()) {

            @Override
            protected void populateRequest() {
                request.setOptOpenRoleUid(AccessControlContext.getAccount().getCurrentRole().getOpenRoleUid());
                request.setOpenRoleUid(openRoleUid);
                request.setTargetParentOpenRoleUid(tgtParentOpenRoleUid);
                request.setRoleTagMappings(roleTagMappings);
            }

            @Override
            protected Response parseResponse() {
                return accountApi.transferAccount(request);
            }
        });
        return response.getData();
    }

    /**
     * Decides whether the login role may view account in the given role. The checks run in order
     * and the first match wins. A null argument, or CommonUtils.currentRoleInAccount returning
     * null for the account and the role's openRoleUid, denies access. Next the login role's own
     * role is allowed. An admin login role is allowed exactly when the target role is not admin. A
     * non-admin is allowed as the target's direct parent, or through a search-down hit, or through
     * a manage-map entry naming the login role as manager and the target as target.
     */
    public boolean canVisitAccount(AccountDto account, RoleDto role) {
        if(account == null || role == null) {
            return false;
        }

        RoleDto dataAccountRoleDto = CommonUtils.currentRoleInAccount(account, role.getOpenRoleUid());
        if(dataAccountRoleDto == null) {
            return  false;
        }

        // The login account's current role is read separately from the role argument; all the
        // comparisons below are against it.
        RoleDto loginAccountCurrentRole = AccessControlContext.getLoginAccountCurrentRole();
        // 登录角色本身可访问；admin可访问非admin角色
        if(loginAccountCurrentRole.getOpenRoleUid() == dataAccountRoleDto.getOpenRoleUid()){
            return true;
        }else if(accessControl.isAdmin(loginAccountCurrentRole.getTag())){
            if(!accessControl.isAdmin(role.getTag())){
                return true;
            }else{
                return false;
            }
        }else{
            // 该角色的上级是当前登录角色
            if(role.getParentOpenRoleUid() == loginAccountCurrentRole.getOpenRoleUid()) {
                return true;
            }

            //查询该账号的下属是否包含该帐号
            List<AccountDto> accounts = getSubAccountsBySearchDown(dataAccountRoleDto.getOpenRoleUid());
            if(accounts.size() > 0) {
                return true;
            }

            // Looks only for a manage map from the login role to the target role, with no
            // authorizer, search keys or paging.
            List<ManageMapDto> manageMaps = getManageMap(null, loginAccountCurrentRole.getOpenRoleUid(), dataAccountRoleDto.getOpenRoleUid(), null, null);
            if(manageMaps.size() > 0) {
                return true;
            }
            return false;
        }
    }
    
    
    /**
     * Passes null as managerSearchKey.
     */
    @Deprecated
    public List<ManageMapDto> getManageMap(final Integer authorizerId, final Integer managerId, final Integer targetId, final String searchKey, final PageDto pageDto) {
        return getManageMap(authorizerId, managerId, targetId, searchKey, null, pageDto);
    }

    /**
     * Each filter may be null. The response's paging is copied back into pageDto after the call,
     * as in getSubAccounts.
     */
    public List<ManageMapDto> getManageMap(final Integer authorizerId, final Integer managerId, final Integer targetId, final String searchKey, final String managerSearchKey, final PageDto pageDto) {
        GetManageMapRequest request = new GetManageMapRequest();
        GenericResponse<List<ManageMapDto>> response = handleRequest(new RequestHanlder<GetManageMapRequest>(request) {

            @Override
            protected void populateRequest() {
                request.setAuthorizerId(authorizerId);
                request.setManagerId(managerId);
                request.setTargetId(targetId);
                request.setPageDto(pageDto);
                request.setSearchKey(searchKey);
                request.setManagerSearchKey(managerSearchKey);
            }
            @Override
            protected Response parseResponse() {
                return accountApi.getManageMap(request);
            }
        });
        copyPageDto(response.getPageDto(), pageDto);
        return response.getData();
    }

    /**
     * The prefix is set on the request before handleRequest and again in populateRequest.
     */
    public List<PermissionDto> getPermissionsWithPrefix(final String prefix) {
        GetPermissionRequest request = new GetPermissionRequest();
        request.setPrefix(prefix);
        GenericResponse<List<PermissionDto>> response = handleRequest(new RequestHanlder<GetPermissionRequest>(request) {

            @Override
            protected void populateRequest() {
                request.setPrefix(prefix);
            }
            @Override
            protected Response parseResponse() {
                return accountApi.getPermissions(request);
            }
        });
        return response.getData();
    }

    /**
     * A null or 0 appId falls back to the context app id. The role ids are copied into a HashSet,
     * so duplicates are sent once.
     */
    public Set<Integer> getAccountIdsByRoleIds(Integer appId, Collection<Integer> roleIds) {
        GetAccountIdRequest request = new GetAccountIdRequest();
        request.setAppId((appId == null || appId == 0) ? AccessControlContext.getAppId() : appId);
        request.setRoleIds(new HashSet<>(roleIds));

        GenericResponse<Set<Integer>> response = accountApi.getAccountIds(request);

        return response.getData();
    }

    /**
     * Same app id fallback and HashSet copy as getAccountIdsByRoleIds, filtering by permission ids
     * instead.
     */
    public Set<Integer> getAccountIdsByPermissionIds(Integer appId, Collection<Integer> permissionIds) {
        GetAccountIdRequest request = new GetAccountIdRequest();
        request.setAppId((appId == null || appId == 0) ? AccessControlContext.getAppId() : appId);
        request.setPermissionIds(new HashSet<>(permissionIds));

        GenericResponse<Set<Integer>> response = accountApi.getAccountIds(request);

        return response.getData();
    }

    /**
     * Same app id fallback and HashSet copy, filtering by openRoleUids.
     */
    public Set<Integer> getAccountIdsByOpenRoleUids(Integer appId, Collection<Integer> openRoleUids) {
        GetAccountIdRequest request = new GetAccountIdRequest();
        request.setAppId((appId == null || appId == 0) ? AccessControlContext.getAppId() : appId);
        request.setOpenRoleUids(new HashSet<>(openRoleUids));

        GenericResponse<Set<Integer>> response = accountApi.getAccountIds(request);

        return response.getData();
    }
}
