package com.ixtavan.cas.client.api.error;

/**
 * An error answered by the account server, or a failed access check. Unchecked, so handlers may
 * throw it without declaring it.
 */
public class CasException extends RuntimeException {

    private static final long serialVersionUID = 2811403658243364375L;

    public CasException(String message) {
        super(message);
    }
}
