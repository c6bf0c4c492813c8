/*
 * Issues, reads and clears the client's session cookie, which is HttpOnly, set on path "/" and
 * kept only for the browser session. createSessionCookie adds a random value to the response and
 * returns it. searchSessionCookie later finds that value by cookie name. deleteSessionCookie
 * overwrites the cookie with an empty value. buildCookie applies the name, path and flag in every
 * case, so the browser sees the same cookie each time.
 */
package com.ixtavan.cas.client.cookie;

import java.util.UUID;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * The session cookie is a random value, kept for the browser session on path "/".
 */
public class SessionCookieManagerImpl implements SessionCookieManager {

    private static final String SESSION_COOKIE_NAME = "CAS_AC_SESSION";

    private static final String SESSION_COOKIE_SUFFIX = ".cas";

    private final CookieStrategy cookieStrategy = new CookieStrategy() {
        public String getPath() {
            return "/";
        }

        public int getExpiry() {
            // A max age of -1 keeps the cookie only until the browser closes.
            return -1;
        }
    };

    public String getSessionCookieName() {
        return SESSION_COOKIE_NAME;
    }

    public String getSessionCookieSuffix() {
        return SESSION_COOKIE_SUFFIX;
    }

    public String searchSessionCookie(HttpServletRequest request) {
        // getCookies returns null when the request carries no cookies, so the loop is guarded.
        if (request.getCookies() != null) {
            for (Cookie cookie : request.getCookies()) {
                if (cookie.getName().equals(getSessionCookieName())) {
                    return cookie.getValue();
                }
            }
        }
        return null;
    }

    public String createSessionCookie(HttpServletResponse response) {
        // Example: a UUID loses its four hyphens, leaving 32 hex characters, and ".cas" is added
        // for 36 characters in all.
        String value = UUID.randomUUID().toString().replace("-", "") + getSessionCookieSuffix();
        response.addCookie(buildCookie(value, getCookieStrategy().getExpiry()));
        return value;
    }

    public CookieStrategy getCookieStrategy() {
        return cookieStrategy;
    }

    public void deleteSessionCookie(HttpServletResponse response) {
        // Max age 0 makes the browser drop the cookie, which only works because the name and path
        // match the ones used at creation.
        response.addCookie(buildCookie("", 0));
    }

    private Cookie buildCookie(String value, int maxAge) {
        Cookie cookie = new Cookie(getSessionCookieName(), value);
        cookie.setPath(getCookieStrategy().getPath());
        cookie.setMaxAge(maxAge);
        cookie.setHttpOnly(true);
        return cookie;
    }
}
