/*
 * Exposes a cookie path and an integer expiry value.
 */
package com.ixtavan.cas.client.cookie;

public interface CookieStrategy {

    String getPath();

    int getExpiry();

}
