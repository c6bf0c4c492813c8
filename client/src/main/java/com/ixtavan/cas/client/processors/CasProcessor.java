/*
 * Records the time each account's row last changed and lets session code ask whether an account
 * changed after a given moment. process receives changed rows for topic, takes the account id from
 * the column named by key, and stores the row timestamp in memcached as a string. isAccountChanged
 * reads that value back and compares it with a session's creation time. Keys are scoped by
 * AccessControlContext.getAppId(), so the writer and the reader must resolve the same app id.
 */
package com.ixtavan.cas.client.processors;

import com.alibaba.otter.canal.protocol.CanalEntry;
import com.ixtavan.cas.client.api.facade.AccountApiFacade;
import com.ixtavan.cas.client.util.AccessControlContext;
import com.ixtavan.cas.client.util.MemcachedUtil;
import com.ixtavan.databus.AbstractProcessor;
import com.ixtavan.databus.ChangedRow;
import com.ixtavan.databus.utils.DatabusUtils;

import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;

public class CasProcessor extends AbstractProcessor {

    private static final String CAS_ACCOUNT_ID_CHANGED_TIME_PREFIX = "cas:account:changed_time:";

    protected String key;
    protected String topic;

    protected static final Logger LOGGER = LoggerFactory.getLogger(CasProcessor.class);

    @Autowired
    protected AccountApiFacade accountApiFacade;

    public CasProcessor(String accountIdKey, String topic) {
        this.key = accountIdKey;
        this.topic = topic;
    }

    /**
     * Joins the prefix, app id and account id with colons; for app id 3 and account 42 this gives
     * cas:account:changed_time:3:42.
     */
    private static String getCacheKey(int accountId) {
        return new StringBuilder(CAS_ACCOUNT_ID_CHANGED_TIME_PREFIX).append(AccessControlContext.getAppId()).append(":").append(accountId)
                .toString();
    }

    protected void addAccountId(int accountId, long timestamp) {
        LOGGER.debug("AccountId {} changed time[{}].", accountId, timestamp);

        // Each write overwrites the previous entry, so the time of the last processed row is what
        // remains.
        MemcachedUtil.set(getCacheKey(accountId), String.valueOf(timestamp));
    }

    protected void addAccountIds(Map<Integer, Long> timestampMapByAccountId) {
        if (timestampMapByAccountId == null) {
            return;
        }
        for (Map.Entry<Integer, Long> entry : timestampMapByAccountId.entrySet()) {
            addAccountId(entry.getKey(), entry.getValue());
        }
    }

    /**
     * Returns true only when a stored time exists and is strictly greater than timestamp. For
     * example, stored 1700 with timestamp 1500 gives true, while equal values or no entry give
     * false. The value may come back as a Number or as the string written by addAccountId, so both
     * forms are parsed. Any failure, such as a non-numeric string, is logged and treated as
     * unchanged.
     */
    public static boolean isAccountChanged(int accountId, long timestamp) {
        Long lastChangedTime = null;
        try {
            Object obj = MemcachedUtil.get(getCacheKey(accountId));
            if (obj == null) {
                lastChangedTime = null;
            } else if (obj instanceof Number) {
                lastChangedTime = ((Number) obj).longValue();
            } else {
                lastChangedTime = Long.valueOf(obj.toString());
            }
            LOGGER.debug("accountId {} session created at[{}] last changed time[{}]", accountId, timestamp, lastChangedTime);
            if (lastChangedTime != null && lastChangedTime > timestamp) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            LOGGER.error("check isAccountChanged error!", e);
        }
        return false;
    }

    @Override
    protected boolean process(List<ChangedRow> changedRows) {
        LOGGER.info("Data changed, topic {}, size {}", topic, changedRows.size());
        LOGGER.debug("ChangedRows {}", changedRows);

        for (ChangedRow row : changedRows) {
            // DELETE rows take the account id from their old values; all other event types take it
            // from their new values.
            if (row.getChangedType() != CanalEntry.EventType.DELETE) {
                addAccountId(DatabusUtils.getInt(row.getNewValue(), key), row.getTimestamp());
            } else {
                addAccountId(DatabusUtils.getInt(row.getOldValue(), key), row.getTimestamp());
            }
        }
        return true;
    }

    @Override
    public String topic() {
        return topic;
    }
}
