/*
 * Serves the /ac endpoints that a browser front end calls to read the signed-in identity and
 * configuration, to look up and search accounts, roles, mail groups, departments and manage maps,
 * to add, change and delete roles, to switch the acting account and role, and to log out. Most
 * handlers read a JSON body or a query parameter and choose one AccountApiFacade call by which
 * fields are present. They wrap the result in a Response, and the role-changing handlers turn a
 * CasException into status 400 with its message as the error. Identity and the current role are
 * read from AccessControlContext without null checks, so these handlers assume it is populated for
 * the request; setAccount writes a new account and role back into it. Logout clears local session
 * state first and then redirects the browser to a central logout URL built from EnvProperties.
 */
package com.ixtavan.cas.client.controller;

import com.ixtavan.cas.ac.api.conf.BizConf;
import com.ixtavan.cas.ac.dto.AccountDto;
import com.ixtavan.cas.ac.dto.AppDto;
import com.ixtavan.cas.ac.dto.AuthenticationDto;
import com.ixtavan.cas.ac.dto.DepartmentDto;
import com.ixtavan.cas.ac.dto.MailGroupDto;
import com.ixtavan.cas.ac.dto.ManageMapDto;
import com.ixtavan.cas.ac.dto.PermissionDto;
import com.ixtavan.cas.ac.dto.RoleDto;
import com.ixtavan.cas.client.ac.AccessControl;
import com.ixtavan.cas.client.ac.AccessControlImpl;
import com.ixtavan.cas.client.api.error.CasException;
import com.ixtavan.cas.client.api.facade.AccountApiFacade;
import com.ixtavan.cas.client.autentication.AuthenticationFilter;
import com.ixtavan.cas.client.filter.AccessControlContextInitFilter;
import com.ixtavan.cas.client.util.AccessControlContext;
import com.ixtavan.cas.client.util.CommonUtils;
import com.ixtavan.cas.client.util.EnvProperties;
import com.ixtavan.cas.client.util.JacksonUtil;
import com.ixtavan.cas.client.web.AcRequest;
import com.ixtavan.cas.client.web.MailGroupRequest;
import com.ixtavan.cas.client.web.ManageMapRequest;
import com.ixtavan.cas.client.web.ModAcRequest;
import com.ixtavan.cas.client.web.ModRoleRequest;
import com.ixtavan.cas.client.web.Response;
import com.ixtavan.cas.client.web.SearchAcRequest;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * 提供中心功能入口，新接入请参考该类实现对应功能。
 */
@Controller
@RequestMapping("/ac")
public class AccessControlController {
    @Autowired
    private AccountApiFacade accountApi;

    /**
     * Optional override for the session cookie name; when it is null or blank, the getter falls
     * back to JSESSIONID, the servlet container's default name.
     */
    private String sessionCookieId;

    public String getSessionCookieId() {
        if (StringUtils.isNotBlank(sessionCookieId)) {
            return sessionCookieId;
        } else {
            return "JSESSIONID";
        }
    }

    public void setSessionCookieId(String sessionCookieId) {
        this.sessionCookieId = sessionCookieId;
    }

    private AccessControl accessControl = AccessControlImpl.getInstance();

    /**
     * 获取当前登录账号信息，如果当前未设置其他账号，登录账号和当前账号都是同一个
     * @param request
     * @param response
     * @return
     */
    @RequestMapping("/getAuth")
    @ResponseBody
    public Response getAuth(HttpServletRequest request, HttpServletResponse response) {

        // The data is built from the request's AccessControlContext and not from any request
        // parameter; see getAuthDto.
        Response res = new Response();
        // 通过getAuthDto只返回需要的账号信息
        AuthenticationDto authDto = getAuthDto();
        res.setData(authDto);
        return res;
    }
    
    /**
     * 获取全部配置信息
     * @param request
     * @param response
     * @return
     */
    @RequestMapping("/getEnv")
    @ResponseBody
    public Response getEnv(HttpServletRequest request, HttpServletResponse response) {
        Response res = new Response();
        // The map from EnvProperties.getAll() becomes the data as it is, with no keys removed.
        res.setData(EnvProperties.getAll());
        return res;
    }

    @RequestMapping("/isAccountExist")
    @ResponseBody
    public Response isAccountExist(HttpServletRequest request, HttpServletResponse response) {
        Response res = new Response();
        // accountName comes from the query string and not from a JSON body; a missing parameter is
        // passed on as null.
        boolean accountExist = accountApi.isAccountExist(request.getParameter("accountName"));
        res.setData(accountExist);
        return res;
    }

    /**
     * 添加角色，或添加子账号
     * @param response
     * @param request
     * @return
     */
    @RequestMapping("/addRole")
    @ResponseBody
    public Response addRole(HttpServletResponse response, @RequestBody ModAcRequest request) {

        Response res = new Response();
        try {
            // Passes the single roleTag as the last argument, whereas addRoles passes an array of
            // tags to the facade's addRole.
            AccountDto account = accountApi.addRole(request.getCredentials(), request.getParentOpenRoleUid(), request.getAccountName(),
                               request.getRoleNickNames(), request.getManageMaps(),
                               request.getExAddPermissionTags(), request.getExRemovedPermissionTags(), request.getRoleTag());
           
           //把新加的角色设为返回账号的当前角色
           for(RoleDto role: account.getHasRoles()) {
               // If no held role has the requested tag, the account keeps whatever current role
               // the facade returned.
               if(role.getTag().equals(request.getRoleTag())){
                   account.setCurrentRole(role);
                   break;
               }
           }
           res.setData(account);
        } catch (CasException e) {
            // Only CasException becomes a 400 Response carrying its message; any other runtime
            // exception propagates to the framework.
            res.setStatus(400);
            res.setError(new Response.ResponseError(e.getMessage()));
        }
        return res;
    }

    /**
     * 修改角色昵称及额外权限
     * @param response
     * @param request
     * @return
     */
    @RequestMapping("/modRole")
    @ResponseBody
    public Response modRole(HttpServletResponse response, @RequestBody ModRoleRequest request) {

        Response res = new Response();
        RoleDto role = null;
        try {
            // The role is addressed by openRoleUid; on success, the data is the RoleDto the facade
            // returns.
            role = accountApi.modRole(request.getCredentials(), request.getOpenRoleUid(), request.getRoleNickName(),
                                                  request.getExAddPermissionTags(), request.getExRemovedPermissionTags());
            res.setData(role);
        } catch (CasException e) {
            res.setStatus(400);
            res.setError(new Response.ResponseError(e.getMessage()));
        }
        return res;
    }

    @RequestMapping("/addRoles")
    @ResponseBody
    public Response addRoles(HttpServletResponse response, @RequestBody ModAcRequest request) {

        Response res = new Response();
        try {
            // Multi-tag form of addRole: the roleTags list is turned into an array, and unlike
            // addRole, no current role is picked on the returned account.
            AccountDto account = accountApi.addRole(request.getCredentials(), request.getParentOpenRoleUid(), request.getAccountName(),
                               request.getRoleNickNames(), request.getManageMaps(),
                               request.getExAddPermissionTags(), request.getExRemovedPermissionTags(),
                               request.getRoleTags().toArray(new String[0]));
            res.setData(account);
        } catch (CasException e) {
            res.setStatus(400);
            res.setError(new Response.ResponseError(e.getMessage()));
        }
        return res;
    }

    /**
     * 删除角色，包括管理角色和被管理角色
     * @param response
     * @param request
     * @return
     */
    @RequestMapping("/delRole")
    @ResponseBody
    public Response delRole(HttpServletResponse response, @RequestBody ModAcRequest request) {

        Response res = new Response();
        try {

            AccountDto account = null;
            // A non-null openRoleUid selects deletion by uid together with the managed role uids;
            // otherwise the role is found by account name, manage maps and a single role tag.
            if (request.getOpenRoleUid() != null) {
                account = accountApi.delRole(request.getOpenRoleUid(), request.getManagedOpenRoleUids());
            } else {
                account = accountApi.delRole(request.getAccountName(), request.getManageMaps(), request.getRoleTag());
            }
            res.setData(account);
        } catch (CasException e) {
            res.setStatus(400);
            res.setError(new Response.ResponseError(e.getMessage()));
        }
        return res;
    }

    @RequestMapping("/delRoles")
    @ResponseBody
    public Response delRoles(HttpServletResponse response, @RequestBody ModAcRequest request) {

        Response res = new Response();
        try {
            // Deletes several role tags of one account in a single facade call, addressed only by
            // account name and manage maps.
            AccountDto account = accountApi.delRole(request.getAccountName(), request.getManageMaps(),
                                                    request.getRoleTags().toArray(new String[0]));
            res.setData(account);
        } catch (CasException e) {
            res.setStatus(400);
            res.setError(new Response.ResponseError(e.getMessage()));
        }
        return res;
    }

    @RequestMapping("/getRole")
    @ResponseBody
    public Response getRole(@RequestBody SearchAcRequest request, HttpServletResponse response) {
        Response res = new Response();
        // With a blank or missing roleTag, no lookup is made and the Response carries no data.
        if (StringUtils.isNotBlank(request.getRoleTag())) {
            RoleDto role = accountApi.getRole(request.getRoleTag());
            res.setData(role);
        }
        return res;
    }

    /**
     * Shares its Java method name with the /getSubRoles handler; the two overloads differ in their
     * parameters and are reached through separate request mappings.
     */
    @RequestMapping("/getSubRole")
    @ResponseBody
    public Response getSubRole(HttpServletRequest request, HttpServletResponse response) {
        Response res = new Response();
        List<RoleDto> roles = accountApi.getSubRole();
        res.setData(roles);
        return res;
    }

    @RequestMapping("/getSubRoles")
    @ResponseBody
    public Response getSubRole(@RequestBody SearchAcRequest request, HttpServletResponse response) {
        Response res = new Response();
        List<RoleDto> roles = Collections.emptyList();
        Integer roleId = request.getRoleId();
        // A missing or negative roleId gives an empty list without a facade call, while 0 passes;
        // for example, roleId=-1 returns [] and roleId=0 searches BizConf.MAX_SEARCH_LEVEL levels
        // with both trailing flags set to true.
        if (roleId != null && roleId >= 0) {
            roles = accountApi.getSubRole(roleId, BizConf.MAX_SEARCH_LEVEL, true, true);
        }
        res.setData(roles);
        return res;
    }

    @RequestMapping("/getSubAccounts")
    @ResponseBody
    public Response getSubAccounts(HttpServletResponse response, @RequestBody SearchAcRequest request) {

        Response res = new Response();
        // The request's page object is set on the response and is also passed to the facade call
        // below.
        res.setPageDto(request.getPageDto());
        List<AccountDto> accounts = null;

        // Chooses the starting point in this order: an explicit openRoleUid, then an accountId
        // plus roleId pair, otherwise the current role from AccessControlContext; for example, a
        // body with only accountId=5 and no roleId falls through to the current role.
        if (request.getOpenRoleUid() != null) {
            accounts = accountApi.getSubAccounts(request.getOpenRoleUid(), request.getSearchKey(), request.getRoleTag(),
                                                 request.getSearchLevel(), request.getReturnRoles(),
                                                 request.getReturnAllOnSearhPath(), request.getStatus(),
                                                 request.getIncludeSelf(), request.getPageDto());
        } else if (request.getAccountId() != null && request.getRoleId() != null) {
            // This overload takes no includeSelf argument, so that request field has no effect on
            // this path.
            accounts = accountApi.getSubAccounts(request.getAccountId(), request.getRoleId(), request.getSearchKey(),
                                                 request.getRoleTag(), request.getSearchLevel(),
                                                 request.getReturnRoles(), request.getReturnAllOnSearhPath(),
                                                 request.getStatus(), request.getPageDto());
        } else {
            accounts = accountApi.getSubAccounts(AccessControlContext.getCurrentRole().getOpenRoleUid(),
                                                 request.getSearchKey(), request.getRoleTag(),
                                                 request.getSearchLevel(), request.getReturnRoles(),
                                                 request.getReturnAllOnSearhPath(), request.getStatus(),
                                                 request.getIncludeSelf(), request.getPageDto());
        }
        res.setData(accounts);
        return res;
    }

    @RequestMapping("/getAccount")
    @ResponseBody
    public Response getAccount(HttpServletResponse response, @RequestBody SearchAcRequest request) {
        Response res = new Response();
        AccountDto account = null;
        // Lookup precedence: a non-blank accountName, with roleTag when one is given, then a
        // positive openRoleUid, then accountId and roleId as given, which may be null; for
        // example, openRoleUid=0 is not positive and falls through to the id pair.
        if (StringUtils.isNotBlank(request.getAccountName())) {
            if (StringUtils.isNotBlank(request.getRoleTag())) {
                account = accountApi.getAccount(request.getAccountName(), request.getRoleTag());
            } else {
                account = accountApi.getAccount(request.getAccountName());
            }
        } else if (request.getOpenRoleUid() != null && request.getOpenRoleUid() > 0) {
            account = accountApi.getAccountByOpenRoleUid(request.getOpenRoleUid());
        } else {
            account = accountApi.getAccount(request.getAccountId(), request.getRoleId());
        }
        res.setData(account);
        return res;
    }

    @RequestMapping("/getAccounts")
    @ResponseBody
    public Response getAccounts(HttpServletResponse response, @RequestBody SearchAcRequest request) {
        Response res = new Response();
        // Searches by key and role tag, with the third argument fixed to false.
        List<AccountDto> accounts = accountApi.findAccounts(request.getSearchKey(), request.getRoleTag(), false);
        res.setData(accounts);
        return res;
    }

    @RequestMapping("/getAccountsByMailGroup")
    @ResponseBody
    public Response getAccountsByMailGroup(HttpServletResponse response, @RequestBody MailGroupRequest request) {
        Response res = new Response();
        // The name, mailGroupId and mail fields are all passed to the facade together, whichever
        // of them are set.
        List<AccountDto> accounts = accountApi.getAccountsByGroupName(request.getName(), request.getMailGroupId(), request.getMail());
        res.setData(accounts);
        return res;
    }

    @RequestMapping("/getMailGroupsByGroupName")
    @ResponseBody
    public Response getMailGroupsByGroupName(HttpServletResponse response, @RequestBody MailGroupRequest request) {
        Response res = new Response();
        List<MailGroupDto> mailGroupDtos = accountApi.getMailGroupsByGroupName(request.getName());
        res.setData(mailGroupDtos);
        return res;
    }

    @RequestMapping("/queryAccounts")
    @ResponseBody
    public Response queryAccounts(HttpServletResponse response, @RequestBody SearchAcRequest request) {
        Response res = new Response();
        List<AccountDto> accounts = accountApi.queryAccount(request.getSearchKey());
        res.setData(accounts);
        return res;
    }

    @RequestMapping("/queryDepartments")
    @ResponseBody
    public Response queryDepartments(HttpServletResponse response, @RequestBody SearchAcRequest request) {
        Response res = new Response();
        List<DepartmentDto> departments = accountApi.queryDepartment(request.getSearchKey());
        res.setData(departments);
        return res;
    }

    @RequestMapping("/queryManageMap")
    @ResponseBody
    public Response queryManageMap(HttpServletResponse response, @RequestBody ManageMapRequest request) {

        Response res = new Response();
        res.setPageDto(request.getPageDto());
        //当前角色是超级管理员？权限验证、参数合法性验证
        if (AccessControlContext.getCurrentRole().getType() == BizConf.RoleType.SUPER_MANAGER.value
            || request.validate()) {

            List<ManageMapDto> manageMaps = accountApi.getManageMap(request.getAuthorizerId(), request.getManagerId(),
                                                                    request.getTargetId(), request.getSearchKey(),
                                                                    request.getManagerSearchKey(), request.getPageDto());
            res.setData(manageMaps);
        }
        return res;
    }

    @RequestMapping("/logout")
    public void logout(HttpServletRequest request, HttpServletResponse response) {
        // Local session state is cleared before the redirect is sent, so the app's own session is
        // gone by the time the browser reaches the central logout.
        logoutLocal(request, response);
        logoutCas(request, response);
    }

    @RequestMapping("/setAccount")
    @ResponseBody
    public Response setAccount(HttpServletRequest request, HttpServletResponse response,
                               @RequestBody SearchAcRequest acRequest) {
        AccountDto account = null;
        // The account is found by the first usable key: a non-blank accountName, then a positive
        // accountId, then a positive openRoleUid; with none of them, account stays null and the
        // request fails below.
        if (StringUtils.isNotBlank(acRequest.getAccountName())) {
            account = accountApi.getAccount(acRequest.getAccountName());
        } else if (acRequest.getAccountId() != null && acRequest.getAccountId() > 0) {
            account = accountApi.getAccount(acRequest.getAccountId());
        } else if (acRequest.getOpenRoleUid() != null && acRequest.getOpenRoleUid() > 0) {
            account = accountApi.getAccountByOpenRoleUid(acRequest.getOpenRoleUid());
        }
        if (account == null) {
            // These plain RuntimeExceptions are not caught here, so they reach the framework
            // instead of becoming a 400 Response.
            throw new RuntimeException("输入的账号参数错误");
        }

        RoleDto tgtRole = null;
        // The role is chosen within the found account by roleTag, then a positive roleId, then
        // openRoleUid; for example, accountName=a with openRoleUid=7 finds the account by name and
        // the role by uid 7 through currentRoleInAccount.
        if (StringUtils.isNotBlank(acRequest.getRoleTag())) {
            tgtRole = CommonUtils.roleInAccount(account, acRequest.getRoleTag());
        } else if (acRequest.getRoleId() != null && acRequest.getRoleId() > 0) {
            tgtRole = CommonUtils.roleInAccount(account, acRequest.getRoleId());
        } else if (acRequest.getOpenRoleUid() != null && acRequest.getOpenRoleUid() > 0) {
            tgtRole = CommonUtils.currentRoleInAccount(account, acRequest.getOpenRoleUid());
        }

        if (tgtRole == null) {
            throw new RuntimeException("输入的角色参数错误");
        }

        // Account and role are both resolved before the permission check, so a bad parameter is
        // reported before a missing permission.
        if (!accountApi.canVisitAccount(account, tgtRole)) {
            throw new CasException("没有权限");
        }

        // The context is changed only after every check has passed; it receives the request and
        // response together with the chosen account and role.
        AccessControlContext.setAccount(request, response, account, tgtRole);
        Response res = new Response();
        res.setData(true);
        return res;
    }

    /**
     * 通过参数a（账号名）和r（角色标识）设置当前账号和角色，用于页面跳转时直接进入
     *
     * @param request
     * @param response
     */
    @RequestMapping("/sa")
    public void setAccount(HttpServletRequest request, HttpServletResponse response) {
        // Applies the same checks as the JSON setAccount but reads only the query parameters a and
        // r, and writes no body on success.
        AccountDto account = null;
        String accountName = request.getParameter("a");
        if (StringUtils.isNotBlank(accountName)) {
            account = accountApi.getAccount(accountName);
        }

        if (account == null) {
            throw new RuntimeException("输入的账号参数错误");
        }

        String tgtRoleTag = request.getParameter("r");
        RoleDto tgtRole = null;
        if (StringUtils.isNotBlank(tgtRoleTag)) {
            tgtRole = CommonUtils.roleInAccount(account, tgtRoleTag);
        }

        if (tgtRole == null) {
            throw new RuntimeException("输入的角色参数错误");
        }

        // The CasException thrown here is not turned into a Response, because this handler has no
        // catch.
        if (!accountApi.canVisitAccount(account, tgtRole)) {
            throw new CasException("没有权限");
        }
        AccessControlContext.setAccount(request, response, account, tgtRole);
    }

    /**
     * Clears the authentication filter's session state first, then the access-control context
     * filter's state.
     */
    private void logoutLocal(HttpServletRequest request, HttpServletResponse response) {
        AuthenticationFilter.clearSession(request, response);
        AccessControlContextInitFilter.clearSession(request, response);
    }

    private void logoutCas(HttpServletRequest request, HttpServletResponse response) {
        try {
            response.sendRedirect(constructCasLogoutUrl());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Falls back to a built-in logout address when cas.server.logout is unset. When cas.app.index
     * is set, it appends v with the current time in milliseconds, using ? or & depending on
     * whether the index already has a query, so each logout builds a distinct URL. The result is
     * then URL-encoded as the service parameter; for example, index /home with time 1000 becomes
     * service=%2Fhome%3Fv%3D1000.
     */
    protected String constructCasLogoutUrl() {
        String casServerlogout = EnvProperties.get("cas.server.logout", "https://cas.company.example/cas/logout");
        String casAppIndex = EnvProperties.get("cas.app.index");
        if (StringUtils.isNotBlank(casAppIndex)) {
            if (-1 != casAppIndex.indexOf("?")) {
                casAppIndex = casAppIndex + "&v=" + System.currentTimeMillis();
            } else {
                casAppIndex = casAppIndex + "?v=" + System.currentTimeMillis();
            }
            if (-1 != casServerlogout.indexOf("?")) {
                casServerlogout = casServerlogout + "&service=" + URLEncoder.encode(casAppIndex);
            } else {
                casServerlogout = casServerlogout + "?service=" + URLEncoder.encode(casAppIndex);
            }
        }
        return casServerlogout;
    }

    /**
     * Linear scan that returns true at the first role whose tag equals roleTag; an empty list
     * gives false.
     */
    protected boolean containsRole(List<RoleDto> roles, String roleTag) {
        for (RoleDto role : roles) {
            if (role.getTag().equals(roleTag)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Builds a reduced copy of the context account that holds only its id, name, display name, its
     * roles in this app and its current role.
     */
    protected AccountDto getAccounDto() {
        AccountDto account = new AccountDto();
        AccountDto loginAccount = AccessControlContext.getAccount();
        account.setId(loginAccount.getId());
        account.setName(loginAccount.getName());
        account.setDisplayName(loginAccount.getDisplayName());
        account.setHasRoles(AccessControlContext.rolesInApp());
        account.setCurrentRole(AccessControlContext.getCurrentRole());
        return account;
    }

    /**
     * 只复制需要返回给界面的账号字段，其余信息不返回。
     *
     * @return
     */
    protected AuthenticationDto getAuthDto() {
        // Profile fields come from AccessControlContext.getAccount(), while the roles come from
        // rolesInApp and getCurrentRole, so together they describe the account currently being
        // acted as.
        AuthenticationDto authDto = new AuthenticationDto();
        AccountDto dataAccount = AccessControlContext.getAccount();
        authDto.setId(dataAccount.getId());
        authDto.setName(dataAccount.getName());
        authDto.setMobile(dataAccount.getMobile());
        authDto.setDisplayName(dataAccount.getDisplayName());
        authDto.setType(dataAccount.getType());
        authDto.setDepartment(dataAccount.getDepartment());
        authDto.setHasRoles(AccessControlContext.rolesInApp());
        authDto.setCurrentRole(AccessControlContext.getCurrentRole());
        authDto.setCompany(dataAccount.getCompany());
        authDto.setManager(dataAccount.getManager());
        authDto.setManagerId(dataAccount.getManagerId());
        authDto.setTitle(dataAccount.getTitle());
        authDto.setAvatar(dataAccount.getAvatar());
        // 当前账号不是登录账号时，一并返回登录账号及其当前角色
        if(AccessControlContext.getLoginAccount().getId() != dataAccount.getId()){
            // The current role is set on the clone, so the object that the context returned for
            // the login account is left as it was.
            AccountDto loginAccount = AccessControlContext.getLoginAccount().clone();
            loginAccount.setCurrentRole(AccessControlContext.getLoginAccountCurrentRole());
            authDto.setLoginAccount(loginAccount);
        }
        return authDto;
    }

    /**
     * Prints sample JSON to the console for the shapes the endpoints exchange: an account with one
     * role and one permission, the env map, a boolean, an AcRequest, and lists of roles and
     * accounts; no handler calls it.
     */
    public static void main(String[] args) {
        Response response = new Response();
        AccountDto account = new AccountDto();
        account.setId(1);
        account.setName("test");
        account.setDisplayName("测试");
        AppDto app = new AppDto();
        app.setId(3);
        app.setName("客服系统");
        app.setDomain("kefu.company.example");
        app.setDescription("客服系统");
        RoleDto role = new RoleDto();
        role.setId(1);
        role.setOpenRoleUid(1);
        role.setAppId(3);
        role.setName("客服专员");
        role.setNickName("武汉客服专员");
        role.setParentAccountId(0);
        role.setParentAccountRoleId(0);
        role.setTag("yunying_kefu_zhuanyuan");
        PermissionDto permission = new PermissionDto();
        permission.setTag("yunying_kefu_trans_teacher");
        role.setHasPermissions(Arrays.asList(permission));

        account.setAllowedApps(Arrays.asList(app));
        account.setHasRoles(Arrays.asList(role));
        response.setData(account);
        System.out.println(JacksonUtil.safeObj2Str(response));

        response.setData(EnvProperties.getAll());
        System.out.println(JacksonUtil.safeObj2Str(response));

        response.setData(true);
        System.out.println(JacksonUtil.safeObj2Str(response));


        AcRequest req1 = new AcRequest();
        req1.setAccountName("test");
        Map<String, String> nickNames = new HashMap<String, String>();
        nickNames.put("yunying_kefu_zhuguan", "optional");
        req1.setRoleNickNames(nickNames);
        req1.setRoleTag("yunying_kefu_zhuguan");
        System.out.println(JacksonUtil.safeObj2Str(req1));

        response.setData(Arrays.asList(role));
        System.out.println(JacksonUtil.safeObj2Str(response));

        response.setData(Arrays.asList(account));
        System.out.println(JacksonUtil.safeObj2Str(response));
    }
}
