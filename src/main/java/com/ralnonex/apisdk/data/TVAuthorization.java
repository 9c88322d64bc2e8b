/*
 * Holds the three string values of an authorization record, an API key id, a signature and a
 * timestamp, with plain getters and setters and Gson names mapping each field to its snake_case
 * JSON key or its alternate.
 */
package com.ralnonex.apisdk.data;

import com.google.gson.annotations.SerializedName;

public class TVAuthorization {

    @SerializedName(value = "api_key_id", alternate = "api_key_id_android")
    public String apiKeyId;
    @SerializedName(value = "signature", alternate = "signature_android")
    public String signature;
    @SerializedName(value = "timestamp", alternate = "timestamp_android")
    public String timestamp;

    public String getApiKeyId() { return apiKeyId; }

    public String getSignature() { return signature; }

    public String getTimestamp() { return timestamp; }

    public void setApiKeyId(String apiKeyId) { this.apiKeyId = apiKeyId; }

    public void setSignature(String signature) { this.signature = signature; }

    public void setTimestamp(String timestamp) { this.timestamp = timestamp; }
}
