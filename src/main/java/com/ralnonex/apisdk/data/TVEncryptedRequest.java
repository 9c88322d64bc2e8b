/*
 * Wrapper that puts an arbitrary payload under a single payload key.
 */
package com.ralnonex.apisdk.data;

import com.google.gson.annotations.SerializedName;

public class TVEncryptedRequest {

    /**
     * Typed as Object, so Gson serializes it from whatever runtime object is stored.
     */
    @SerializedName(alternate = "payload_android", value = "payload")
    public Object payload;

    public TVEncryptedRequest(Object payload) {
        this.payload = payload;
    }

    public Object getPayload() {
        return payload;
    }

    public void setPayload(Object payload) {
        this.payload = payload;
    }
}
