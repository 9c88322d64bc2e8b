package com.ralnonex.tvcoresdk.internal;

/**
 * Immutable once built, since no field has a setter.
 */
public final class DetectionResult {
    private boolean detected= false;
    private boolean sharp = false;
    private float score;

    /**
     * Leaves detected and sharp false and score zero.
     */
    public DetectionResult() {
    }

    /**
     * Constructor of DetectionResult
     *
     * @param detected result of detection
     * @param sharp    whether the image is sharp
     * @param score    detection score
     */
    public DetectionResult(boolean detected, boolean sharp, float score) {
        this.detected = detected;
        this.sharp = sharp;
        this.score = score;
    }

    public final float getScore() {
        return score;
    }

    public final boolean isDetected() {
        return detected;
    }

    public final boolean isSharp() {
        return sharp;
    }
}
