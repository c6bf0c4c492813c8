/*
 * Declares the account, role, organization and permission operations that jsonrpc4j publishes as
 * one JSON-RPC endpoint, plus whatever VersionControl adds. Each method takes a single request
 * object. It returns either an older dedicated response class or a GenericResponse wrapping the
 * payload type. AddRolesRequest, ModRoleRequest, HandOverRoleRequest and TransferAccountRequest
 * extend NeedValidCrendentialsRequest, so those calls can carry username-password credentials;
 * validateCredentials takes that base type directly.
 */
package com.ixtavan.cas.ac.api;

import com.ixtavan.cas.ac.dto.AccountDto;
import com.ixtavan.cas.ac.dto.AccountRoleDto;
import com.ixtavan.cas.ac.dto.CompanyDto;
import com.ixtavan.cas.ac.dto.DepartmentDto;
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
import com.ixtavan.cas.ac.protocol.TransferAccountRequest;
import com.ixtavan.cas.ac.protocol.v2.GenericResponse;
import com.ixtavan.cas.ac.protocol.v2.GetManageMapRequest;
import com.ixtavan.cas.ac.protocol.v2.GetManagersByCompany;
import com.ixtavan.cas.ac.protocol.v2.GetPermissionRequest;
import com.ixtavan.cas.ac.protocol.v2.QueryAccountRequest;
import com.ixtavan.cas.ac.protocol.v2.QueryAccountRoleRequest;
import com.ixtavan.cas.ac.protocol.v2.QueryCompanyRequest;
import com.ixtavan.cas.ac.protocol.v2.QueryDepartmentRequest;
import com.ixtavan.cas.ac.version.VersionControl;
import com.googlecode.jsonrpc4j.JsonRpcService;

import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The path is part of the wire contract: clients call this exact path, so changing it breaks them.
 * AccountApiV2 is published on its own path beneath this one.
 */
@JsonRpcService("/api/AccountApi")
public interface AccountApi extends VersionControl{

    /**
     * Takes a bare account name rather than a request object and returns a primitive, so the
     * answer carries no error wrapper, only true or false.
     */
    boolean isAccountExist(String accountName);

    AddRolesResponse addRole(AddRolesRequest request);

    DeleteRolesResponse deleteRole(DeleteRolesRequest request);

    /**
     * The method name is kept as spelled, because renaming it changes the JSON-RPC method name
     * that clients send. The request's searchLevel and returnAllOnSearchPath decide how deep the
     * search goes and whether intermediate levels come back.
     */
    List<RoleDto> getSubRols(GetSubRolesRequest request);
    GetSubAccountsResponse getSubAccounts(GetSubAccountsRequest request);
    /**
     * Shares its response type with getSubAccounts. The request adds optional sub openRoleUid,
     * role id and account id filters, each left null when unused.
     */
    GetSubAccountsResponse getSubAccountsBySearchDown(GetSubAccountsBySearchDownRequest request);
    /**
     * Deprecated. It groups account lists under Integer keys, and its request adds a set of sub
     * openRoleUids to the getSubAccounts request.
     */
    @Deprecated
    GenericResponse<Map<Integer, List<AccountDto>>> getMappedListSubAccounts(GetMappedListSubAccountsBySearchDownRequest request);

    GetAccountResponse getAccount(GetAccountRequest request);

    GetAccountsResponse getAccounts(GetAccountsRequest request);

    GetRoleResponse getRole(GetRoleRequest request);

    /**
     * Unlike addRole, this returns a GenericResponse holding a RoleDto.
     */
    GenericResponse<RoleDto> modRole(ModRoleRequest request);

    GenericResponse<List<AccountDto>> queryAccount(QueryAccountRequest request);

    GenericResponse<List<DepartmentDto>> queryDepartment(QueryDepartmentRequest request);

    GenericResponse<List<CompanyDto>> queryCompany(QueryCompanyRequest request);

    GenericResponse<List<AccountDto>> getManagersByCompany(GetManagersByCompany request);

    /**
     * 通过角色id获取他的组织结构父节点上的所有上级
     */
    GenericResponse<List<AccountDto>> getOrganizationalParentAccounts(QueryAccountRequest request);

    /**
     * 验证帐户权限
     */
    GenericResponse<Void> validateCredentials(NeedValidCrendentialsRequest request);

    /**
     * 移交角色
     */
    GenericResponse<AccountDto> handOverRole(HandOverRoleRequest request);

    /**
     * 获取账号的管辖范围
     */
    GenericResponse<List<String>> getManageAreas(GetAccountRequest request);

    /*
     * 帐号转让
     */
    GenericResponse<AccountDto> transferAccount(TransferAccountRequest request);

    /**
     * Each ManageMapDto links an authorizer, a manager and a target account together with a
     * creation time.
     */
    GenericResponse<List<ManageMapDto>> getManageMap(GetManageMapRequest request);

    /**
     * Takes the same request type as getMailGroups; this call returns accounts, while
     * getMailGroups returns the groups.
     */
    GetAccountsResponse getAccountsByMailGroup(GetMailGroupRequest request);

    GetMailGroupsResponse getMailGroups(GetMailGroupRequest request);

    GenericResponse<List<AccountRoleDto>> queryAccountRole(QueryAccountRoleRequest request);

    /**
     * Permissions whose tag starts with the request's prefix.
     */
    GenericResponse<List<PermissionDto>> getPermissions(GetPermissionRequest request);

    /**
     * Ids of the accounts holding any of the request's role ids, permission ids or openRoleUids.
     */
    GenericResponse<Set<Integer>> getAccountIds(GetAccountIdRequest request);
}
