/*
 * Holds a login account and an optional data account for each thread, plus a process-wide app id
 * and admin role tags. init must run on each thread before the account getters and setters, and
 * clear afterwards, because they read a ThreadLocal map. getAccount prefers the data account and
 * falls back to the login account. The app id comes from cas.appId when the class loads, and a
 * thread can override it. The setAccount overload that takes a request and response switches the
 * data account and mirrors both accounts to the HTTP session, memcached and the current-role
 * cookie.
 */
package com.ixtavan.cas.client.util;

import com.ixtavan.cas.ac.api.conf.BizConf;
import com.ixtavan.cas.ac.dto.AccountDto;
import com.ixtavan.cas.ac.dto.RoleDto;
import com.ixtavan.cas.client.cookie.SessionCookieUtil;
import com.ixtavan.cas.client.filter.AccessControlContextInitFilter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 用于保存账号登录的context
 */
public class AccessControlContext {

    private static final Logger logger = LoggerFactory.getLogger(AccessControlContext.class);

    private static final ThreadLocal<HashMap<String, Object>> cache = new ThreadLocal<HashMap<String, Object>>();

    private static final String ACCOUNTDTO_CACHE_KEY = "accountDto";
    private static final String LOGIN_ACCOUNTDTO_CACHE_KEY = "login_accountDto";

    /**
     * Process-wide app id, used whenever the thread override is unset or zero.
     */
    private static int APP_ID = 0;

    // 线程内的appId，非0时优先于APP_ID
    private static ThreadLocal<Integer> _APP_ID = new ThreadLocal<Integer>();

    static {
        // Throws when cas.appId is blank, so the class fails to load. setAppId inside it also sets
        // this thread's override, which the next line resets to 0, so getAppId falls back to
        // APP_ID on the loading thread.
        loadContextProperties();
        _APP_ID.set(0);
    }

    /**
     * Declared after the static block and without an initializer, so the tags set during loading
     * are kept.
     */
    private static String[] ADMIN_ROLE_TAGS;

    /**
     * Returns null when init has not run on this thread.
     */
    public static AccountDto getAccount() {
        if (cache.get() == null)
            return null;
        if (cache.get().get(ACCOUNTDTO_CACHE_KEY) == null) {
            return getLoginAccount();
        }
        AccountDto account = (AccountDto) cache.get().get(ACCOUNTDTO_CACHE_KEY);
        return account != null ? account : getLoginAccount();
    }

    public static void setAccount(AccountDto account) {
        cache.get().put(ACCOUNTDTO_CACHE_KEY, account);
    }

    public static RoleDto getCurrentRole() {
        RoleDto role = getAccount() == null ? null : getAccount().getCurrentRole();
        if (logger.isDebugEnabled()) {
            logger.debug("Get current role : {}", role);
        }
        return role;
    }

    public static void setCurrentRole(RoleDto role) {
        getAccount().setCurrentRole(role);
        logger.debug("Set current role:{} of data account to access context.", role);
    }

    /**
     * Requires init on this thread; without the map this throws.
     */
    public static AccountDto getLoginAccount() {
        return (AccountDto) cache.get().get(LOGIN_ACCOUNTDTO_CACHE_KEY);
    }

    public static void setLoginAccount(AccountDto account) {
        cache.get().put(LOGIN_ACCOUNTDTO_CACHE_KEY, account);
    }

    public static RoleDto getLoginAccountCurrentRole() {
        return getLoginAccount().getCurrentRole();
    }

    public static int getAppId() {
        // The thread override wins only when it is non-null and non-zero. With APP_ID 5, an
        // override of 7 gives 7, while an override of 0 or none gives 5.
        return _APP_ID.get() != null && _APP_ID.get() != 0 ? _APP_ID.get() : APP_ID;
    }

    public static void setAppId(int appId) {
        AccessControlContext.APP_ID = appId;
        _APP_ID.set(appId);
    }

    /**
     * Changes only the calling thread's app id and leaves APP_ID alone.
     */
    public static void setAppIdSafe(int appId) {
        _APP_ID.set(appId);
    }

    public static void setAdminRoleTags(String[] adminRoleTags) {
        ADMIN_ROLE_TAGS = adminRoleTags;
    }

    public static String[] getAdminRoleTags() {
        return ADMIN_ROLE_TAGS;
    }

    public static void init() {
        clear();
        cache.set(new HashMap<String, Object>());
    }

    public static void clear() {
        cache.remove();
    }

    /**
     * The system admin tag always counts as admin, even when it is absent from ADMIN_ROLE_TAGS.
     */
    public static boolean isAdmin(String roleTag) {
        if (BizConf.ROLE_TAG_YUNYING_SYSTEM_ADMIN.equals(roleTag))
            return true;
        for (String adminTag : ADMIN_ROLE_TAGS) {
            if (adminTag.equals(roleTag)) {
                return true;
            }
        }
        return false;
    }

    public static List<RoleDto> rolesInApp() {
        AccountDto account = getAccount();
        List<RoleDto> hasRoles = account.getHasRoles();
        List<RoleDto> rolesInApp = new ArrayList<RoleDto>();
        for (RoleDto roleDto : hasRoles) {
            // Uses the same override rule as getAppId.
            if (roleDto.getAppId().intValue() == (_APP_ID.get() != null && _APP_ID.get() != 0 ? _APP_ID.get() : APP_ID)) {
                rolesInApp.add(roleDto);
            }
        }
        // 如果有管理员角色也加入rolesInApp
        for (RoleDto roleDto : hasRoles) {
            // Admin roles from any app are appended after the app's own roles, skipping any
            // already included.
            if (isAdmin(roleDto.getTag()) && !rolesInApp.contains(roleDto)) {
                rolesInApp.add(roleDto);
            }
        }

        if (logger.isDebugEnabled()) {
            logger.debug("Roles in app :{}", rolesInApp);
        }

        return rolesInApp;
    }

    private static void loadContextProperties() {
        String appIdValue = EnvProperties.get("cas.appId");
        if (StringUtils.isNotBlank(appIdValue)) {
            int appId = Integer.parseInt(appIdValue);
            setAppId(appId);
            logger.info("Load appinfo, appId = {}", APP_ID);

            String adminRoleTagsProp = EnvProperties.get("cas.app.admin.roleTags", BizConf.ROLE_TAG_YUNYING_SYSTEM_ADMIN);
            // Split on commas without trimming, so a,b gives a and b, while a, b gives a and a b
            // with a leading space.
            setAdminRoleTags(adminRoleTagsProp.split(","));
        } else {
            throw new RuntimeException("AppId must be specified in EnvProperties.");
        }
    }

    public static void setAccount(HttpServletRequest request, HttpServletResponse response, AccountDto account, RoleDto currentRole) {

        AccountDto loginAccount;

        String sessionCookie = SessionCookieUtil.getSessionCookie(request);

        account.setCurrentRole(currentRole);

        // Passing the login account's own id makes it the login account again and drops the stored
        // data account. Any other id becomes the data account, limited to currentRole.
        if (account.getId() == getLoginAccount().getId()) {
            loginAccount = account;
            MemcachedUtil.deleteDataAccountBySessionCookie(sessionCookie);
            logger.info("Set account:{} to login account.", loginAccount);
        } else {
            loginAccount = getLoginAccount();
            account.setHasRoles(Arrays.asList(new RoleDto[] { currentRole }));
            MemcachedUtil.saveDataAccountBySessionCookie(sessionCookie, account);
            logger.info("Set account:{} as data account.", account);
        }

        AccessControlContextInitFilter.saveDataAccountSession(account, request);
        AccessControlContextInitFilter.saveLoginAccountSession(loginAccount, request);

        MemcachedUtil.saveLoginAccountBySessionCookie(sessionCookie, loginAccount);

        CommonUtils.setCurrentRoleCookie(response, currentRole);
    }

    /**
     * True whenever init has run on this thread, whether or not an account is stored.
     */
    public static boolean isLogined() {
        if (cache.get() != null)
            return true;
        return false;
    }
}
