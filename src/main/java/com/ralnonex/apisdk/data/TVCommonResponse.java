/*
 * Base Gson-mapped response body holding a request identifier and a nested server-information
 * block. The response classes here extend it, so every decoded reply exposes these common fields
 * as well as its own.
 */
package com.ralnonex.apisdk.data;

import com.google.gson.annotations.SerializedName;

@SuppressWarnings("unused")
public class TVCommonResponse {

    /**
     * Gson writes the value name, and when reading it also accepts the alternate name, so either
     * JSON key fills this field.
     */
    @SerializedName(alternate = "request_id_android", value = "request_id")
    public String requestId;
    @SerializedName(alternate = "server_infos_android", value = "server_infos")
    public ServerInfos serverInfos;

    public String getRequestId() {
        return requestId;
    }

    public ServerInfos getServerInfos() {
        return serverInfos;
    }

    public void setServerInfos(ServerInfos serverInfos) {
        this.serverInfos = serverInfos;
    }

    public static class ServerInfos {

        @SerializedName(alternate = "timestamp_android", value = "timestamp")
        public String timestamp;

        public String getTimestamp() {
            return timestamp;
        }
    }
}
