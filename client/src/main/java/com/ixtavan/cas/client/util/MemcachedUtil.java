/*
 * Keeps a CAS login in a shared key-value store by linking a ticket to a session cookie and
 * storing the assertion, a first-seen timestamp and two account records under that cookie.
 * recordAuthenticatedSession writes these entries, and the two destroy methods remove them
 * starting from either the ticket or the cookie. Each typed helper builds its key, then calls the
 * generic wrappers, which go to the one static storage instance shared by all callers.
 */
package com.ixtavan.cas.client.util;

import com.ixtavan.cas.ac.dto.AccountDto;
import com.ixtavan.cas.client.storage.Storage;

import org.apache.commons.lang.StringUtils;
import org.jasig.cas.client.util.CommonUtils;
import org.jasig.cas.client.validation.Assertion;

public class MemcachedUtil {
    /**
     * Created once when the class initializes; every method below goes through this one instance.
     */
    private static Storage storage = new MemcachedStorage();
    
    public static final int DFT_EXP = 86400;
    /**
     * Suffixes are appended to the cookie value, so cookie "abc" gives the keys "abc.timestamp"
     * and "abc.ticket".
     */
    public static final String timestampCacheKeySuffix = ".timestamp";
    public static final String ticketCacheKeySuffix = ".ticket";
    public static final String dataAccountCacheKeySuffix = ".dataAccount";
    public static final String loginAccountCacheKeySuffix = ".loginAccount";
    
    public static void set(String key, Object value) {
        storage.set(key, value);
    }
    
    public static void set(String key, Object value, int exp) {
        storage.set(key, value, exp);
    }
    
    /**
     * The type is not checked here: the cast happens where the result is assigned, so a stored
     * value of another type throws ClassCastException in the caller.
     */
    public static <T> T get(String key) {
        return storage.get(key);
    }
    
    public static void delete(String key) {
        storage.delete(key);
    }

    // ------------------------------------ | Cas |-----------------------------------------
    public static void recordAuthenticatedSession(final String ticket, final String sessionCookie, Assertion assertion) {

        saveTimestampBySessionCookie(sessionCookie, System.currentTimeMillis());

        // Both directions are stored so a session can be torn down starting from a ticket or from
        // a cookie.
        saveSessionCookieByTicket(ticket, sessionCookie);
        saveTicketBySessionCookie(sessionCookie, ticket);
        
        saveAssertionBySessionCookie(sessionCookie, assertion);
        
    }
    
    public static void destoryAuthenticatedSessionByTicket(final String ticket){
        // The cookie must be read before its entry is deleted on the next line, or the
        // cookie-keyed entries could no longer be found.
        final String sessionCookie = getSessionCookieByTicket(ticket);
        
        deleteSessionCookieByTicket(ticket);
        
        // With no cookie on record, only the ticket entry goes; this branch also deletes both
        // account entries, which recordAuthenticatedSession does not write.
        if (CommonUtils.isNotBlank(sessionCookie)) {
            
            deleteTicketBySessionCookie(sessionCookie);
    
            deleteAssertionBySessionCookie(sessionCookie);
            
            deleteTimestampBySessionCookie(sessionCookie);

            deleteDataAccountBySessionCookie(sessionCookie);

            deleteLoginAccountBySessionCookie(sessionCookie);
        }
    }
    
    public static void destoryAuthenticatedSessionBySessionCookie(final String sessionCookie){
        
        final String ticket = getTicketBySessionCookie(sessionCookie);
        
        // A found ticket leads to the full teardown; otherwise only the cookie's ticket entry is
        // deleted, and the assertion, timestamp and account entries are not touched.
        if (StringUtils.isNotBlank(ticket)) {
            destoryAuthenticatedSessionByTicket(ticket);
        } else {
            deleteTicketBySessionCookie(sessionCookie);
        }
    }

    public static void saveSessionCookieByTicket(final String ticket, final String sessionCookie) {
        
        set(getSessionCookieCacheKey(ticket), sessionCookie, DFT_EXP);
        
    }
    
    public static String getSessionCookieByTicket(final String ticket) {
        
        return get(getSessionCookieCacheKey(ticket)); 
        
    }
    
    public static void deleteSessionCookieByTicket(final String ticket) {
        
        delete(getSessionCookieCacheKey(ticket));
        
    }
    
    
    
    public static void saveTimestampBySessionCookie(final String sessionCookie, Long timestamp) {
        
        String key = getTimestampCacheKey(sessionCookie);
        
        // If a timestamp already exists it is kept and its expiry is not renewed, so the earliest
        // login time stays.
        Long cachedTimestamp = get(key);
        
        if (cachedTimestamp != null) {
            return;
        }
        
        set(key, timestamp, DFT_EXP);
        
    }
    
    public static Long getTimestampBySessionCookie(final String sessionCookie) {
        
        return get(getTimestampCacheKey(sessionCookie));
        
    }
    
    public static void deleteTimestampBySessionCookie(final String sessionCookie) {
        
        delete(getTimestampCacheKey(sessionCookie));
        
    }
    
    

    public static void saveTicketBySessionCookie(final String sessionCookie, final String ticket) {
        
        set(getTicketCacheKey(sessionCookie), ticket, DFT_EXP);
        
    }
    
    public static String getTicketBySessionCookie(final String sessionCookie) {
        
        return get(getTicketCacheKey(sessionCookie)); 
        
    }
    
    public static void deleteTicketBySessionCookie(final String sessionCookie) {
        
        delete(getTicketCacheKey(sessionCookie));
        
    }
    
    
    
    /**
     * The assertion uses the bare cookie value as its key, just as the cookie link uses the bare
     * ticket.
     */
    public static void saveAssertionBySessionCookie(final String sessionCookie, Assertion assertion) {
        
        set(sessionCookie, assertion, DFT_EXP);
        
    }
    
    public static Assertion getAssertionBySessionCookie(final String sessionCookie) {
        
        return get(sessionCookie); 
        
    }
    
    public static void deleteAssertionBySessionCookie(final String sessionCookie) {
        
        delete(sessionCookie);
        
    }

    
    public static void saveDataAccountBySessionCookie(final String sessionCookie, AccountDto account) {
        set(getDataAccountCacheKey(sessionCookie), account, DFT_EXP);
    }

    public static AccountDto getDataAccountBySessionCookie(final String sessionCookie) {
        return get(getDataAccountCacheKey(sessionCookie));
    }

    public static void deleteDataAccountBySessionCookie(final String sessionCookie) {
        delete(getDataAccountCacheKey(sessionCookie));
    }
    
    
    public static void saveLoginAccountBySessionCookie(final String sessionCookie, AccountDto account) {
        
        set(getLoginAccountCacheKey(sessionCookie), account, DFT_EXP);
        
    }
    
    public static AccountDto getLoginAccountBySessionCookie(final String sessionCookie) {
        
        return get(getLoginAccountCacheKey(sessionCookie)); 
        
    }
    
    public static void deleteLoginAccountBySessionCookie(final String sessionCookie) {
        
        delete(getLoginAccountCacheKey(sessionCookie));
        
    }
    
    private static String getTimestampCacheKey(final String sessionCookie) {
        // String.valueOf turns a null cookie into "null", so the key becomes "null.timestamp"
        // rather than an exception.
        return new StringBuilder(String.valueOf(sessionCookie)).append(timestampCacheKeySuffix).toString();
    }
    
    private static String getTicketCacheKey(final String sessionCookie) {
        return new StringBuilder(String.valueOf(sessionCookie)).append(ticketCacheKeySuffix).toString();
    }
    
    private static String getDataAccountCacheKey(final String sessionCookie) {
        return new StringBuilder(String.valueOf(sessionCookie)).append(dataAccountCacheKeySuffix).toString();
    }
    
    private static String getLoginAccountCacheKey(final String sessionCookie) {
        return new StringBuilder(String.valueOf(sessionCookie)).append(loginAccountCacheKeySuffix).toString();
    }
    
    /**
     * The ticket itself is the key, with no suffix.
     */
    private static String getSessionCookieCacheKey(final String ticket) {
        return ticket;
    }

}
