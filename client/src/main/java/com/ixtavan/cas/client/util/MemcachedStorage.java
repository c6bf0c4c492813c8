/*
 * Storage backed by the memcached client from MemcachedClientLocator. Each of set, get and delete
 * ignores a blank key and makes up to RETRY attempts. It logs a warning after each failed attempt
 * and an error after the last, and never throws to the caller. get returns null when every attempt
 * fails, so a failure looks the same as a missing key.
 */
package com.ixtavan.cas.client.util;

import com.ixtavan.cas.client.storage.Storage;

import net.rubyeye.xmemcached.MemcachedClient;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MemcachedStorage implements Storage {

    private static final Logger logger = LoggerFactory.getLogger(MemcachedStorage.class);

    /**
     * Expiry used when none is given, and the ceiling applied by checkedExp.
     */
    private static final int MAX_EXP = 2592000;
    private static final int RETRY = 3;

    /**
     * Per-operation timeout passed to the client by set and get.
     */
    private static final int OPT_TIMEOUT = 1000;

    @Override
    public void set(String key, Object value) {
        set(key, value, MAX_EXP);
    }

    @Override
    public void set(String key, Object value, int exp) {
        if (StringUtils.isBlank(key))
            return;
        int retry = 0;
        // Post-increment makes retry 1, 2 and 3 across three attempts, so the error branch fires
        // only on the third failure.
        while (retry++ < RETRY) {
            try {
                getMemcachedCLient().set(key, checkedExp(exp), value, OPT_TIMEOUT);
                logger.info("Set with key:{}, value:{}.", key, value);
                return;
            } catch (Throwable e) {
                if (retry == RETRY)
                    logger.error(new StringBuilder("Set with key:").append(key).append(", value:").append(value).append(" error, after retry ").append(RETRY).append(" times ...").toString(), e);
                else
                    logger.warn(new StringBuilder("Set with key:").append(key).append(", value:").append(value).append(" failed, retry ").append(retry).append(" times ...").toString(), e);
            }
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T> T get(String key) {
        if (StringUtils.isBlank(key))
            return null;
        int retry = 0;
        while (retry++ < RETRY) {
            try {
                // The cast is unchecked, so a stored value of another type fails only where the
                // caller uses it as T.
                T value = (T) getMemcachedCLient().get(key, OPT_TIMEOUT);
                logger.debug("Get with key:{}, return value:{}", key, value);
                return value;
            } catch (Throwable e) {
                if (retry == RETRY)
                    logger.error(new StringBuilder("Get with key:").append(key).append(" error, after retry ").append(RETRY).append(" times ...").toString(), e);
                else
                    logger.warn(new StringBuilder("Get with key:").append(key).append(" failed, retry ").append(retry).append(" times ...").toString(), e);
            }
        }
        return null;
    }

    @Override
    public void delete(String key) {
        if (StringUtils.isBlank(key))
            return;
        int retry = 0;
        while (retry++ < RETRY) {
            try {
                // Unlike set and get, delete passes no timeout, so the client's default applies.
                getMemcachedCLient().delete(key);
                logger.info("Delete with key:{}.", key);
                return;
            } catch (Throwable e) {
                if (retry == RETRY)
                    logger.error(new StringBuilder("Delete with key:").append(key).append(" error, after retry ").append(RETRY).append(" times ...").toString(), e);
                else
                    logger.warn(new StringBuilder("Delete with key:").append(key).append(" failed, retry ").append(retry).append(" times ...").toString(), e);
            }
        }
    }

    /**
     * exp须在0到MAX_EXP之间，否则使用MAX_EXP
     * 
     * @param exp
     * @return
     */
    protected final int checkedExp(int exp) {
        // Out-of-range values fall back to MAX_EXP: -1 becomes 2592000, 3600 stays 3600, and 0 is
        // kept.
        if (exp < 0 || exp > MAX_EXP)
            return MAX_EXP;
        return exp;
    }

    /**
     * Overridable, so a subclass can supply another client.
     */
    protected MemcachedClient getMemcachedCLient() {
        return MemcachedClientLocator.getMemcachedClient();
    }
}
