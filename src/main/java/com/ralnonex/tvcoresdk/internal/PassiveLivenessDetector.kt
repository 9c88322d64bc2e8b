/*
 * Runs a single-frame liveness check. Each frame goes through processFrame, its first face is
 * added to the smoothing history, and evaluateStep judges the smoothed face. When gesture checking
 * is on, a frame that is not marked sharp is rejected as a wrong gesture. An optional blur check
 * on the original bitmap can then reject it as blurry, and only frames that pass both checks reach
 * detectionListener.
 */
package com.ralnonex.tvcoresdk.internal

import android.content.Context
import android.graphics.Bitmap
import com.ralnonex.apisdk.utils.Log
import com.ralnonex.tvcoresdk.external.LivenessDetectorInvalidType
import com.ralnonex.tvcoresdk.external.TVImageBlur
import com.ralnonex.tvcoresdk.external.selfie.FaceDetectionType

class PassiveLivenessDetector(
    context: Context,
    private val blurCheckEnabled: Boolean,
    private val gestureCheckEnabled: Boolean
) : LivenessDetector(context) {

    init {
        // ImageBlurDetector is stored as secondaryListener so that detectFrame can cast it back to
        // call checkFaceBlur.
        secondaryListener = ImageBlurDetector(context)
    }

    override fun detectFrame(originalBitmap: Bitmap, rotation: Int, isFrontCamera: Boolean, isUpFrontMode: Boolean) {
        startTime = System.currentTimeMillis()

        processFrame(originalBitmap, rotation, isFrontCamera) { detectionBitmap, faces, originalBitmap ->
            addFace(faces[0])

            val result = evaluateStep(detectionBitmap, FaceDetectionType(1), buildSmoothedFace(), true, null)
            Log.d("PassiveLivenessDetector", "verifyFace: result ${result.isSharp}====${result.isDetected}")
            val isSearchGesture = gestureCheckEnabled && !result.isSharp
            if (isSearchGesture) {
                reportFailure(LivenessDetectorInvalidType.PASSIVE_LIVENESS_WRONG_GESTURE)

                return@processFrame
            }

            // With blur checking off, blurResult stays null, so the frame passes and
            // onValidFaceDetected receives null.
            val blurResult: TVImageBlur? = if (blurCheckEnabled) (secondaryListener as? ImageBlurDetector)
                ?.checkFaceBlur(originalBitmap) else null
            if (blurResult?.isBlur == true) {
                reportFailure(LivenessDetectorInvalidType.BLURRY)

                return@processFrame
            }

            detectionListener?.onValidFaceDetected(originalBitmap, blurResult)
        }
    }

    @Synchronized
    override fun reset() {
        super.reset()
        // startTime is stamped again after super.reset(), just as detectFrame does at the start of
        // every frame.
        startTime = System.currentTimeMillis()
    }
}
