/*
 * Reads a transaction's id and channel id from JSON, on top of the common response fields.
 */
package com.ralnonex.apisdk.data;

import com.google.gson.annotations.SerializedName;

public class TVTransaction extends TVCommonResponse {
    /**
     * Read from "channel_id" or "channel_id_android".
     */
    @SerializedName(alternate = "channel_id_android", value = "channel_id")
    public String channelId;
    @SerializedName(alternate = "id_android", value = "id")
    public String id;

    public String getChannelId() {
        return channelId;
    }

    public String getId() {
        return id;
    }
}
