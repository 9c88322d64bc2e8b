/*
 * Handles one frame after a face has been found: it holds off while the eyes stay closed, runs the
 * blur check, and posts the result to the UI state. When the frame is sharp, it builds a crop
 * rectangle for the capture. The oval is resized to the computed crop size, mapped from view-port
 * to bitmap coordinates, optionally narrowed to the face and body, and shifted back inside the
 * image. The rectangle is then saved with the bitmap. A Far step also moves the flow to the close
 * step, and the blur detection is reset after every successful capture.
 */
package com.ralnonex.tvcoresdk.external.selfie.flash

import android.graphics.Bitmap
import android.os.SystemClock
import com.ralnonex.apisdk.data.settings.flash.FlashLivenessSettings
import com.ralnonex.tvcoresdk.R
import kotlin.jvm.internal.Ref
import kotlin.math.min

internal suspend fun FlashFaceViewModel.processBlurryResult(
    detectedFace: FlashFaceViewModel.Companion.DetectedFace,
    settings: FlashLivenessSettings,
    debugTime: Ref.LongRef,
    step: FlashFaceViewModel.Companion.ProcessStep,
    config: FaceDetectionConfig,
    rotatedBitmap: Ref.ObjectRef<Bitmap?>,
    it: FlashLivenessSettings.BlurSettings
) {
    // closeEyeStartTime is shared across frames: the first closed-eye frame starts the timer, and
    // later closed-eye frames return early until the timeout passes. The timer is then cleared and
    // that frame falls through to the blur check. With a timeout of 2, frames are skipped for 2000
    // ms of elapsed realtime.
    if (detectedFace.isEyeClosed) {
        run closeEyeTimeout@{
            // The setting is multiplied by 1000 to compare it with the millisecond clock.
            val timeout = settings.closeEyesSettings.timeout * 1000
            val currentTime = SystemClock.elapsedRealtime()
            if (closeEyeStartTime == 0L) {
                closeEyeStartTime = currentTime
                return
            } else if ((currentTime - closeEyeStartTime) < timeout) {
                return
            } else {
                closeEyeStartTime = 0L
                return@closeEyeTimeout
            }
        }
    }

    // Wall-clock milliseconds spent in processBlurryDetection are written into debugTime, so the
    // caller sees the value through the shared reference.
    var time = System.currentTimeMillis()
    val detection =
        processBlurryDetection(rotatedBitmap.element, it, faceViewLocation = detectedFace.faceRect)
    debugTime.element = System.currentTimeMillis() - time
    //debugTime should set after blurry process
    debugInfo.setData((debugInfo.value as FlashFaceUiState.DebugInfo).copy(blurryScore = detection.score))
    // Failure shows the blur error and Waiting keeps the face-detected state; every other result
    // type is ignored.
    when (detection) {
        is FlashFaceViewModel.Companion.BlurryDetection.Failure -> detectionState.setData(
            faceFail(R.string.tv_liveness_flash_image_blur)
        )

        is FlashFaceViewModel.Companion.BlurryDetection.Waiting -> detectionState.setData(
            FlashFaceUiState.FaceDetected(step.toString())
        )

        is FlashFaceViewModel.Companion.BlurryDetection.Success -> {
            val originalFaceBitmap = detection.image.image
            detectionState.setData(FlashFaceUiState.FaceDetected(step.toString()))
            // true only on the Far step.
            updateNextProcessStep(step == FlashFaceViewModel.Companion.ProcessStep.Far)

            //calculate image crop size
            val faceViewOvalRect = config.ovalRect.size
            val imageCropRect = detection.image.faceRect
            // The crop size comes from the detected face width, the valid face ratio, the
            // view-port width and the oval size; it is in view-port units.
            val imageCropSize = calculateImageCropSize(
                faceWidth = imageCropRect.width(),
                validFaceRatio = settings.imageSettings.validFaceRatio,
                viewPortWidth = config.viewPortSize.width,
                ovalRect = faceViewOvalRect
            )

            //check to expand oval area
            var ovalRect = config.ovalRect
            // The oval is only grown around its centre when the computed size differs from the
            // oval's own size.
            if (faceViewOvalRect != imageCropSize) {
                ovalRect = ovalRect.centerExpand(imageCropSize)
            }
            // From here on ovalRect is in bitmap pixels, so the face rect below gets the same
            // transform before it is compared with it.
            ovalRect =
                ovalRect.transform(config.viewPortSize, originalFaceBitmap.size)
            if (shouldCropCenterImage(
                    settings.imageSettings,
                    step
                )
            ) {
                //transform correct view to image
                val imageFaceRect =
                    detection.image.faceRect.transform(
                        config.viewPortSize,
                        originalFaceBitmap.size
                    )
                //expand height 1.5 times to contain all body
                imageFaceRect.top = imageFaceRect.bottom - (imageFaceRect.height() * 3 / 2)
                ovalRect = ovalRect.centerCrop(
                    cropArea = imageFaceRect
                )
            }

            //check auto crop out of bound
            if (ovalRect.left < 0) {
                val newRight = min(ovalRect.width(), originalFaceBitmap.width.toFloat())
                ovalRect.left = 0f
                ovalRect.right = newRight
            }
            if (ovalRect.top < 0) {
                val newBottom = min(ovalRect.height(), originalFaceBitmap.height.toFloat())
                ovalRect.top = 0f
                ovalRect.bottom = newBottom
            }
            saveAutoCapture(
                originalFaceBitmap,
                step,
                ovalRect,
            )
            // After a Far capture, the close state is prepared and its hint tells the user to move
            // closer.
            if (step == FlashFaceViewModel.Companion.ProcessStep.Far) {
                //reset state close to prepare next step
                processToCloseState {
                    processState.setData(
                        FlashFaceUiState.ProcessStepState(
                            resId = exchangeResId(R.string.tv_liveness_flash_hint_move_closer)
                        )
                    )
                }
            }
            // Runs only after a successful capture, so the next step starts its blur check from
            // scratch.
            resetBlurryDetection()
        }

        else -> {
            // no op
        }
    }
}
