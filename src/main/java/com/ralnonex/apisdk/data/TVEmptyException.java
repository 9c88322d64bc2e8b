package com.ralnonex.apisdk.data;

/**
 * A required value (named in the message) is missing or empty.
 */
public class TVEmptyException extends Exception {

    public TVEmptyException(String message) {
        super(message);
    }
}
