/*
 * String constants naming HTTP headers: channel, transaction, key, timestamp, two distinct
 * request-id headers and the standard Authorization header.
 */
package com.ralnonex.apisdk.utils;

public class TVHeaderName {
    public static final String X_TV_CHANNEL_ID = "X-TV-Channel";
    public static final String X_TV_TRANSACTION_ID = "X-TV-Transaction";
    public static final String X_TV_KEY = "X-TV-Key";
    public static final String X_TV_TIMESTAMP = "X-TV-Timestamp";
    public static final String X_REQUEST_ID = "X-Request-Id";
    public static final String X_REQUEST_ID_2 = "X-Request-Id2";
    public static final String TV_AUTHORIZATION = "Authorization";
}
