/*
 * Carries one flow id, which the inherited body sends under key flow_id, or leaves out when the id
 * is null.
 */
package com.ralnonex.apisdk.data.request;

import com.google.gson.annotations.SerializedName;

public class ClientApiRequest extends BaseRequest {

    @SerializedName(value = "flow_id", alternate = "flow_id_android")
    public final String flowId;

    public ClientApiRequest(String flowId) {
        this.flowId = flowId;
    }
}
