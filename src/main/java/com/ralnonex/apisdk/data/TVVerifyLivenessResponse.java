/*
 * Holds a liveness check result as an overall live flag and score plus a per-image list. Gson
 * fills it from snake_case keys or their "_android" variants. Primitive fields default to false
 * and 0.0 when a key is missing.
 */
package com.ralnonex.apisdk.data;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TVVerifyLivenessResponse extends TVCommonResponse {
    /**
     * A non-static inner class, so each instance is tied to an enclosing TVVerifyLivenessResponse.
     * It carries one image's id, live flag and score.
     */
    public class Image {
        @SerializedName(alternate = "id_android", value = "id")
        public String id;
        @SerializedName(alternate = "is_live_android", value = "is_live")
        public boolean isLive;
        @SerializedName(alternate = "score_android", value = "score")
        public float score;

        public Image() {
        }

        public String getId() {
            return this.id;
        }

        public float getScore() {
            return this.score;
        }

        public boolean isLive() {
            return this.isLive;
        }
    }

    /**
     * No getter is declared for this list; it is reached through the public field.
     */
    @SerializedName(alternate = "images_android", value = "images")
    public List<Image> images;
    /**
     * The overall flag for the whole response, separate from each image's own isLive.
     */
    @SerializedName(alternate = "is_live_android", value = "is_live")
    public boolean isLive;
    @SerializedName(alternate = "score_android", value = "score")
    public float score;

    public boolean getIsLive() {
        return this.isLive;
    }

    public float getScore() {
        return this.score;
    }
}
