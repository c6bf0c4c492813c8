/*
 * Holds a static chain of error handlers, filled once at class load with only CommonErrorHandler,
 * and runs every handler in order on a response; the first handler that throws stops the chain.
 */
package com.ixtavan.cas.client.api.error;

import com.ixtavan.cas.ac.protocol.Response;

import java.util.ArrayList;
import java.util.List;

public class CasErrorHandlers {

    private CasErrorHandlers(){}

    private static List<CasErrorHandler> handlers;

    static {
        init();
    }

    private static void init() {
        handlers = new ArrayList<CasErrorHandler>();
        handlers.add(new CommonErrorHandler());
    }

    public static void handle(Response response) throws CasException {
        for (CasErrorHandler handler : handlers) {
            handler.handle(response);
        }
    }
}
