package com.ixtavan.cas.client.autentication;

import com.ixtavan.cas.client.cookie.SessionCookieUtil;
import com.ixtavan.cas.client.filter.FilterConfigWrapper;
import com.ixtavan.cas.client.util.MemcachedUtil;

import java.io.IOException;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.commons.lang.StringUtils;
import org.jasig.cas.client.util.AbstractCasFilter;
import org.jasig.cas.client.validation.Assertion;

/**
 * CAS authentication. A request whose session cookie has its assertion in memcached is let in,
 * with the assertion put in the session where AssertionThreadLocalFilter finds it, so a new
 * container session (or another node) needs no new login. When the cookie's entries are gone
 * (logout, single sign-out) the session's assertion goes too. Everything else is handed to
 * jasig's AuthenticationFilter: a session assertion or a ticket passes, the rest is sent to the
 * CAS login page.
 */
public class AuthenticationFilter implements Filter {

    private final org.jasig.cas.client.authentication.AuthenticationFilter casAuthenticationFilter = new org.jasig.cas.client.authentication.AuthenticationFilter();

    public void init(FilterConfig filterConfig) throws ServletException {
        casAuthenticationFilter.init(new FilterConfigWrapper(filterConfig));
    }

    public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain) throws IOException, ServletException {
        HttpServletRequest httpRequest = (HttpServletRequest) request;
        String sessionCookie = SessionCookieUtil.getSessionCookie(httpRequest);
        if (StringUtils.isNotBlank(sessionCookie)) {
            Assertion assertion = MemcachedUtil.getAssertionBySessionCookie(sessionCookie);
            if (assertion != null) {
                httpRequest.getSession().setAttribute(AbstractCasFilter.CONST_CAS_ASSERTION, assertion);
                chain.doFilter(request, response);
                return;
            }
            removeAssertion(httpRequest);
        }
        casAuthenticationFilter.doFilter(request, response, chain);
    }

    public void destroy() {
        casAuthenticationFilter.destroy();
    }

    /**
     * Ends the login of this browser: the session's assertion, the memcached entries of its
     * session cookie and the cookie itself.
     */
    public static void clearSession(HttpServletRequest request, HttpServletResponse response) {
        removeAssertion(request);
        String sessionCookie = SessionCookieUtil.getSessionCookie(request);
        if (StringUtils.isNotBlank(sessionCookie)) {
            MemcachedUtil.destoryAuthenticatedSessionBySessionCookie(sessionCookie);
        }
        SessionCookieUtil.deleteSessionCookie(response);
    }

    private static void removeAssertion(HttpServletRequest request) {
        HttpSession session = request.getSession(false);
        if (session != null) {
            session.removeAttribute(AbstractCasFilter.CONST_CAS_ASSERTION);
        }
    }
}
