/*
 * Adapts the face detector's callback listener to a suspended coroutine, resuming it with the
 * sample and faces on success or with the throwable on failure.
 */
package com.ralnonex.tvcoresdk.internal.domain.usecase

import android.graphics.Bitmap
import com.ralnonex.tvcoresdk.external.selfie.flash.FlashFaceDetectorListener
import com.ralnonex.tvcoresdk.tflite.ObjectDetector.LandmarkedRecognition
import kotlin.coroutines.Continuation

class ContinuationDetectionListener(
    private val continuation: Continuation<Pair<Bitmap, List<LandmarkedRecognition>>>
) : FlashFaceDetectorListener {

    override fun onFacesDetected(
        faces: List<LandmarkedRecognition>,
        detectionSample: Bitmap
    ) {
        // The pair puts the bitmap first, which is the reverse of the callback's argument order.
        continuation.resumeWith(kotlin.Result.success(Pair(detectionSample, faces)))
    }

    override fun onDetectionFailed(throwable: Throwable) {
        continuation.resumeWith(kotlin.Result.failure(throwable))
    }
}
