/*
 * Callback contract through which face detection reports landmarked faces with their sample
 * bitmap, or the error that stopped it.
 */
package com.ralnonex.tvcoresdk.external.selfie.flash

import android.graphics.Bitmap
import com.ralnonex.tvcoresdk.tflite.ObjectDetector.LandmarkedRecognition

interface FlashFaceDetectorListener {
    fun onFacesDetected(faces: List<LandmarkedRecognition>, detectionSample: Bitmap)
    fun onDetectionFailed(throwable: Throwable)
}
