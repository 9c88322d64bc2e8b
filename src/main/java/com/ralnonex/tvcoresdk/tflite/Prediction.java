/*
 * Abstract base storing a score, a public label and a weight; the score accessors are final, while
 * the weight accessors can be overridden.
 */
package com.ralnonex.tvcoresdk.tflite;

public abstract class Prediction {
    private float score;
    public String label;
    private float weight;

    public final float getScore() {
        return this.score;
    }

    public final void setScore(float value) {
        this.score = value;
    }

    public float getWeight() {
        return this.weight;
    }

    public void setWeight(float value) {
        this.weight = value;
    }


}
