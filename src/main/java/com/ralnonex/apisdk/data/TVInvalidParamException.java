package com.ralnonex.apisdk.data;

/**
 * A request parameter (named in the message) has a value the API does not accept.
 */
public class TVInvalidParamException extends Exception {

    public TVInvalidParamException(String message) {
        super(message);
    }
}
