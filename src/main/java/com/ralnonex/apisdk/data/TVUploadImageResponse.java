package com.ralnonex.apisdk.data;

import com.google.gson.annotations.SerializedName;

/**
 * Adds the id the server assigns to an uploaded image, read from "image_id".
 */
public class TVUploadImageResponse extends TVCommonResponse {
    @SerializedName(alternate = "image_id_android", value = "image_id")
    public String imageId;

    public String getImageId() {
        return imageId;
    }
}
