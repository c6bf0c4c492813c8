/*
 * Defines a contract that transfer objects implement to expose an integer identifier.
 */
package com.ixtavan.cas.client.dto;

public interface DataTransObj {
    public int getId();
}
