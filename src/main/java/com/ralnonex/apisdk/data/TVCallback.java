package com.ralnonex.apisdk.data;

import java.util.Collections;
import java.util.List;

/**
 * Result of an API call: the parsed data, or the errors the server or the client gave.
 */
public interface TVCallback<T> {

    void onSuccess(T data);

    void onError(List<TVApiError> errors);

    /**
     * A throwable raised while handling the call; by default it reaches onError as an exception error.
     */
    default void onException(Throwable t) {
        onError(Collections.singletonList(new TVApiError(TVApiError.ERROR_CODE_EXCEPTION, t.getMessage())));
    }
}
