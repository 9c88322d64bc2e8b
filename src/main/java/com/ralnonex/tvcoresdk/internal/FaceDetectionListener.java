package com.ralnonex.tvcoresdk.internal;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.RectF;

import com.ralnonex.tvcoresdk.external.SelfieImage;
import com.ralnonex.tvcoresdk.external.selfie.FaceDetectionType;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Receives face detection progress, landmark updates, gesture steps and the final successful
 * result.
 */
public interface FaceDetectionListener {
    /**
     * Called when the current gesture is completed and detection moves to the next step
     * @param faceDetectionType enum specifying the gesture
     * @param selfieImage it contains information of selfie image
     */
    void onMovedToNextGesture(@NotNull FaceDetectionType faceDetectionType, @NotNull SelfieImage selfieImage);


    /**
     * Called when face landmarks are detected
     * @param faceImage frame bitmap
     * @param landmarks detected landmark points
     * @param faceRect position of face
     */
    void onFaceLandmarkDetected(@NotNull Bitmap faceImage, @NotNull PointF[] landmarks, @Nullable RectF faceRect);

    /**
     * Called when detection succeeds. trackingFrames may be null, so implementations must check it
     * before iterating.
     */
    void onDetectionSuccess(@NotNull SelfieImage selfieImage, @Nullable List<VerifyLivenessMetadata.SdkLog.TrackingFrame> trackingFrames);
}
