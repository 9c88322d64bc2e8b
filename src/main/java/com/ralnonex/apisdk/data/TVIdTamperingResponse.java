/*
 * Gson-mapped tampering verdict. It adds the ids of the checked images and a TVCardTampering block
 * to the common fields. That block holds an overall score and verdict plus per-check details, and
 * getError turns a verdict other than good into a TVApiError whose code and message are both the
 * verdict string.
 */
package com.ralnonex.apisdk.data;

import com.google.gson.annotations.SerializedName;

import java.util.List;

@SuppressWarnings("unused")
public class TVIdTamperingResponse extends TVCommonResponse {
    @SerializedName(alternate = "card_tampering_android", value = "card_tampering")
    public TVCardTampering cardTampering;
    @SerializedName(alternate = "image_id_android", value = "image_id")
    public String imageId;
    @SerializedName(alternate = "image2_id_android", value = "image2_id")
    public String image2Id;

    public TVCardTampering getCardTampering() {
        return cardTampering;
    }

    public String getImage2Id() {
        return image2Id;
    }

    public String getImageId() {
        return imageId;
    }

    /**
     * Overall tampering outcome. details holds one TVCardTamperingDetail per named check.
     */
    public class TVCardTampering {
        @SerializedName(alternate = "score_android", value = "score")
        public float score;
        @SerializedName(alternate = "verdict_android", value = "verdict")
        public String verdict;
        @SerializedName(alternate = "details_android", value = "details")
        public List<TVCardTamperingDetail> details;

        public List<TVCardTamperingDetail> getDetails() {
            return details;
        }

        /**
         * The comparison ignores case, so "GOOD" or "Good" gives null. "bad" gives new
         * TVApiError("bad", "bad"). A null verdict does not equal "good", so it also produces an
         * error object, built with null values.
         */
        public TVApiError getError() {
            final String verdict = this.verdict;
            return "good".equalsIgnoreCase(verdict) ? null : new TVApiError(verdict, verdict);
        }

        public float getScore() {
            return score;
        }

        public String getVerdict() {
            return verdict;
        }
    }

    /**
     * Result of one named tampering check, with its own score and verdict.
     */
    public class TVCardTamperingDetail {
        @SerializedName(alternate = "name_android", value = "name")
        public String name;
        /**
         * Filled from the JSON key scrore or scrore_android, and exposed through getScore.
         */
        @SerializedName(alternate = "scrore_android", value = "scrore")
        public float score;
        @SerializedName(alternate = "verdict_android", value = "verdict")
        public String verdict;

        public String getName() {
            return name;
        }

        public float getScore() {
            return score;
        }

        public String getVerdict() {
            return verdict;
        }
    }
}
