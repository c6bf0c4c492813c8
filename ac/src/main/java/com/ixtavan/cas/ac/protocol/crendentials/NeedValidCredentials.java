/*
 * Lets a request say whether it needs validating and which username-password credentials it
 * carries.
 */
package com.ixtavan.cas.ac.protocol.crendentials;

public interface NeedValidCredentials {

    boolean needValid();

    UsernamePasswordCredentials getCredentials();

}
