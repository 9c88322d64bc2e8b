/*
 * Holds one labelled video frame as base64 text with its index, written by Gson under "label",
 * "index" and "base64".
 */
package com.ralnonex.apisdk.data;

import com.google.gson.annotations.SerializedName;

public class TVVideoFrameRequest {
    @SerializedName(alternate = "base64_android", value = "base64")
    public String base64;
    /**
     * The index is kept as a String, not a number.
     */
    @SerializedName(alternate = "index_android", value = "index")
    public String index;
    @SerializedName(alternate = "label_android", value = "label")
    public String label;

    /**
     * Arguments come in the order label, index, base64, unlike the field order above.
     */
    public TVVideoFrameRequest(String label, String index, String base64) {
        this.label = label;
        this.index = index;
        this.base64 = base64;
    }

    public void setBase64(String base64) {
        this.base64 = base64;
    }

    public void setIndex(String index) {
        this.index = index;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
