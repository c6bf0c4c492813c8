/*
 * Publishes a second JSON-RPC endpoint that declares no methods of its own beyond
 * VersionControl's.
 */
package com.ixtavan.cas.ac.api;

import com.ixtavan.cas.ac.version.VersionControl;
import com.googlecode.jsonrpc4j.JsonRpcService;

@JsonRpcService("/api/AccountApi/v2")
public interface AccountApiV2 extends VersionControl {

}
