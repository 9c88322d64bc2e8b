/*
 * Gson-mapped face record linking a face id to the image it came from. It carries a float score
 * and a list of field/value metadata entries. All fields also have setters, so a record can be
 * built by hand as well as decoded.
 */
package com.ralnonex.apisdk.data;

import com.google.gson.annotations.SerializedName;

import java.util.List;

@SuppressWarnings("unused")
public class TVFace {
    @SerializedName(alternate = "id_android", value = "id")
    public String id;
    @SerializedName(alternate = "image_id_android", value = "image_id")
    public String imageId;
    /**
     * Primitive float, so a reply without a score key leaves it at 0 rather than null.
     */
    @SerializedName(alternate = "score_android", value = "score")
    public float score;
    /**
     * Each entry is a TVMetadata field name with an untyped value, and the list is null when the
     * key is absent.
     */
    @SerializedName(alternate = "metadata_android", value = "metadata")
    public List<TVMetadata> metadata;

    public String getId() {
        return id;
    }

    public String getImageId() {
        return imageId;
    }

    public List<TVMetadata> getMetadata() {
        return metadata;
    }

    public float getScore() {
        return score;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImageId(String imageId) {
        this.imageId = imageId;
    }

    public void setMetadata(List<TVMetadata> metadata) {
        this.metadata = metadata;
    }

    public void setScore(float score) {
        this.score = score;
    }
}
