/*
 * Runs API calls through a template: each RequestHanlder stamps the context app id onto its
 * request, lets the subclass fill in the rest, obtains a response, and sends any non-zero status
 * through CasErrorHandlers before returning it.
 */
package com.ixtavan.cas.client.api.facade;

import com.ixtavan.cas.ac.protocol.Request;
import com.ixtavan.cas.ac.protocol.Response;
import com.ixtavan.cas.client.api.error.CasErrorHandlers;
import com.ixtavan.cas.client.util.AccessControlContext;

public class CommonApiFacade {

    @SuppressWarnings("unchecked")
    protected <T extends Request, R extends Response> R handleRequest(RequestHanlder<T> handler) {
        return (R) handler.handle();
    }

    protected abstract static class RequestHanlder<T extends Request>{

        T request;

        RequestHanlder(T request) {
            this.request = request;
        }

        public Response handle() {
            request.setAppId(AccessControlContext.getAppId());
            populateRequest();
            Response response = parseResponse();
            // Status 0 means success; a non-zero status that no handler throws on, such as 2, is
            // still returned to the caller.
            if(response.getStatus() != 0) {
                // 错误处理
                CasErrorHandlers.handle(response);
            }
            return response;
        }

        protected abstract void populateRequest();

        protected abstract Response parseResponse();
    }
}
