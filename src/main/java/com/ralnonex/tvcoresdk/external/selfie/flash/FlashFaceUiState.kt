/*
 * Defines the sealed set of UI states for a flash liveness selfie screen. Five sub-interfaces
 * split the states into detection, flashing, timing, processing and UI-modification groups. The
 * single Nothing object belongs to all five groups, so it can stand as the idle value in any of
 * them. Failure and DebugInfo implement only the root interface.
 */
package com.ralnonex.tvcoresdk.external.selfie.flash

import androidx.annotation.StringRes
import com.ralnonex.apisdk.data.settings.flash.FlashLivenessSettings
import com.ralnonex.tvcoresdk.external.TVDetectionError

sealed interface FlashFaceUiState {
    sealed interface DetectionState : FlashFaceUiState
    sealed interface FlashState : FlashFaceUiState
    sealed interface TimeState : FlashFaceUiState
    sealed interface ProcessState : FlashFaceUiState
    sealed interface UiModificationState : FlashFaceUiState

    /**
     * Inside FlashFaceUiState, the name Nothing refers to this object rather than to
     * kotlin.Nothing.
     */
    object Nothing : DetectionState, FlashState, TimeState, ProcessState, UiModificationState

    /**
     * FaceFail is not a data class, so two instances with the same resId compare unequal because
     * equality is by identity.
     */
    class FaceFail(
        val resId: Int
    ) : DetectionState

    data class FaceDetected(
        val stepLabel: String
    ) : DetectionState

    object DetectionStarted : DetectionState

    data class FlashingProgress(
        val flashingTime: Int,
        val estimatedTime: Int,
        val currentStep: Int,
        val totalSteps: Int
    ) : FlashState

    data class FlashingColor(
        val color: Int
    ) : FlashState

    data class EndFlashing(val totalTimeInMilliseconds: Long) : FlashState

    data class TimingOut(val seconds: Int) : TimeState

    data class TimedOut(val totalSeconds: Int) : TimeState

    data class TimeOutMaxRetry(val error: TVDetectionError) : TimeState

    data class InitState(
        val flashSettings: FlashLivenessSettings
    ) : ProcessState

    data class ProcessStepState(
        @StringRes val resId: Int,
        val timerReset: Boolean = false
    ) : ProcessState

    data class Finishing(val seconds: Int) : ProcessState

    object Finished : ProcessState

    data class OvalScaleState(val factor: Float) : UiModificationState

    data class BrightnessState(val brightness: Float) : UiModificationState

    data class Failure(
        val message: String
    ) : FlashFaceUiState

    data class DebugInfo(
        val faceRatio: Float = 0f,
        val blurryScore: Float = 0f,
        val stepName: String = "",
        val error: String = "",
        val frameInfo: String = ""
    ) : FlashFaceUiState {
        /**
         * Combines all five properties with multiplier 31, the same fields the generated equals
         * compares, so equal values hash alike.
         */
        override fun hashCode(): Int {
            var result = faceRatio.hashCode()
            result = 31 * result + blurryScore.hashCode()
            result = 31 * result + stepName.hashCode()
            result = 31 * result + error.hashCode()
            result = 31 * result + frameInfo.hashCode()
            return result
        }

        /**
         * Ignores blurryScore and frameInfo, and whitespace-only strings count as blank, so an
         * instance with only those set still reports empty.
         */
        fun isEmpty(): Boolean = faceRatio == 0f && stepName.isBlank() && error.isBlank()

        override fun toString(): String {
            // With %02f the precision defaults to six digits, so 0.5f prints as 0.500000.
            // Formatting uses the default locale, so the decimal separator may be a comma.
            return String.format(
                "ratio: %02f\nblurry: %02f\nerror: %s\nstep: %s\nframe: %s",
                faceRatio,
                blurryScore,
                error,
                stepName,
                frameInfo
            )
        }
    }
}
