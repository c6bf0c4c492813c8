/*
 * Key-value store contract: set with or without an expiry, a typed get, and delete.
 */
package com.ixtavan.cas.client.storage;

public abstract interface Storage {

    public abstract void set(String key, Object value);

    public abstract void set(String key, Object value, int exp);

    public abstract <T> T get(String key);

    public abstract void delete(String key);
}
