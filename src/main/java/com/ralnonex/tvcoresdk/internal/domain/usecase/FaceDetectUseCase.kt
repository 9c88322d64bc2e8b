/*
 * Wraps one detection of one bitmap in a cold single-value flow. On each collection, the flow
 * suspends while the detector runs and then emits a Result holding either the bitmap with its
 * faces or the error.
 */
package com.ralnonex.tvcoresdk.internal.domain.usecase

import android.graphics.Bitmap
import com.ralnonex.tvcoresdk.internal.LivenessDetector
import com.ralnonex.tvcoresdk.tflite.ObjectDetector.LandmarkedRecognition
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlin.coroutines.suspendCoroutine

internal class FaceDetectUseCase(private val detector: LivenessDetector) {

    private suspend fun detectFacesSuspend(bitmap: Bitmap): Pair<Bitmap, List<LandmarkedRecognition>> =
        suspendCoroutine { continuation ->
            detector.faceListener = ContinuationDetectionListener(continuation)
            // The listener has to be set before detectFrame, because the coroutine resumes only
            // through that listener's callbacks.
            detector.detectFrame(bitmap, 0, false, false)
        }

    fun detectFaces(bitmapToDetect: Bitmap): Flow<Result<Pair<Bitmap, List<LandmarkedRecognition>>>> =
        flow {
            emit(
                runCatching {
                    detectFacesSuspend(bitmap = bitmapToDetect)
                }
            )
        }
}
