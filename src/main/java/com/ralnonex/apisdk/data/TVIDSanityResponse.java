/*
 * Card sanity reply that reads the card_sanity key into a TVSanity on top of the common response
 * fields.
 */
package com.ralnonex.apisdk.data;

import com.google.gson.annotations.SerializedName;

public class TVIDSanityResponse extends TVCommonResponse {
    @SerializedName(alternate = "card_sanity_android", value = "card_sanity")
    public TVSanity sanity;

    public TVSanity getSanity() {
        return sanity;
    }
}
