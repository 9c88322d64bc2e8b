/*
 * Face authentication check outcome, a result string and a float score, whose JSON keys are the
 * plain field names because no SerializedName is given.
 */
package com.ralnonex.apisdk.data;

public class TVFaceAuthCheckResponse {
    public String result;
    public float score;

    public float getScore() {
        return score;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public void setScore(float score) {
        this.score = score;
    }
}
