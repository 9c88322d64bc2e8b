/*
 * Carries an API error as a code, a message and an optional detail map, read from JSON by Gson or
 * built by the static factories for failures on the client side. Each factory pairs one of the
 * code constants with a fixed message.
 */
package com.ralnonex.apisdk.data;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

public class TVApiError {

    public static final String ERROR_CODE_CLIENT = "client_error";
    public static final String ERROR_CODE_EXCEPTION = "exception_error";
    public static final String ERROR_CODE_INTERNAL = "internal_error";
    public static final String ERROR_CODE_NETWORK = "network_error";
    public static final String ERROR_CODE_TIMEOUT = "timeout_error";

    public static final String ERROR_MESSAGE_CLIENT = "Cannot call API to server";

    /**
     * Gson writes the value name and also accepts the alternate name when reading.
     */
    @SerializedName(value = "code", alternate = "code_android")
    public String code;
    @SerializedName(value = "message", alternate = "message_android")
    public String message;
    @SerializedName(value = "detail", alternate = "detail_android")
    public Map<String, String> detail;

    public TVApiError() {

    }

    public TVApiError(String code, String message) {
        this.code = code;
        this.message = message;
    }

    public static TVApiError clientError() {
        return new TVApiError(ERROR_CODE_CLIENT, ERROR_MESSAGE_CLIENT);
    }

    public static TVApiError internalError(Exception exception) {
        // An exception with no message gives "Internal error: null".
        return new TVApiError(ERROR_CODE_INTERNAL, "Internal error: " + exception.getMessage());
    }

    public static TVApiError networkError() {
        return new TVApiError(ERROR_CODE_NETWORK, "Connection/network error - Please retry");
    }

    public static TVApiError timeoutError() {
        // Uses the same text as networkError, so only the code tells the two apart.
        return new TVApiError(ERROR_CODE_TIMEOUT, "Connection/network error - Please retry");
    }

    public String getCode() {
        return code;
    }

    public Map<String, String> getDetail() {
        return detail;
    }

    public String getMessage() {
        // Underscores become spaces, so "card_not_found" reads "card not found"; a null message
        // makes this throw NullPointerException.
        return message.replace("_", " ");
    }
}
