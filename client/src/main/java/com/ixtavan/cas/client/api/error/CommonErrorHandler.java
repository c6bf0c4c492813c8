/*
 * Turns a response with status 1 into a CasException carrying the first error's message, or an
 * empty message when the error list is null or empty; other statuses pass silently.
 */
package com.ixtavan.cas.client.api.error;

import com.ixtavan.cas.ac.protocol.Response;

import java.util.List;

public class CommonErrorHandler implements CasErrorHandler {

    @Override
    public void handle(Response response) throws CasException {
        if(response.getStatus() == 1) {
            // 一般错误
            String msg = "";
            List<com.ixtavan.cas.ac.protocol.Error> errors = response.getErrors();
            if(errors != null && errors.size() > 0) {
                msg = errors.get(0).getMsg();
            }
            throw new CasException(msg);
        }
    }
}
