/*
 * Receives liveness-check events: start, pass, fail, warning and a double score.
 */
package com.ralnonex.tvcoresdk.internal;

public interface LivenessCallback {
    void onStart();

    void onPassed();

    void onFailed();

    void onScore(double freezeScore);

    void onWarning();
}
