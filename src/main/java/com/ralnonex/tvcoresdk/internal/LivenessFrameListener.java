package com.ralnonex.tvcoresdk.internal;

import android.graphics.Bitmap;

import com.ralnonex.tvcoresdk.external.LivenessDetectorInvalidType;
import com.ralnonex.tvcoresdk.external.TVImageBlur;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Receives per-frame results. onValidFaceDetected may pass a null blur result.
 */
public interface LivenessFrameListener {

    /**
     * Called when a [Bitmap] containing a face is detected
     *
     * @param bitmap    image containing the face
     * @param detection detection value of the frame
     */
    void onFaceDetected(@NotNull Bitmap bitmap, int detection);

    /**
     * Called when a valid [Bitmap] containing a face is detected
     *
     * @param bitmap   containing face
     * @param blurValidationResult blur validation result
     */
    void onValidFaceDetected(@NotNull Bitmap bitmap, @Nullable TVImageBlur blurValidationResult);

    /**
     * Called when a frame fails validation; errorType gives the reason.
     */
    void onDetectionFailed(@NotNull LivenessDetectorInvalidType errorType);
}
