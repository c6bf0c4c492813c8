/*
 * Contract for DTOs that expose an int identifier through getId.
 */
package com.ixtavan.cas.ac.dto;

public interface DataTransObj {
    public int getId();
}
