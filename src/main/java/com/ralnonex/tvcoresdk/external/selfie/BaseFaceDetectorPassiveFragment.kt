/*
 * Runs the passive (single-capture) liveness selfie screen. It builds a PassiveLivenessDetector
 * from config flags, then enables or disables the capture button and rewrites the prompt text as
 * detection callbacks arrive. Most button state changes go through
 * enableCaptureButtonByConfiguration, which a local flag can force on. The presenter is chosen
 * lazily from the isUiOnly setting. Views bound in bindingView are held in nullable fields and
 * must be cleared again in unbindingView. Restarting detection runs the base restart first, then
 * the optional countdown timer and video recording.
 */
package com.ralnonex.tvcoresdk.external.selfie

import android.content.Context
import android.graphics.Bitmap
import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageButton

import com.ralnonex.apisdk.data.TVEmptyException
import com.ralnonex.apisdk.utils.Log
import com.ralnonex.tvcoresdk.R
import com.ralnonex.tvcoresdk.external.BaseDetectionFragment
import com.ralnonex.tvcoresdk.external.LivenessDetectorInvalidType
import com.ralnonex.tvcoresdk.external.SelfieImage
import com.ralnonex.tvcoresdk.external.ThrottledOnClickListener
import com.ralnonex.tvcoresdk.external.setImage
import com.ralnonex.tvcoresdk.internal.PassiveLivenessDetector

import java.lang.ref.WeakReference

import kotlin.jvm.Throws

open class BaseFaceDetectorPassiveFragment : BaseFaceDetectorFragment<PassiveLivenessDetector>() {
    companion object {
        private val TAG = BaseFaceDetectorPassiveFragment::class.java.simpleName
    }

    protected var captureButton: AppCompatImageButton? = null
    protected var promptText: TextView? = null

    /**
     * Starts the countdown only when time limiting is configured. Recording starts here only if
     * the camera is already open; otherwise onCameraOpened starts it later.
     */
    private fun startPassiveFlow() {
        if (configDecider.shouldLimitTimeLivenessCheck) {
            startFlowCountdownTimer()
        }

        if (shouldRecordVideo() && mCameraView?.isOpened == true) {
            startRecordNewVideo()
        }
    }

    override fun actionToBeDelayedOnFlowStarting() {
        // Disabled before the base class runs its delayed start, so a capture cannot begin while
        // the flow is starting.
        enableCaptureButtonByConfiguration(false)
        super.actionToBeDelayedOnFlowStarting()
    }

    /**
     * widgets should be set null here also as unbindingView()
     */
    override fun bindingView(view: View) {
        super.bindingView(view)
        captureButton = view.findViewById(R.id.camera_button)
        promptText = view.findViewById(R.id.liveness_layout_promptText)
    }

    override fun enableAutoCapture(): Boolean {
        return configDecider.enablePassiveLivenessAutocapture
    }

    override fun enableBlurry(): Boolean {
        return configDecider.enablePassiveLivenessBlurCheck
    }

    protected open fun enableCaptureButtonByConfiguration(isEnable: Boolean) {
        // When the always-enable flag is set, the isEnable argument is ignored and the button
        // stays enabled.
        if (configurationByLocal.isAlwaysEnableLivenessCaptureButton) {
            captureButton?.isEnabled = true
        } else {
            captureButton?.isEnabled = isEnable
        }

        // The image follows the resulting isEnabled state rather than the argument, so a
        // force-enabled button always shows the enabled image; each branch passes the theme image
        // together with the SDK default drawable.
        if (captureButton?.isEnabled == true) {
            captureButton?.setImage(getCurrentScreenTheme()?.captureButtonImage, getDrawableSDKResId(R.drawable.tv_btn_capture))
        } else {
            captureButton?.setImage(getCurrentScreenTheme()?.captureButtonDisableImage, getDrawableSDKResId(R.drawable.tv_btn_capture_disable))
        }
    }

    override fun getFaceConfirmationFragment(selfieImages: ArrayList<SelfieImage>) =
        BaseFaceConfirmationFragment.getInstance(selfieImages)

    override fun getLivenessDetector(context: Context) =
        PassiveLivenessDetector(context, enableBlurry(), configDecider.passiveLivenessIsRequiredFrontalFace)

    /**
     * Shows or hides the capture button and prompt during autocapture,
     * depending on whether the frame is blurry
     */
    override fun handleCaptureButtonOnAutoCapture(isBlur: Boolean) {
        // This writes isEnabled directly, so isAlwaysEnableLivenessCaptureButton is not applied on
        // this path.
        captureButton?.isEnabled = !isBlur
        if (!isBlur) {
            // On a sharp frame, the button and the prompt both follow the single
            // isShowPasssiveLivenessCaptureButton flag; INVISIBLE keeps their layout space.
            captureButton?.visibility = if (configDecider.isShowPasssiveLivenessCaptureButton) View.VISIBLE else View.INVISIBLE
            promptText?.visibility = if (configDecider.isShowPasssiveLivenessCaptureButton) View.VISIBLE else View.INVISIBLE
        } else {
            captureButton?.visibility = View.INVISIBLE
            promptText?.visibility = View.INVISIBLE
        }
    }

    override fun handleOnDetectionFailed(invalidType: LivenessDetectorInvalidType) {
        // Restores the generic prompt and disables capture, then shows the error message for this
        // invalid type for the short minimum time.
        promptText?.text = getStringSDK(R.string.tv_liveness_detection_prompt)
        enableCaptureButtonByConfiguration(false)

        changeCameraBackground(true)
        showSelfieErrorMessage(
            getErrorMessageResIdByInvalidType(invalidType),
            false,
            BaseDetectionFragment.ERROR_MIN_SHOW_TIME_SHORT
        )
    }

    override fun handleOnValidFaceDetected(faceBitmap: Bitmap) {
        Log.e(TAG, "if not isFinished")
        // The presenter decides whether the phone is held off vertical; only when it is not does a
        // valid face enable capture and prompt the user to capture now.
        if (!presenter.shouldShowVerticalError()) {
            Log.e(TAG, "if isVertical or Sensor not available Capture button Enable")
            enableCaptureButtonByConfiguration(true)
            promptText?.text = getStringSDK(R.string.tv_txt_capture_now)
            changeCameraBackground(false)
        } else {
            Log.d(TAG, "if isNotVertical Capture button Disable")
            changeCameraBackground(true)
            promptText?.text = getStringSDK(R.string.tv_keep_phone_vertically)
            enableCaptureButtonByConfiguration(false)
        }
    }

    override fun onAnimationEndImpl() {
        super.onAnimationEndImpl()

        // Shows loading once the base class has handled the end of the capture animation.
        showLoading()
    }

    override fun onCameraCapturedPicture(selfieImage: SelfieImage) {
        presenter.onNewImageTaken(selfieImage, null)
    }

    override fun onCameraOpened() {
        super.onCameraOpened()

        // Checking isTakingVideo prevents a second recording from starting when startPassiveFlow
        // already began one.
        if (shouldRecordVideo() && mCameraView?.isTakingVideo == false) {
            startRecordNewVideo()
        }
    }

    override fun onFirstValidFaceDetected() {
        presenter.onFirstValidFaceDetected(null)
    }

    /**
     * Resolved on first access; both presenters hold the fragment only through a WeakReference.
     */
    override val presenter: FaceDetectorPresenterImpl by lazy {
        if (configurationByLocal.isUiOnly) {
            FaceDetectorUiOnlyPresenter(WeakReference(this), tvAppState)
        } else {
            FaceDetectorFullPresenter(WeakReference(this), tvAppState)
        }
    }

    override fun readyToRecordVideoForUploading() = configDecider.shouldUploadSelfieVideo

    override fun reset(resetReason: BaseDetectionFragment.ResetReason) {
        // Clears the button and prompt before the base reset runs.
        enableCaptureButtonByConfiguration(false)
        promptText?.text = ""
        super.reset(resetReason)
    }

    override fun restartLivenessDetection() {
        super.restartLivenessDetection()
        startPassiveFlow()
    }

    protected open fun setupPassiveViews() {
        //capture button
        captureButton?.setOnClickListener(object : ThrottledOnClickListener() {
            override fun onThrottledClick(v: View?) {
                startCaptureIfNeeded()
            }
        })

        // The button starts disabled until a valid face is detected.
        enableCaptureButtonByConfiguration(false)
    }

    @Throws(TVEmptyException::class)
    override fun setupView() {
        super.setupView()

        setupPassiveViews()
    }

    override val layoutResId = R.layout.tv_fragment_passive_face_detector

    override fun startCaptureIfNeeded() {
        // Disabling the button first stops a second tap from starting another capture while this
        // one runs.
        enableCaptureButtonByConfiguration(false)
        super.startCaptureIfNeeded()
    }

    override fun unbindingView() {
        super.unbindingView()
        // Cleared after the base unbinding, so the fragment keeps no view references once its view
        // is gone.
        captureButton = null
        promptText = null
    }
}
