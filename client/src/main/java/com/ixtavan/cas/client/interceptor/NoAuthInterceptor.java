/*
 * Turns an exception left by a Spring MVC handler into a JSON Response body once the request
 * completes. afterCompletion sends a CasException to handleCasException, which writes status 800
 * with the exception message. Any other exception goes to handUnDeclaredException, which writes
 * status 500 with SYSTEM_ERROR and logs it, but only while handleSysException is true. The status
 * is a field of the Response body; the HTTP status of httpResponse is not set here. The no-auth
 * page path is read from cas.app.noAuth at construction and exposed through getNoAuthRedirectPage.
 */
package com.ixtavan.cas.client.interceptor;

import com.ixtavan.cas.client.api.error.CasException;
import com.ixtavan.cas.client.util.EnvProperties;
import com.ixtavan.cas.client.util.JacksonUtil;
import com.ixtavan.cas.client.web.Response;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.servlet.handler.HandlerInterceptorAdapter;

public class NoAuthInterceptor extends HandlerInterceptorAdapter {

    private static final Logger logger = LoggerFactory.getLogger(NoAuthInterceptor.class);

    private static final String DEDAULT_NO_AUTH = "/noAuth";

    /**
     * Stays at DEDAULT_NO_AUTH when cas.app.noAuth is missing or blank, because EnvProperties.get
     * returns an empty string in both cases.
     */
    private String noAuthRedirectPage = DEDAULT_NO_AUTH;

    /**
     * When false, exceptions other than CasException produce no body and no log entry from this
     * interceptor.
     */
    private boolean handleSysException = true;

    public NoAuthInterceptor() {
        String value = EnvProperties.get("cas.app.noAuth");
        if (StringUtils.isNotBlank(value)) {
            this.noAuthRedirectPage = value;
        }
    }

    public void setHandleSysException(boolean handleSysException) {
        this.handleSysException = handleSysException;
    }

    @Override
    public void afterCompletion(HttpServletRequest httpRequest, HttpServletResponse httpResponse, Object handler, Exception ex)
            throws Exception {
        // A request that finished without an exception is left untouched.
        if (ex != null) {
            if (ex instanceof CasException) {
                handleCasException((CasException) ex, httpRequest, httpResponse);
            } else {
                handUnDeclaredException(ex, httpResponse);
            }
        }
    }

    protected void handleCasException(CasException ex, HttpServletRequest httpRequest, HttpServletResponse httpResponse) {
        Response response = new Response();
        response.setStatus(800);
        response.setError(new Response.ResponseError(ex.getMessage()));
        try {
            httpResponse.setContentType("application/json;charset=UTF-8");
            JacksonUtil.writeObj(httpResponse.getOutputStream(), response);
        } catch (IOException e) {
        }
    }

    protected void handUnDeclaredException(Throwable ex, HttpServletResponse httpResponse) {
        if (handleSysException) {
            Response response = new Response();
            response.setStatus(500);
            response.setError(new Response.ResponseError(Response.ErrorCode.SYSTEM_ERROR, ex.getMessage()));
            logger.error("Handled unDeclared error:{}", ex);
            try {
                httpResponse.setContentType("application/json;charset=UTF-8");

                JacksonUtil.writeObj(httpResponse.getOutputStream(), response);
            } catch (IOException e) {

            }
        }
    }

    public String getNoAuthRedirectPage() {
        return noAuthRedirectPage;
    }
}
