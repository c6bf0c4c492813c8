/*
 * Client helpers: building RPC requests stamped with the current app id, finding a role in an
 * account by tag, id or open role uid, and writing the current-role cookie.
 */
package com.ixtavan.cas.client.util;

import com.ixtavan.cas.ac.api.conf.BizConf;
import com.ixtavan.cas.ac.dto.AccountDto;
import com.ixtavan.cas.ac.dto.RoleDto;
import com.ixtavan.cas.ac.protocol.Request;
import com.ixtavan.cas.client.filter.AccessControlContextInitFilter;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletResponse;

public class CommonUtils {

    @SuppressWarnings("unchecked")
    public static <T extends Request> T getRpcRequest(Class<? extends Request> clazz) {
        try {
            Request request = clazz.newInstance();
            request.setAppId(AccessControlContext.getAppId());
            return (T) request;
        } catch (Throwable e) {
            throw new RuntimeException(new StringBuilder("Get instance of rpcRequest:").append(clazz.getName())
                    .append(" failed ...").toString(), e);
        }
    }

    /**
     * 判断RoleTag是否在Account内
     * 
     * @param account
     * @param roleTag
     * @return
     */
    public static RoleDto roleInAccount(AccountDto account, String roleTag) {
        // Returns the first role whose tag equals roleTag, or null when the account has no roles
        // or none match.
        if (account.getHasRoles() != null)
            for (RoleDto role : account.getHasRoles()) {
                if (role.getTag().equals(roleTag))
                    return role;
            }
        return null;
    }

    public static RoleDto roleInAccount(AccountDto account, int roleId) {
        if (account.getHasRoles() != null)
            for (RoleDto role : account.getHasRoles()) {
                if (role.getId() == roleId)
                    return role;
            }
        return null;
    }

    public static RoleDto currentRoleInAccount(AccountDto account, int openRoleUid) {
        if (account.getHasRoles() != null)
            for (RoleDto role : account.getHasRoles()) {
                if (role.getOpenRoleUid() == openRoleUid)
                    return role;
            }
        return null;
    }

    public static void setCurrentRoleCookie(HttpServletResponse response, RoleDto currentRole) {
        // Path / makes the cookie visible to every path of the host.
        Cookie cookie = new Cookie(AccessControlContextInitFilter.CAS_CURRENT_ROLE_COOKIE_ID, contructCookieValue(currentRole));
        cookie.setPath("/");
        response.addCookie(cookie);
    }

    private static String contructCookieValue(RoleDto currentRole) {
        // For the APP_ID_SHIZI app the value is the tag, then the separator, then the open role
        // uid, so tag t with uid 9 becomes t, separator, 9. Other apps get the tag alone.
        if (AccessControlContext.getAppId() == BizConf.APP_ID_SHIZI) {
            return new StringBuilder(String.valueOf(currentRole.getTag())).append(BizConf.COOKIE_SPIT_PLACE_HOLDER).append(currentRole.getOpenRoleUid()).toString();
        } else {
            return currentRole.getTag();
        }

    }
}
