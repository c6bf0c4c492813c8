package com.ixtavan.cas.client.session;

import java.io.IOException;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Hands every request to SingleSignOutHandler: the CAS server's logout POST ends the session it
 * names and goes no further; a ticket request is recorded; any other renews the container
 * session when it meets a session cookie it has not seen.
 */
public class SingleSignOutFilter implements Filter {

    private final SingleSignOutHandler handler = new SingleSignOutHandler();

    public void init(FilterConfig filterConfig) throws ServletException {
        handler.init();
    }

    public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain) throws IOException, ServletException {
        HttpServletRequest httpRequest = (HttpServletRequest) request;
        if (handler.isTokenRequest(httpRequest)) {
            handler.recordSession(httpRequest, (HttpServletResponse) response);
        } else if (handler.isLogoutRequest(httpRequest)) {
            handler.destroySession(httpRequest);
            return;
        } else {
            handler.renewSessionIfNeeded(httpRequest);
        }
        chain.doFilter(request, response);
    }

    public void destroy() {
    }
}
