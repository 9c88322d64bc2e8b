/*
 * Holds a score and a verdict, and turns any verdict other than "good" into an API error.
 */
package com.ralnonex.apisdk.data;

import com.google.gson.annotations.SerializedName;

public class TVSanity {
    @SerializedName(alternate = "score_android", value = "score")
    public float score;
    @SerializedName(alternate = "verdict_android", value = "verdict")
    public String verdict;

    /**
     * Compares the verdict ignoring case, so "Good" or "GOOD" yields null. Any other verdict
     * becomes the error's code and message alike. A null verdict throws NullPointerException.
     */
    public TVApiError getError() {
        if (!verdict.equalsIgnoreCase("good")) {
            return new TVApiError(verdict, verdict);
        }
        return null;
    }

    public float getScore() {
        return score;
    }

    public String getVerdict() {
        return verdict;
    }
}
