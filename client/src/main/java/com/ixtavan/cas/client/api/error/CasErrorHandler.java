/*
 * Contract for inspecting a protocol Response and throwing CasException when it signals an error.
 */
package com.ixtavan.cas.client.api.error;

import com.ixtavan.cas.ac.protocol.Response;

public interface CasErrorHandler {

    void handle(Response response) throws CasException;
}
