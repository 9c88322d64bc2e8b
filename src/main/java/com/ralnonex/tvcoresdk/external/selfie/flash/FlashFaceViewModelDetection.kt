/*
 * Turns one face-detection result into state updates for a flash liveness step. A failure goes to
 * uiState. A missing face advances the step and reports an error. Any other result is checked
 * against the oval's chin band, using ratio bounds and blur settings chosen by step, and its frame
 * is then batched. The bitmap and timing values travel in Ref holders so the callback and this
 * function share them.
 */
package com.ralnonex.tvcoresdk.external.selfie.flash

import android.graphics.RectF
import com.ralnonex.apisdk.data.settings.flash.FlashLivenessSettings
import com.ralnonex.tvcoresdk.R
import com.ralnonex.tvcoresdk.external.selfie.flash.FlashFaceViewModel.Companion.ProcessStep
import kotlin.jvm.internal.Ref

internal suspend fun FlashFaceViewModel.handleDetectionResult(
    result: Result<FlashFaceViewModel.Companion.DetectedFace>,
    settings: FlashLivenessSettings,
    config: FaceDetectionConfig,
    step: ProcessStep,
    rotatedBitmap: Ref.ObjectRef<android.graphics.Bitmap?>,
    debugTime: Ref.LongRef
) {

    result.onFailure {
        setData(uiState, FlashFaceUiState.Failure(it.message ?: "Unknown Failure"))
    }.onSuccess { mlFace ->

        if (mlFace.hasNoFace) {
            // The return below skips the oval check and saveFrameBatch, so a frame without a face
            // is never batched.
            updateNextProcessStep(isFaceOk = true)
            setData(detectionState, faceFail(R.string.tv_liveness_flash_no_faces))
            setData(debugInfo, debugInfo.value.copy(error = "no faces"))
            return@onSuccess
        }

        // There is no return here, so a closed-eye frame is flagged but still goes through the
        // size check and batching.
        if (mlFace.isEyeClosed) {
            setData(detectionState, faceFail(R.string.tv_liveness_flash_close_eyes))
            setData(debugInfo, debugInfo.value.copy(error = "eye close"))
        }

        val chinHeight = settings.faceSettings.chinHeight
        val ovalRect = RectF(config.ovalRect)
        // Keep only the bottom chinHeight of the oval
        ovalRect.top += ovalRect.height() - chinHeight

        val ratioMin: Float
        val ratioMax: Float
        val blurSize: FlashLivenessSettings.BlurSettings
        // Far uses a bounded ratio range, while every other step has only a lower bound and a
        // fixed upper bound of 1.
        if (step == ProcessStep.Far) {
            ratioMin = settings.faceSettings.minFarFaceRatio
            ratioMax = settings.faceSettings.maxFarFaceRatio
            blurSize = settings.blurFarSettings
        } else {
            ratioMin = settings.faceSettings.closeFaceRatio
            ratioMax = 1f
            blurSize = settings.blurCloseSettings
        }

        checkForCloseFarCondition(
            mlFace.faceRect,
            config.ovalRect,
            ovalRect,
            mlFace.landmarks,
            ratioMin,
            ratioMax,
            closeFarCallback(
                mlFace,
                settings,
                this,
                debugTime,
                step,
                config,
                rotatedBitmap,
                blurSize,
            ),
        )
        // Reads the holder's element at call time, so it sees any bitmap stored into it before
        // this line.
        saveFrameBatch(step, rotatedBitmap.element, faceDetected)
    }
}
