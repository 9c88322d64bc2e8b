/*
 * Adds the portrait sanity block, read from "portrait_sanity" or its "_android" variant, to the
 * common response fields.
 */
package com.ralnonex.apisdk.data;

import com.google.gson.annotations.SerializedName;

public class TVSelfieSanityResponse extends TVCommonResponse {
    @SerializedName(alternate = "portrait_sanity_android", value = "portrait_sanity")
    public TVSanity sanity;

    public TVSanity getSanity() {
        return sanity;
    }
}
