/*
 * Base image identity holding an id and the id of a transformed image. The image types nested in
 * the response classes extend it and add their own lists.
 */
package com.ralnonex.apisdk.data;

import com.google.gson.annotations.SerializedName;

@SuppressWarnings("unused")
public class TVImage {
    @SerializedName(alternate = "id_android", value = "id")
    public String id;
    /**
     * Id of the transformed image. It is null when the reply has no transformed_image_id key.
     */
    @SerializedName(alternate = "transformed_image_id_android", value = "transformed_image_id")
    public String transformedImageId;

    public String getId() {
        return id;
    }

    public String getTransformedImageId() {
        return transformedImageId;
    }
}
