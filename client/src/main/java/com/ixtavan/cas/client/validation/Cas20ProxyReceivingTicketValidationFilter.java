/*
 * Hooks into the Jasig CAS filter's successful-validation callback to replace any earlier cached
 * session with one for the new cookie and ticket.
 */
package com.ixtavan.cas.client.validation;

import com.ixtavan.cas.client.cookie.SessionCookieUtil;
import com.ixtavan.cas.client.util.MemcachedUtil;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringUtils;
import org.jasig.cas.client.util.CommonUtils;
import org.jasig.cas.client.validation.Assertion;

public class Cas20ProxyReceivingTicketValidationFilter extends
        org.jasig.cas.client.validation.Cas20ProxyReceivingTicketValidationFilter {
    @Override
    protected void onSuccessfulValidation(final HttpServletRequest request,
            final HttpServletResponse response, final Assertion assertion) {

        // An existing cookie's cached session is destroyed before a new cookie is issued, so the
        // old cookie no longer resolves to a login.
        String oldSessionCookie = SessionCookieUtil.getSessionCookie(request);
        if (StringUtils.isNotBlank(oldSessionCookie)) {
            MemcachedUtil.destoryAuthenticatedSessionBySessionCookie(oldSessionCookie);
        }

        // 创建新 sessionCookie
        String sessionCookie = SessionCookieUtil.newSessionCookie(request, response);

        // The ticket is read from the same request parameter the base filter validated.
        String ticket = CommonUtils.safeGetParameter(request, getArtifactParameterName());

        // 保存登录相关的数据
        if (StringUtils.isNotBlank(sessionCookie)) {
            MemcachedUtil.recordAuthenticatedSession(ticket, sessionCookie, assertion);
        }
    }
}
