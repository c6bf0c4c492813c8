/*
 * Static entry points that hand each session-cookie operation to one shared
 * SessionCookieManagerImpl and add logging, so callers need no manager instance of their own.
 */
package com.ixtavan.cas.client.cookie;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SessionCookieUtil {

    /**
     * Created once when the class loads and shared by all callers and threads.
     */
    private static SessionCookieManager cookieManager = new SessionCookieManagerImpl();

    private static final Logger logger = LoggerFactory.getLogger(SessionCookieUtil.class);

    public static String newSessionCookie(HttpServletRequest request, HttpServletResponse response) {
        // getSession() creates an HTTP session when none exists, so a newly created cookie always
        // comes with a real session, and that session's id is logged beside it.
        HttpSession session = request.getSession();
        String sessionCookie = cookieManager.createSessionCookie(response);
        logger.info("Create sessionCookie:{} in real session:{}", sessionCookie, session.getId());
        return sessionCookie;
    }

    public static String getSessionCookie(HttpServletRequest request) {
        String sessionCookie = cookieManager.searchSessionCookie(request);
        logger.debug("Searched sessionCookie:{}", sessionCookie);
        return sessionCookie;
    }

    public static void deleteSessionCookie(HttpServletResponse response) {
        cookieManager.deleteSessionCookie(response);
    }
}
