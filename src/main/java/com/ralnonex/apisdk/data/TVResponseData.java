/*
 * Wraps an API result as either a data payload or a list of errors. Gson reads it from the "data"
 * and "errors" keys or their "_android" variants.
 */
package com.ralnonex.apisdk.data;

import com.google.gson.annotations.SerializedName;

import java.util.Arrays;
import java.util.List;

public class TVResponseData<T> {

    @SerializedName(value = "data", alternate = "data_android")
    public T data;

    @SerializedName(value = "errors", alternate = "errors_android")
    public List<TVApiError> errors;

    /**
     * Arrays.asList returns a fixed-size list, so add or remove on getErrors() throws
     * UnsupportedOperationException; data stays null.
     */
    public TVResponseData(TVApiError tvApiError) {
        errors = Arrays.asList(new TVApiError[]{tvApiError});
    }

    /**
     * Leaves errors null.
     */
    public TVResponseData(T t) {
        data = t;
    }

    public T getData() {
        return data;
    }

    public List<TVApiError> getErrors() {
        return errors;
    }
}
