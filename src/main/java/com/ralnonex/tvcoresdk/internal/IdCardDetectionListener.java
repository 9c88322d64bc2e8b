package com.ralnonex.tvcoresdk.internal;

import android.graphics.Bitmap;

import com.ralnonex.tvcoresdk.external.TVIdCardImage;
import com.ralnonex.tvcoresdk.external.TVImageBlur;
import com.ralnonex.tvcoresdk.tflite.CardDetection;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Reports ID card detection outcome. Blur and glare results are nullable, so a success may carry
 * no quality results.
 */
public interface IdCardDetectionListener {

    /**
     * Called when an id card is detected
     * @param bitmap idCardImage
     * @param blurResult blur detection result
     * @param glareResult type of glare
     * @param cardDetection card detection result
     */
    void onDetectSuccess(@NotNull Bitmap bitmap, @Nullable TVImageBlur blurResult, @Nullable TVIdCardImage.Glare glareResult, @NotNull CardDetection cardDetection);

    /**
     * Called when id card detection fails
     * @param error reason of the failure
     */
    void onDetectionFailed(@NotNull IDCardDetector.Error error);
}
