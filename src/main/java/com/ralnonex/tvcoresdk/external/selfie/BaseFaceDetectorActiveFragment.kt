/*
 * Runs an active liveness selfie flow: it builds an ActiveLivenessDetector over the steps in
 * stepsToRandom and turns the detector's events into UI, sound and presenter calls. Gesture
 * progress flows from activeLivenessDetectorListener through handleOnMoveToNextGesture to
 * onActiveLivenessMovedToNextStep. The final success passes through optional encryption, then
 * executeDetectionSuccess, then a delayed capture. A face-tracking callback counts warnings and
 * runs a restartable countdown that resets the flow when it expires, while FACE_NOT_FOUND failures
 * feed a no-face counter that resets the flow past a frame and time limit. reset clears these
 * counters and timers before delegating to the parent.
 */
package com.ralnonex.tvcoresdk.external.selfie

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PointF
import android.graphics.RectF
import android.os.Bundle
import android.os.CountDownTimer
import android.view.View
import com.ralnonex.apisdk.data.TVClientSettings
import com.ralnonex.apisdk.data.TVEmptyException
import com.ralnonex.apisdk.utils.Log
import com.ralnonex.tvcoresdk.R
import com.ralnonex.tvcoresdk.external.BaseDetectionFragment
import com.ralnonex.tvcoresdk.external.LivenessDetectorInvalidType
import com.ralnonex.tvcoresdk.external.SelfieImage
import com.ralnonex.tvcoresdk.external.TaskGroup
import com.ralnonex.tvcoresdk.internal.ActiveLivenessDetector
import com.ralnonex.tvcoresdk.internal.FaceDetectionListener
import com.ralnonex.tvcoresdk.internal.LivenessCallback
import com.ralnonex.tvcoresdk.internal.VerifyLivenessMetadata
import java.lang.ref.WeakReference

open class BaseFaceDetectorActiveFragment : BaseFaceDetectorFragment<ActiveLivenessDetector>() {

    companion object {
        /**
         * While this is false, onFaceLandmarkDetected does nothing and drawFaceLandmarks is never
         * reached.
         */
        private const val DEBUGGING_LANDMARK = false
        private const val TIME_USER_NEED_TO_TURN_THEIR_FACE_FRONTAL = 1000
        internal val TAG: String = BaseFaceDetectorActiveFragment::class.java.simpleName
    }

    /**
     * Step codes handed to the ActiveLivenessDetector constructor in getLivenessDetector;
     * subclasses can override them to change which steps the detector gets.
     */
    protected open val stepsToRandom: ArrayList<Int> = ArrayList(listOf(7, 8, 5, 6))

    override val layoutResId: Int
        get() = R.layout.tv_fragment_active_face_detector

    /**
     * Created in setupView; sound calls below dereference it with !!, so they rely on setupView
     * having run first.
     */
    protected var mActiveModeUIHelper: BaseLivenessActiveModeUIHelper? = null
    /**
     * Read from configDecider in onCreate; when null, both no-face termination and face tracking
     * fall back to local configuration.
     */
    private var activeLivenessConfigByServer: TVClientSettings.SDKSettings.ActiveLivenessSettings? = null
    private var shouldTerminateIfNoFace = false
    /**
     * Stays at Int.MAX_VALUE only until setupTerminateIfNoFace replaces it in onCreate.
     */
    private var maxNoFaceFrame = Int.MAX_VALUE
    private var numberOfNoFaceFrameConsecutively = 0
    private var maxIntervalTimeMs = 0
    /**
     * -1 means no no-face frame has been seen since the last valid face or reset.
     */
    private var firstNoFaceTime = -1L
    /**
     * Counts tracking warnings already shown; cleared to zero in reset.
     */
    internal var numberOfFaceTrackingWarning = 0

    private val faceTrackingListener: LivenessCallback = object : LivenessCallback {
        override fun onStart() {
            // Each onStart rearms the tracking deadline, so the flow fails only if no onStart
            // arrives within one full interval.
            handleFaceTrackingMaxIntervalTime()
        }

        override fun onScore(trackingScore: Double) {
        }

        override fun onWarning() {
            fragmentMainHandler.post {
                // isStopped is read under processorLock, but the lock is released before reset or
                // the message runs.
                synchronized(processorLock) {
                    if (isStopped) {
                        return@post
                    }
                }
                // With maxWarnings 3, warnings one to three each show the alert and bump the
                // counter; the fourth resets the flow with FACE_TRACKING_WARNING.
                if (numberOfFaceTrackingWarning < livenessDetector!!.maxWarnings) {
                    numberOfFaceTrackingWarning++
                    showSelfieErrorMessage(
                        BaseFaceDetectorFragment.AlertCode.FACE_TRACKING_WARNING,
                        true,
                        BaseDetectionFragment.ERROR_MIN_SHOW_TIME_LONG
                    )
                    Log.i(
                        TAG,
                        "#onWarning numberOfFaceTrackingWarning : $numberOfFaceTrackingWarning"
                    )
                } else {
                    reset(BaseDetectionFragment.ResetReason.FACE_TRACKING_WARNING)
                }
            }
        }

        // The timer is created once on the main thread and reused; later calls cancel and restart
        // it. With faceTrackingMaxInterval 5000, a gap of over 5 s between onStart calls lets
        // onFinish call onFailed.
        private fun handleFaceTrackingMaxIntervalTime() {
            fragmentMainHandler.post {
                if (faceTrackingCountDownTimer == null) {
                    faceTrackingCountDownTimer = object : CountDownTimer(
                        configDecider.faceTrackingMaxInterval.toLong(),
                        configDecider.faceTrackingMaxInterval.toLong()
                    ) {
                        override fun onTick(millisUntilFinished: Long) {}

                        override fun onFinish() {
                            Log.e(TAG, "terminate because handleFaceTrackingMaxIntervalTime")
                            onFailed()
                        }
                    }
                } else {
                    faceTrackingCountDownTimer?.cancel()
                }
                faceTrackingCountDownTimer?.start()
            }
        }

        override fun onPassed() {
            // no-op
        }

        // Unlike onWarning, the stop check and reset both run while processorLock is held.
        override fun onFailed() {
            fragmentMainHandler.post {
                synchronized(processorLock) {
                    if (!isStopped) {
                        reset(BaseDetectionFragment.ResetReason.FACE_TRACKING_TERMINATE)
                    }
                }
            }
        }
    }

    /**
     * Forwards gesture and success events to the overridable handle methods, so subclasses can
     * change behaviour without replacing the listener.
     */
    private val activeLivenessDetectorListener: FaceDetectionListener =
        object : FaceDetectionListener {
            override fun onMovedToNextGesture(type: FaceDetectionType, selfieImage: SelfieImage) {
                handleOnMoveToNextGesture(type, selfieImage)
            }

            override fun onDetectionSuccess(
                selfieImage: SelfieImage,
                trackingFrames: List<VerifyLivenessMetadata.SdkLog.TrackingFrame>?
            ) {
                handleOnDetectionSuccess(selfieImage, trackingFrames)
            }

            override fun onFaceLandmarkDetected(
                faceBitmap: Bitmap,
                landmarks: Array<PointF>,
                headBoundingBox: RectF?
            ) {
                if (DEBUGGING_LANDMARK) {
                    drawFaceLandmarks(faceBitmap, landmarks, headBoundingBox)
                }
            }

            // Shows the bitmap, then draws onto that same bitmap; boundingBox must be non-null.
            private fun drawFaceLandmarks(
                faceBitmap: Bitmap,
                landmarks: Array<PointF>,
                boundingBox: RectF?
            ) {
                cameraBGImageView?.setImageBitmap(faceBitmap)
                val canvas = Canvas(faceBitmap)
                val paint = Paint()
                paint.isAntiAlias = true
                paint.color = Color.BLUE

                // landmark coordinates are relative to a 128x128 face crop
                for (point in landmarks) {
                    // Scales from the 128 crop to the bitmap: x 64 on a 256-pixel-wide bitmap
                    // lands at 128.
                    canvas.drawCircle(
                        point.x * faceBitmap.width / 128,
                        point.y * faceBitmap.height / 128,
                        2f,
                        paint
                    )
                }
                val rectPaint = Paint()
                rectPaint.style = Paint.Style.STROKE
                paint.color = Color.BLUE
                canvas.drawRect(boundingBox!!, rectPaint)
            }
        }

    private fun setupTerminateIfNoFace() {
        // Server settings win entirely when present; otherwise only the enable flag comes from
        // local config and the limits are fixed at 6 frames and 1000 ms.
        activeLivenessConfigByServer?.terminateIfNoFaceSettings?.let { settings ->
            shouldTerminateIfNoFace = settings.isEnable
            maxNoFaceFrame = settings.maxInvalidFrame
            maxIntervalTimeMs = settings.maxIntervalTimeMs
        } ?: run {
            shouldTerminateIfNoFace = configurationByLocal.shouldTerminateIfNoFace
            maxNoFaceFrame = 6
            maxIntervalTimeMs = 1000
        }
    }

    @Throws(TVEmptyException::class)
    override fun setupView() {
        super.setupView()
        // The helper receives the detector's full step list, so livenessDetector must exist before
        // setupView.
        mActiveModeUIHelper = getActiveModeUIHelper(viewContext, livenessLayoutGesture)

        mActiveModeUIHelper?.setSteps(livenessDetector!!.allSteps)
    }

    /**
     * Throws if the detector has no steps or is still null.
     */
    fun getFirstDetectionType(): FaceDetectionType {
        return livenessDetector!!.allSteps[0]
    }

    override fun onAnimationEndImpl() {
        super.onAnimationEndImpl()
        showLoading()
    }

    override fun initFaceDetector() {
        // initFaceTracking and setListener both use livenessDetector, so they run after the
        // parent's setup.
        super.initFaceDetector()
        initFaceTracking()
        livenessDetector?.let {
            it.setListener(activeLivenessDetectorListener)
        }
    }

    private fun shouldShowTrackingScore(): Boolean {
        return false
    }

    private fun initFaceTracking() {
        if (shouldShowTrackingScore()) {
            tvFaceTrackingScore?.visibility = View.INVISIBLE
        }
        // Server tracking settings are used only when present and enabled; then startWithLimits
        // runs and the method returns, and in every other case the local useFaceTracking flag
        // decides whether plain start runs.
        activeLivenessConfigByServer?.let { serverSettings ->
            serverSettings.faceTrackingSetting?.let { faceTrackingSettings ->
                if (faceTrackingSettings.isEnable) {
                    livenessDetector?.startWithLimits(
                        faceTrackingSettings.warningThreshold,
                        faceTrackingSettings.terminateThreshold,
                        faceTrackingSettings.maxWarningTime,
                        faceTrackingSettings.getLimitFor(),
                        faceTrackingListener
                    )
                    return
                }
            }
        }
        if (configurationByLocal.useFaceTracking) {
            livenessDetector?.start(faceTrackingListener)
        }
    }

    override fun getLivenessDetector(context: Context): ActiveLivenessDetector {
        // Builds from tvActivity rather than the context argument.
        return ActiveLivenessDetector(tvActivity!!, stepsToRandom)
    }

    private fun executeDetectionSuccess(
        selfieImage: SelfieImage,
        trackingFrames: List<VerifyLivenessMetadata.SdkLog.TrackingFrame>?
    ) {
        // The isFinishedActiveLivenessDetection guard makes any success after the first one do
        // nothing.
        fragmentMainHandler.post {
            if (isStopped || isFinishedActiveLivenessDetection) {
                return@post
            }
            Log.e(TAG, "#onDetectionSuccess uploadImage")
            // Metadata is replaced only when tracking frames were supplied; otherwise any earlier
            // value is kept.
            trackingFrames?.let { list ->
                verifyLivenessMetadata = VerifyLivenessMetadata()
                verifyLivenessMetadata?.sdkLog = VerifyLivenessMetadata.SdkLog(ArrayList(list))
            }
            // Set before the success callback so later posted work sees the flow as finished.
            isFinishedActiveLivenessDetection = true
            onActiveLivenessDetectionSucceed(selfieImage)
            val delayToCaptureSelfie = 1000L

            // After one second the fragment may have been detached, so the capture path runs only
            // while isAdded.
            fragmentMainHandler.postDelayed({
                if (isAdded) {
                    Log.e(TAG, "#onDetectionSuccess finishCurrentStep")
                    stopRecordVideo()
                    showSelfieErrorMessage(
                        BaseFaceDetectorFragment.AlertCode.NONE,
                        true,
                        BaseDetectionFragment.ERROR_MIN_SHOW_TIME_SHORT
                    )
                    startCaptureIfNeeded()
                }
            }, delayToCaptureSelfie)
        }
    }

    override fun handleOnValidFaceDetected(faceBitmap: Bitmap) {
        // A valid face ends any no-face streak, restarting both the frame count and the time
        // window.
        resetNumberOfNoFaceFramesConsecutively()
        changeCameraBackground(false)

    }

    override fun handleOnDetectionFailed(invalidType: LivenessDetectorInvalidType) {
        changeCameraBackground(true)
        showSelfieErrorMessage(
            getErrorMessageResIdByInvalidType(invalidType),
            false,
            BaseDetectionFragment.ERROR_MIN_SHOW_TIME_SHORT
        )
        // Only FACE_NOT_FOUND counts toward termination; other invalid types just show their
        // message.
        if (shouldTerminateIfNoFace) {
            if (invalidType == LivenessDetectorInvalidType.FACE_NOT_FOUND) {
                handleNoFaceTerminationIfNeeded()
            }
        }
    }

    private fun resetNumberOfNoFaceFramesConsecutively() {
        numberOfNoFaceFrameConsecutively = 0
        firstNoFaceTime = -1L
    }

    private fun handleNoFaceTerminationIfNeeded() {
        // No-face frames are ignored until valid-face handling has started.
        if (!shouldTerminateIfNoFace || !isStartedHandleValidFaceDetected) {
            return
        }
        val currentTime = System.currentTimeMillis()
        var timeExceed = false
        if (firstNoFaceTime < 0) {
            firstNoFaceTime = currentTime
        } else {
            timeExceed = (currentTime - firstNoFaceTime) > maxIntervalTimeMs
        }
        // Both limits must pass: with 6 frames and 1000 ms, six no-face frames within 500 ms keep
        // incrementing, and the reset comes on the first frame after 1000 ms once the count is at
        // least 6.
        if (numberOfNoFaceFrameConsecutively >= maxNoFaceFrame && timeExceed) {
            reset(BaseDetectionFragment.ResetReason.NO_FACE)
        } else {
            numberOfNoFaceFrameConsecutively++
        }
    }

    override fun onCameraCapturedPicture(selfieImage: SelfieImage) {
        // Camera captures go to the presenter with no gesture type.
        presenter.onNewImageTaken(selfieImage, null)
    }

    protected open fun handleOnDetectionSuccess(
        selfieImage: SelfieImage,
        trackingFrames: List<VerifyLivenessMetadata.SdkLog.TrackingFrame>?
    ) {
        // The flow timeout is stopped first so it cannot fire while encryption or upload is
        // pending.
        flowTimeoutTimer?.cancel()
        // When encrypting, success waits for the dispatch group to report completion instead of
        // running at once.
        if (shouldEncryptImage()) {
            this.runEncryptImage(selfieImage)
            dispatchGroup?.setTaskGroupListener(object : TaskGroup.TaskGroupListener {
                override fun onCompleted() {
                    executeDetectionSuccess(selfieImage, trackingFrames)
                }
            })
        } else {
            executeDetectionSuccess(selfieImage, trackingFrames)
        }
    }

    override fun onFirstValidFaceDetected() {
        Log.i(TAG, "onFirstValidFaceDetected")
        // Earlier selfie frames are cleared so saved frames start at the first valid face.
        if (configDecider.shouldSaveSelfieFrames) {
            clearSavedFrames(
                listOf(BaseDetectionFragment.FrameTag.SELFIE),
                true
            )
        }
        if (configDecider.shouldLimitTimeLivenessCheck) {
            startFlowCountdownTimer()
        }
        if (readyToRecordVideoForUploading()) {
            startFrameProcessor()
            startRecordNewVideo()
        }
        // Announces the first step's sound before the UI helper starts.
        soundPlayer?.doPlay(mActiveModeUIHelper!!.getSoundID(getFirstDetectionType()))
        mActiveModeUIHelper?.start()

        // The current step's gesture type may be null if the detector has no current step.
        presenter.onFirstValidFaceDetected(livenessDetector?.currentStep?.toGestureType())
    }

    protected open fun handleOnMoveToNextGesture(type: FaceDetectionType, selfieImage: SelfieImage) {
        // Progress is pushed only while the flow is still running; the sound below is delayed one
        // second and checks the same state again when it fires.
        if (!isFinishedActiveLivenessDetection && !isStopped) {
            fragmentMainHandler.post {
                onActiveLivenessMovedToNextStep(
                    selfieImage,
                    livenessDetector!!.progress
                )
            }
        }
        fragmentMainHandler.postDelayed({
            if (isFinishedActiveLivenessDetection || isStopped) {
                return@postDelayed
            }
            soundPlayer?.doPlay(mActiveModeUIHelper!!.getSoundID(type))
        }, 1000L)
    }

    protected open fun onActiveLivenessDetectionSucceed(selfieImage: SelfieImage) {
        presenter.onNewImageTaken(selfieImage, null)
        // Requires the success image to carry a frontal image with bitmap data.
        mActiveModeUIHelper?.finishCurrentStep(selfieImage.frontalImage!!.image!!)
        faceTrackingCountDownTimer?.cancel()
        playFinishCurrentStep()
    }

    /**
     * Each gesture image is encrypted as it arrives, then the UI marks the step done and the
     * presenter stores the image with the new current step's gesture type.
     */
    open protected fun onActiveLivenessMovedToNextStep(
        selfieImage: SelfieImage,
        newProgress: Float
    ) {
        if (shouldEncryptImage()) {
            runEncryptImage(selfieImage)
        }
        playFinishCurrentStep()
        mActiveModeUIHelper?.finishCurrentStep(selfieImage.gestureImage!!.image!!)
        presenter.onNewImageTaken(selfieImage, livenessDetector!!.currentStep?.toGestureType())
    }

    protected open fun playFinishCurrentStep() {
        soundPlayer?.doPlay(getRawSDKResId(R.raw.tv_well_done))
    }

    override fun reset(resetReason: BaseDetectionFragment.ResetReason) {
        // Local counters and the tracking timer are cleared before the parent reset, and the
        // gesture UI is rebuilt after it.
        resetNumberOfNoFaceFramesConsecutively()
        numberOfFaceTrackingWarning = 0
        faceTrackingCountDownTimer?.cancel()
        super.reset(resetReason)
        resetGestureUI(resetReason)
    }

    override fun restartLivenessDetection() {
        super.restartLivenessDetection()
        tvFaceTrackingScore?.let {
            // Because shouldShowTrackingScore returns false, this always hides the score view with
            // GONE.
            it.visibility = if (shouldShowTrackingScore()) View.INVISIBLE else View.GONE
        }
    }

    protected open fun resetGestureUI(resetReason: BaseDetectionFragment.ResetReason) {
        // The step list is reapplied from the detector so the UI matches it after a reset.
        if (livenessDetector != null) {
            mActiveModeUIHelper?.reset()
            mActiveModeUIHelper?.setSteps(livenessDetector!!.allSteps)
        }

    }

    protected open fun playCurrentSound() {
        val gesture = livenessDetector?.currentStep
        if (gesture != null) {
            soundPlayer?.doPlay(mActiveModeUIHelper!!.getSoundID(livenessDetector!!.currentStep!!)) ?: return
        } else {
            // With no current step, the face mask sound plays instead.
            soundPlayer?.doPlay(getRawSDKResId(R.raw.tv_face_mask)) ?: return
        }
    }

    override fun getFaceConfirmationFragment(selfieImages: ArrayList<SelfieImage>): BaseFaceConfirmationFragment {
        return BaseFaceConfirmationFragment.getInstance(selfieImages)
    }

    override fun mustHasFrontalImage(): Boolean {
        // True only at step index 2 while the presenter holds no frontal image.
        return livenessDetector!!.currentStepIndex == 2 && presenter.countNumOfFrontalImage() < 1
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Server settings must be read before setupTerminateIfNoFace, which chooses between them
        // and local defaults.
        activeLivenessConfigByServer = configDecider.getServerActiveLivenessSettings()
        setupTerminateIfNoFace()
    }

    /**
     * Chosen once on first access by isUiOnly; either presenter holds the fragment only through a
     * WeakReference.
     */
    override val presenter: FaceDetectorPresenterImpl by lazy {
        if (configurationByLocal.isUiOnly) {
            FaceDetectorUiOnlyPresenter(
                WeakReference<BaseFaceDetectorView>(
                    this
                ),
                this.tvAppState
            )
        } else {
            FaceDetectorFullPresenter(
                WeakReference<BaseFaceDetectorView>(
                    this
                ),
                this.tvAppState
            )
        }
    }
}
