/*
 * Lets a request through when AccessControl says the app may be visited, when it targets the
 * configured no-auth or logout page, or when the current role's tag is an admin tag. Any other
 * request gets a bare 403 if it is a POST and ajaxRequestUnReDirect is on, and a redirect to the
 * no-auth page otherwise. The role comes from AccessControlContext, which
 * AccessControlContextInitFilter fills only while its own chain call is running.
 */
package com.ixtavan.cas.client.filter;

import com.ixtavan.cas.ac.dto.RoleDto;
import com.ixtavan.cas.client.ac.AccessControl;
import com.ixtavan.cas.client.ac.AccessControlImpl;
import com.ixtavan.cas.client.util.AccessControlContext;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 应用访问权限控制
 * AccessControl访问权限控制器
 *
 */
public class CanVisitThisAppFilter implements Filter {

    private static final Logger logger = LoggerFactory.getLogger(CanVisitThisAppFilter.class);

    /**
     * One AccessControlImpl instance, taken when the filter is constructed.
     */
    private AccessControl ac = AccessControlImpl.getInstance();
    
    private static final String DEFAULT_NO_AUTH = "/noAuth";
    private static final String DEFAULT_LOGOUT = "/logout";
    
    /**
     * Defaults are used when neither EnvProperties nor the filter config gives a non-blank value.
     */
    private String noAuthRedirectPage = DEFAULT_NO_AUTH;
    private String logOutPage = DEFAULT_LOGOUT;
    private boolean ajaxRequestUnReDirect = true;
    
    public void init(FilterConfig filterConfig) throws ServletException {
        filterConfig = new FilterConfigWrapper(filterConfig);
        String noAuthRedirectPageValue = filterConfig.getInitParameter("noAuthRedirectPage");
        if (StringUtils.isNotBlank(noAuthRedirectPageValue)) {
            noAuthRedirectPage = noAuthRedirectPageValue;
        }
        String logOutPageValue = filterConfig.getInitParameter("logOutPage");
        if (StringUtils.isNotBlank(logOutPageValue)) {
            logOutPage = logOutPageValue;
        }
        String ajaxRequestUnReDirectValue = filterConfig.getInitParameter("ajaxRequestUnReDirect");
        if (StringUtils.isNotBlank(ajaxRequestUnReDirectValue)) {
        	// parseBoolean is true only for "true" in any case; any other non-blank value turns
        	// the 403 branch off.
        	ajaxRequestUnReDirect = Boolean.parseBoolean(ajaxRequestUnReDirectValue);
        }
    }

    public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain) throws IOException, ServletException {
        HttpServletRequest httpRequest = (HttpServletRequest) request;
        HttpServletResponse httpResponse = (HttpServletResponse) response;

        logger.debug("Visiting {}", httpRequest.getRequestURI());
        // Checks short-circuit from left to right. The no-auth page must pass, or the redirect
        // below would send a denied user to a page that is itself denied, in a loop.
        if (canVisitThisApp() || isNoAuthPage(httpRequest) || isLogoutPage(httpRequest) || isSysAdmin()) {
            chain.doFilter(request, response);
        } else {
            logger.info("No auth to visit this app ...");
            // The method is compared case-sensitively, and an ajax GET is redirected like a page
            // load.
            if (httpRequest.getMethod().equals("POST") && ajaxRequestUnReDirect) {
            	writeAjaxResponse(httpResponse);
            } else {
            	redirectOnNoAuth(httpResponse);
            }
        }
    }
    
    protected boolean isSysAdmin() {
       	RoleDto role = AccessControlContext.getCurrentRole();
       	// No role in the context means not an admin.
       	return role != null ? ac.isAdmin(role.getTag()) : false;
    }
    
    protected boolean isLogoutPage(HttpServletRequest httpRequest) {
    	return isPage(logOutPage, httpRequest.getRequestURI());
    }
    
    protected boolean canVisitThisApp() {
    	return ac.canVisitThisApp();
    }
    
    protected boolean isNoAuthPage(HttpServletRequest httpRequest) {
    	return isPage(noAuthRedirectPage, httpRequest.getRequestURI());
    }

    /**
     * Compares the configured page's raw path with the request URI exactly, so query, fragment and
     * host are ignored: "/shop/noAuth?x=1" matches the URI "/shop/noAuth". getRequestURI includes
     * the context path, so a bare "/noAuth" matches only in an app deployed at the root. A page
     * that is not a valid URI is compared as written.
     */
    private static boolean isPage(String page, String requestUri) {
        if (page == null || requestUri == null) {
            return false;
        }
        String pagePath = page;
        try {
            String rawPath = new URI(page).getRawPath();
            if (rawPath != null) {
                pagePath = rawPath;
            }
        } catch (URISyntaxException e) {
            logger.debug("Page {} is not a valid URI", page);
        }
        return pagePath.equals(requestUri);
    }

    public void destroy() {

    }

    private void redirectOnNoAuth(HttpServletResponse httpResponse) throws IOException {
        httpResponse.sendRedirect(noAuthRedirectPage);
    }
    
    private void writeAjaxResponse(HttpServletResponse httpResponse) {
    	// Only the status is set and the chain is skipped, so the client receives a 403 with an
    	// empty body.
    	httpResponse.setStatus(403);
    }
}
