/*
 * Handles the result of the crop-and-validate step. A cropped card image is first checked for
 * glare. If there is no glare, the full frame is checked for blur, and the frame is reported to
 * the detector as a success together with both results. A validation error is reported to the
 * detector as a failure. Glare is checked before blur, so a glaring card stops the flow before the
 * face detector is called.
 */
package com.ralnonex.tvcoresdk.internal

import android.graphics.Bitmap
import com.ralnonex.tvcoresdk.external.TVIdCardImage
import com.ralnonex.tvcoresdk.external.TVImageBlur
import com.ralnonex.tvcoresdk.tflite.CardDetection

class DetectionCallback : AsyncTaskRunner.Callback2<Any> {

    private val detector: IDCardDetector
    private val bitmap: Bitmap
    private val input: CardDetection

    constructor(detector: IDCardDetector, bitmap: Bitmap, input: CardDetection) {
        this.detector = detector
        this.bitmap = bitmap
        this.input = input
    }

    override fun onComplete(result: Any) {
        // A result of any other type makes this cast throw ClassCastException.
        val cropAndValidateResult =
            result as IDCardDetector.CropAndValidateTask.DetectionResult
        if (cropAndValidateResult.bitmap != null) {
            val croppedBitmap =
                cropAndValidateResult.bitmap!!

            val startDetectGlare = System.currentTimeMillis()

            val glareDetector = IDCardDetector.getGlareDetector(detector)

            val glare: TVIdCardImage.Glare? = glareDetector?.detect(croppedBitmap)

            // A missing glare detector leaves glare null, so this check is skipped and the flow
            // goes on to the blur check.
            if (glare?.isGlare == true) {
                IDCardDetector.notifyFailure(detector, IDCardDetector.Error.GLARE)
                return
            }

            val faceDetector = IDCardDetector.getFaceDetector(detector)

            val imageBlur: TVImageBlur? =
                faceDetector?.checkCardBlur(bitmap, input.corners, input.label)

            val isBlur = imageBlur?.isBlur ?: false

            // The original frame, not the cropped image, is what gets reported here.
            IDCardDetector.notifySuccess(detector, bitmap, imageBlur, glare, input)

        } else if (cropAndValidateResult.error != null) {
            val error =
                cropAndValidateResult.error!!
            IDCardDetector.notifyFailure(detector, error)
        }
    }

    override fun onError(throwable: Throwable) {
    }
}
