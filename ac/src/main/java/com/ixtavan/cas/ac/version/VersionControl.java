/*
 * Gives a version as major and minor numbers plus a string form.
 */
package com.ixtavan.cas.ac.version;

public interface VersionControl {
    int getMajorVersion();

    int getMinorVersion();
    
    String getVersion();
}
