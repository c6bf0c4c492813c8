/*
 * Contract for naming, finding, creating and deleting a session cookie on servlet requests and
 * responses, and for reaching the CookieStrategy that goes with that cookie.
 */
package com.ixtavan.cas.client.cookie;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public interface SessionCookieManager {

    String getSessionCookieName();

    String getSessionCookieSuffix();

    String searchSessionCookie(HttpServletRequest request);

    String createSessionCookie(HttpServletResponse response);

    CookieStrategy getCookieStrategy();

    void deleteSessionCookie(HttpServletResponse response);

}
