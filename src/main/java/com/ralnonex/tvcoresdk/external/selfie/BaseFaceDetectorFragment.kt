/*
 * Runs a selfie liveness check on a CameraView preview and ends it with either timed picture
 * snapshots or an auto-captured, square-cropped best face. Camera frames enter through
 * previewFrameProcessor, are turned into bitmaps and handed to a subclass-supplied
 * LivenessDetector. Its listener callbacks post UI work to the main handler, where errors are
 * shown, the sharpest face is tracked and capture begins. Volatile flags, mostly changed under
 * processorLock, decide whether a frame is accepted. reset() clears those flags and cancels every
 * timer, and restartLivenessDetection() (also called on each onResume) reopens the gate
 * DELAY_DETECTION_TIME later.
 */
package com.ralnonex.tvcoresdk.external.selfie

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.os.Bundle
import android.os.CountDownTimer
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.annotation.CallSuper
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

import com.google.android.gms.common.util.CollectionUtils
import com.otaliastudios.cameraview.CameraListener
import com.otaliastudios.cameraview.CameraOptions
import com.otaliastudios.cameraview.PictureResult
import com.otaliastudios.cameraview.VideoResult
import com.otaliastudios.cameraview.controls.Mode
import com.otaliastudios.cameraview.frame.Frame
import com.otaliastudios.cameraview.frame.FrameProcessor
import com.otaliastudios.cameraview.size.AspectRatio
import com.otaliastudios.cameraview.size.SizeSelectors
import com.ralnonex.apisdk.data.TVEmptyException
import com.ralnonex.apisdk.utils.Log
import com.ralnonex.tvcoresdk.R
import com.ralnonex.tvcoresdk.external.BaseCircleProgressBar
import com.ralnonex.tvcoresdk.external.BaseDetectionFragment
import com.ralnonex.tvcoresdk.external.BaseLoadingProgressBar
import com.ralnonex.tvcoresdk.external.BaseTrustVisionSDK
import com.ralnonex.tvcoresdk.external.CameraSide
import com.ralnonex.tvcoresdk.external.FrameBatchShippingListener
import com.ralnonex.tvcoresdk.external.LivenessDetectorInvalidType
import com.ralnonex.tvcoresdk.external.OpenCV
import com.ralnonex.tvcoresdk.external.SelfieImage
import com.ralnonex.tvcoresdk.external.TVCommonUtils
import com.ralnonex.tvcoresdk.external.TVFrameClass
import com.ralnonex.tvcoresdk.external.TVImageBlur
import com.ralnonex.tvcoresdk.external.TVImageClass
import com.ralnonex.tvcoresdk.external.TVSDKConfiguration
import com.ralnonex.tvcoresdk.external.TVSelfieCapturingTheme
import com.ralnonex.tvcoresdk.external.TaskGroup
import com.ralnonex.tvcoresdk.external.ThrottledOnClickListener
import com.ralnonex.tvcoresdk.external.applyLabelStyle
import com.ralnonex.tvcoresdk.external.setImage
import com.ralnonex.tvcoresdk.internal.LivenessDetector
import com.ralnonex.tvcoresdk.internal.LivenessFrameListener
import com.ralnonex.tvcoresdk.internal.SoundPlayer
import com.ralnonex.tvcoresdk.internal.TVFileUtils
import com.ralnonex.tvcoresdk.internal.VerifyLivenessMetadata
import com.ralnonex.tvcoresdk.internal.FrameBitmapConverter

import java.util.Locale

/**
 * Generic over the detector type; subclasses supply the detector, the presenter, the handlers for
 * failed and valid detections, the confirmation fragment and the sink for captured pictures.
 */
abstract class BaseFaceDetectorFragment<T : LivenessDetector> : BaseDetectionFragment(), BaseFaceDetectorView {
    /**
     * Set by initFaceDetector; while null, frames skip the interval check and doLivenessDetection
     * does nothing with them.
     */
    protected var livenessDetector: T? = null
    protected abstract val presenter: FaceDetectorPresenter
    /**
     * Set under processorLock when a frame is accepted and cleared after detectFrame returns, so
     * only one frame is in detection at a time even though two processing executors are
     * configured.
     */
    @Volatile
    protected var isLivenessDetecting: Boolean = false
    /**
     * While true every preview frame is dropped; within this file only reset() sets it back to
     * false.
     */
    @Volatile
    protected var isFinishedActiveLivenessDetection: Boolean = false
    private var mProgressAnimation: BaseCircleProgressBar.CircleProgressBarAnimation? = null
    /**
     * Set when onVideoTaken keeps the recorded file; cleared by reset().
     */
    @Volatile
    override var isVideoTaken: Boolean = false
    override var verifyLivenessMetadata: VerifyLivenessMetadata? = null
    private var mCapturingCountdown: CountDownTimer? = null
    override lateinit var cameraSide: CameraSide
    /**
     * Set first thing in reset() and cleared by restartLivenessDetection(); while set, frames are
     * dropped, valid-face callbacks return early and any finished video file is deleted.
     */
    @Volatile
    override var isStopped: Boolean = false
    /**
     * Set by startCaptureIfNeeded so no further frames go to the detector while pictures are being
     * taken.
     */
    @Volatile
    private var isCapturing: Boolean = false
    /**
     * Flips once per run on the first valid face, which triggers onFirstValidFaceDetected; frame
     * saving and readyToRecordVideoForUploading also wait for it.
     */
    @Volatile
    protected var isStartedHandleValidFaceDetected: Boolean = false

    protected var tvTitle: TextView? = null

    protected var cameraBGImageView: ImageView? = null
    protected var ivMaskViewFocus: ImageView? = null
    protected var circleProgressBar: BaseCircleProgressBar? = null
    protected var tvCapturingCountdown: TextView? = null
    protected var tvFaceTrackingScore: TextView? = null
    protected var tvLivenessError: TextView? = null

    /**
     * Built lazily once with the wait time of its first use and then restarted, so a later change
     * to that wait time does not reach it.
     */
    protected var autoCaptureCountDownTimer: CountDownTimer? = null

    protected var livenessLayoutGesture: RelativeLayout? = null
    protected var switchCameraButton: ImageView? = null
    protected var tvTradeMark: TextView? = null
    protected var tvFlowCountDownTimer: TextView? = null
    /**
     * Built once with the limit in force at first use; later calls to startFlowCountdownTimer only
     * restart the same instance.
     */
    protected var flowTimeoutTimer: CountDownTimer? = null
    protected var faceTrackingCountDownTimer: CountDownTimer? = null
    /**
     * Single-shot timer for the auto-capture window; replaced on each startAutoCaptureTimer call.
     */
    private var autoCaptureTimer: CountDownTimer? = null
    /**
     * Blur data of the current best face; null means no candidate yet, which is the case that
     * opens the auto-capture window.
     */
    private var blurDetails: TVImageBlur? = null
    /**
     * Bitmap paired with blurDetails; finishAutoCapturing crops this one.
     */
    private var faceFrameLeastBlurBitmap: Bitmap? = null
    @Volatile
    private var isWaitingToTakeBestImage: Boolean = false

    override var isFinishedCapturingAnimation: Boolean = false

    protected var progressBar: BaseLoadingProgressBar? = null
    protected var soundPlayer: SoundPlayer? = null
    private var timeForDebug: Long = 0

    @Volatile
    private var isDelayingTimeOnStart = true
    /**
     * Created only when image encryption is on and passed to updateEncryptedImage.
     */
    protected var dispatchGroup: TaskGroup? = null
    override val savingFrameIntervalTime: Int
        get() = configDecider.saveSelfieFramesIntervalMs

    /**
     * Each value maps to one string in showSelfieErrorMessage; NONE maps to NO_TEXT_RES.
     */
    enum class AlertCode {
        NONE, FACE_TOO_SMALL, FACE_TOO_LARGE, FACE_OUT_OF_RECT, NO_FACE_WARNING, NO_FACE_TERMINATE, MULTIPLE_FACES, TIMEOUT, FACE_TRACKING_WARNING, FACE_TRACKING_TERMINATE, NOT_VERTICAL, COUNTDOWN_TIMER, CLOSE_EYES, BLURRY, PASSIVE_LIVENESS_WRONG_GESTURE
    }

    /**
     * Uses viewContext!!, so it throws when the fragment has no context.
     */
    fun getBitmap(@DrawableRes drawable: Int): Bitmap {
        return BitmapFactory.decodeResource(viewContext!!.resources, drawable)
    }

    protected fun getCurrentScreenTheme(): TVSelfieCapturingTheme? {
        val theme = BaseTrustVisionSDK.theme
        return theme?.selfieCapturingTheme
    }

    override fun configWantToSaveFrame(): Boolean {
        return configDecider.shouldSaveSelfieFrames
    }

    /**
     * Label given to the TVImageClass built in finishAutoCapturing.
     */
    internal val mediaLabel: String = "portrait"

    /**
     * The label starts at the presenter's remaining count. Example: 3 remaining at 500 ms each
     * gives a 1700 ms timer ticking every 500 ms; each tick takes a snapshot while the presenter
     * still reports pictures left and shows l / 500, e.g. 1700 / 500 = 3.
     */
    private fun capturePictureFollowingTimer() {
        tvCapturingCountdown?.text = String.format(Locale.getDefault(), "%d", presenter.getQuantityRemainingPicturesToTake())
        mCapturingCountdown = object : CountDownTimer(timeToTakeRemainingPictures.toLong(), configDecider.takeOnePictureTime) {
            override fun onTick(l: Long) {
                numRetry = 0
                if (!isEnoughPicturesTaken()) {
                    mCameraView?.takePictureSnapshot()
                }
                Log.i("onTick", " $l")
                tvCapturingCountdown?.text = String.format(Locale.getDefault(), "%d", (l / configDecider.takeOnePictureTime).toInt())
            }

            override fun onFinish() {
                tvCapturingCountdown?.text = ""
            }
        }
        mCapturingCountdown!!.start()
    }

    open fun enableAutoCapture(): Boolean {
        return false
    }

    open fun enableBlurry(): Boolean {
        return false
    }

    open fun handleCaptureButtonOnAutoCapture(isBlur: Boolean) {}
    /**
     * 200 ms margin plus one takeOnePictureTime per remaining picture; e.g. 2 remaining at 500 ms
     * gives 1200.
     */
    private val timeToTakeRemainingPictures: Int
        get() {
            val time = 200 + (presenter.getQuantityRemainingPicturesToTake() * configDecider.takeOnePictureTime.toInt())
            Log.i(TAG, "#getTimeToTakeRemainingPictures : $time")
            return time
        }

    /**
     * Runs on CameraView's frame-processing threads; acceptance is decided under the lock, while
     * conversion and detection run outside it.
     */
    protected open val previewFrameProcessor: FrameProcessor = object : FrameProcessor {
        override fun process(frame: Frame) {
            Log.d(TAG, "FrameProcessing cameraFrameProcessor start")
            // Skip the frame unless the detector is idle and ready for a new one
            synchronized(processorLock, {
                // && binds tighter than ||, so the detector interval check only applies when a
                // detector exists; any true condition drops the frame.
                if (isFinishedActiveLivenessDetection || isStopped || isCapturing || isLivenessDetecting || livenessDetector != null && !livenessDetector!!.isDetectionIntervalElapsed() || isDelayingTimeOnStart) {
                    return
                } else {
                    isLivenessDetecting = true
                }
            })
            TVCommonUtils.logFrameI(TAG, "currentProcessor PREVIEW")
            val bitmap = FrameBitmapConverter.convertToBitmap(frame, cameraSide)
            // The index advances only while frame saving is allowed, so it counts frames eligible
            // for saving.
            if (isAllowedToStartFrameSavingProcess()) {
                mCurrentFrameIndex++
            }
            doLivenessDetection(bitmap, mCurrentFrameIndex)
            // Released only after detection for this frame has returned, letting the next frame
            // in.
            isLivenessDetecting = false
        }
    }

    /**
     * Camera events: opening is forwarded to onCameraOpened(), pictures go to the bitmap callback,
     * and videos are kept or deleted.
     */
    protected open val cameraListener: CameraListener = object : CameraListener() {
        // Notifies that the camera session just opened.
        override fun onCameraOpened(options: CameraOptions) {
            super.onCameraOpened(options)
            this@BaseFaceDetectorFragment.onCameraOpened()
        }

        override fun onPictureTaken(result: PictureResult) {
            super.onPictureTaken(result)
            try {
                // CameraView decodes the picture scaled to fit 1080x1080 and delivers it to
                // BaseFaceDetectorPictureCallback; an exception thrown while starting this is
                // logged and shown as a camera error.
                result.toBitmap(1080, 1080, BaseFaceDetectorPictureCallback(this@BaseFaceDetectorFragment))
            } catch (exception: Exception) {
                Log.e(TAG, "convert result to bitmap", exception)
                showCameraError(exception.message)
            }
        }

        override fun onVideoTaken(result: VideoResult) {
            super.onVideoTaken(result)
            // The file is deleted when the flow was stopped or video upload is off; otherwise the
            // flag is set and the presenter decides whether finishing can go ahead.
            if (isStopped || !configDecider.shouldUploadSelfieVideo) {
                val videoFile = result.file
                TVFileUtils.deleteFile(videoFile)
                return
            }
            isVideoTaken = true
            finishFaceDetectingIfReady()
        }
    }

    protected open fun onCameraOpened() {}

    /**
     * Callbacks can arrive off the main thread, so UI work is posted to fragmentMainHandler.
     */
    private val mFaceDetectorListener: LivenessFrameListener = object : LivenessFrameListener {
        override fun onDetectionFailed(invalidType: LivenessDetectorInvalidType) {
            val messageResId = getErrorMessageResIdByInvalidType(invalidType)
            TVCommonUtils.logFrameD(TAG, "onDetectionFailed: Message- " + messageResId.name)
            // Failures during the start delay or while detached are dropped, so no message is
            // shown before detection has properly begun.
            if (!isAdded || isDelayingTimeOnStart) {
                return
            }
            fragmentMainHandler.post { handleOnDetectionFailed(invalidType) }
        }

        override fun onFaceDetected(faceBitmap: Bitmap, frameIndex: Int) {
            // Every detected face, valid or not, is offered for saving with the SELFIE tag and the
            // configured quality.
            saveFrameIfReady(faceBitmap, frameIndex, configDecider.saveSelfieFramesQuality, null, FrameTag.SELFIE)
        }

        override fun onValidFaceDetected(faceBitmap: Bitmap, blur: TVImageBlur?) {
            Log.d(TAG, "onValidFaceDetected")
            // Checked on the calling thread before posting; reset() later removes any posted work
            // still pending.
            if (!isAdded || isStopped || isFinishedActiveLivenessDetection) {
                return
            }
            // A missing blur result counts as not blurry.
            val isBlurry = blur?.isBlur ?: false
            val isAutoCapture = enableAutoCapture()
            fragmentMainHandler.post(Runnable {
                // Guarded so onFirstValidFaceDetected runs once per run until reset clears the
                // flag.
                if (!isStartedHandleValidFaceDetected) {
                    isStartedHandleValidFaceDetected = true
                    onFirstValidFaceDetected()
                }
                // With auto-capture the flow countdown stops only for a sharp face, while the
                // capture button handler is told about every face with its blur state.
                if (isAutoCapture) {
                    if (!isBlurry) stopCapturingCountDown()
                    handleCaptureButtonOnAutoCapture(isBlurry)
                }
                if (!isBlurry) {
                    // The first sharp face under auto-capture becomes the candidate and opens the
                    // waiting window unless one is already open.
                    if (blurDetails == null && isAutoCapture) {
                        updateNewBlurData(blur, faceBitmap)
                        if (!isWaitingToTakeBestImage) {
                            startAutoCapture()
                        }
                    }
                    Log.d(TAG, "New blur value: ${blur?.manualLeastLargeBlurScore}")
                    // Right after the first candidate is stored, blurDetails equals blur, so this
                    // check passes only through the not-waiting branch.
                    if (isFaceHasBetterBlurry(blur)) {
                        Log.d(TAG, "Got better face")
                        updateNewBlurData(blur, faceBitmap)
                    }
                }
                handleOnValidFaceDetected(faceBitmap)
                // Non-forced clear with the short minimum time, so a message still inside its
                // minimum show time can stay.
                showSelfieErrorMessage(AlertCode.NONE, false, ERROR_MIN_SHOW_TIME_SHORT)
            })
        }
    }


    /**
     * Returns early with no activity. Errors from initFaceDetector are printed and swallowed, so
     * livenessDetector can stay null and frames are then accepted but not detected.
     */
    @Throws(TVEmptyException::class)
    override fun setupView() {
        activity ?: return
        super.setupView()
        soundPlayer = SoundPlayer(requireActivity(), configurationByHostApp.enableSound)

        OpenCV.initAsync(context)
        try {
            initFaceDetector()
        } catch (t: Throwable) {
            t.printStackTrace()
        }
        setUpCameraSide()
        setUpCameraSwitchView()
        // With a time limit the timer label keeps its space but stays hidden until
        // updateCountDownTimerText shows it.
        if (configDecider.shouldLimitTimeLivenessCheck) {
            tvFlowCountDownTimer?.visibility = View.INVISIBLE
        }
        if (shouldEncryptImage()) {
            // Created here only, so dispatchGroup stays null when encryption is off.
            dispatchGroup = TaskGroup(null)
        }
    }

    protected open fun shouldEncryptImage(): Boolean {
        return BaseTrustVisionSDK.shouldEncryptImage()
    }

    /**
     * Needs tvActivity non-null; the close-eye setting comes from the server active liveness
     * settings and may be null.
     */
    protected open fun initFaceDetector() {
        Log.d(TAG, "initFaceDetector")
        livenessDetector = getLivenessDetector(tvActivity!!)
        livenessDetector?.detectionListener = mFaceDetectorListener
        livenessDetector?.closeEyeSetting = configDecider.getServerActiveLivenessSettings()?.closeEyeSetting
    }

    protected abstract fun getLivenessDetector(context: Context): T

    /**
     * FRONT and BACK fix the side and hide the switch button; BOTH starts on the configured
     * default side (FRONT unless BACK is chosen) and shows the button.
     */
    private fun setUpCameraSide() {
        when (configurationByHostApp.cameraOption) {
            TVSDKConfiguration.TVCameraOption.FRONT -> {
                cameraSide = CameraSide.FRONT
                switchCameraButton?.visibility = View.INVISIBLE
            }
            TVSDKConfiguration.TVCameraOption.BOTH -> {
                cameraSide =
                    if (configurationByHostApp.livenessCheckDefaultCameraSide == TVSDKConfiguration.TVDefaultCameraSide.BACK) CameraSide.BACK else CameraSide.FRONT
                switchCameraButton?.visibility = View.VISIBLE
            }
            TVSDKConfiguration.TVCameraOption.BACK -> {
                cameraSide = CameraSide.BACK
                switchCameraButton?.visibility = View.INVISIBLE
            }
            else -> {
            }
        }
        changeCameraSide(cameraSide)
    }

    /**
     * The throttled click flips the side and resets with SWITCH_CAMERA, which schedules
     * restartLivenessDetection.
     */
    private fun setUpCameraSwitchView() {
        switchCameraButton?.setOnClickListener(object : ThrottledOnClickListener() {
            override fun onThrottledClick(view: View?) {
                cameraSide =
                    if (cameraSide == CameraSide.BACK) CameraSide.FRONT else CameraSide.BACK
                changeCameraSide(cameraSide)
                reset(ResetReason.SWITCH_CAMERA)
            }
        })
    }

    /**
     * False for a null blur. True when there is no candidate yet, when passive autocapture is off
     * and no window is open (any face replaces), or when waiting and the new score is strictly
     * higher, e.g. 0.42 beats 0.35 but 0.35 does not beat 0.35. Missing scores count as 0.0.
     */
    private fun isFaceHasBetterBlurry(blur: TVImageBlur?): Boolean {
        val blurVal = blur?.manualLeastLargeBlurScore ?: 0.0
        val currentBestBlurVal = blurDetails?.manualLeastLargeBlurScore ?: 0.0
        return if (blur == null) false else blurDetails == null || (!configDecider.enablePassiveLivenessAutocapture && !isWaitingToTakeBestImage) || isWaitingToTakeBestImage && blurVal > currentBestBlurVal
    }

    /**
     * Also stores the blur in session.passiveImageBlur, so the session always holds the current
     * candidate's blur.
     */
    private fun updateNewBlurData(blur: TVImageBlur?, faceBitmap: Bitmap) {
        blurDetails = blur
        faceFrameLeastBlurBitmap = faceBitmap
        session.passiveImageBlur = blur
    }

    /**
     * Unlisted types and null map to NONE, which clears the message.
     */
    protected open fun getErrorMessageResIdByInvalidType(invalidType: LivenessDetectorInvalidType?): AlertCode {
        return when (invalidType) {
            LivenessDetectorInvalidType.FACE_NOT_FOUND -> AlertCode.NO_FACE_WARNING
            LivenessDetectorInvalidType.MULTIPLE_FACES -> AlertCode.MULTIPLE_FACES
            LivenessDetectorInvalidType.FACE_TOO_LARGE -> AlertCode.FACE_TOO_LARGE
            LivenessDetectorInvalidType.FACE_TOO_SMALL -> AlertCode.FACE_TOO_SMALL
            LivenessDetectorInvalidType.FACE_OUT_OF_RECT -> AlertCode.FACE_OUT_OF_RECT
            LivenessDetectorInvalidType.VERTICAL_CHECK_FAILED -> AlertCode.NOT_VERTICAL
            LivenessDetectorInvalidType.CLOSE_EYES -> AlertCode.CLOSE_EYES
            LivenessDetectorInvalidType.BLURRY -> AlertCode.BLURRY
            LivenessDetectorInvalidType.PASSIVE_LIVENESS_WRONG_GESTURE -> AlertCode.PASSIVE_LIVENESS_WRONG_GESTURE
            else -> AlertCode.NONE
        }
    }

    protected abstract fun handleOnDetectionFailed(invalidType: LivenessDetectorInvalidType)

    abstract fun onFirstValidFaceDetected()

    protected abstract fun handleOnValidFaceDetected(faceBitmap: Bitmap)

    /**
     * A null bitmap returns before detectFrame is called; the vertical threshold flag comes from
     * the presenter and pixel emission from mustHasFrontalImage().
     */
    private fun doLivenessDetection(bitmap: Bitmap?, frameIndex: Int) {
        livenessDetector?.detectFrame(
            originalBitmap = bitmap ?: return,
            frameIndex = frameIndex,
            defaultTH = presenter.shouldShowVerticalError(),
            emitPixels = mustHasFrontalImage(),
        )
    }

    /**
     * Any count at or below zero counts as enough.
     */
    fun isEnoughPicturesTaken(): Boolean {
        return presenter.getQuantityRemainingPicturesToTake() <= 0
    }

    /**
     * A null or empty list completes the listener at once. Otherwise the frames are copied and the
     * shared list cleared, so new frames start a fresh batch while the copy goes to the presenter.
     */
    override fun onFrameBatchReadyToShip(frameTag: FrameTag, listener: FrameBatchShippingListener?) {
        if (CollectionUtils.isEmpty(currentFrameList)) {
            listener?.onCompleted()
            return
        }
        val frames: MutableList<TVFrameClass> =
            ArrayList<TVFrameClass>(currentFrameList!!)
        currentFrameList?.clear()
        presenter.onFrameBatchReadyToShip(frameTag, frames, listener)
    }

    protected open fun readyToRecordVideoForUploading(): Boolean {
        return configDecider.shouldUploadSelfieVideo && isStartedHandleValidFaceDetected
    }

    /**
     * Adds the first-valid-face requirement to the base rule, evaluated under processorLock.
     */
    override fun isAllowedToStartFrameSavingProcess(): Boolean =
        synchronized(processorLock) {
            super.isAllowedToStartFrameSavingProcess() && isStartedHandleValidFaceDetected
        }

    /**
     * A batch length of 0 or less turns size-based shipping off; with 10, the batch is full at 10
     * saved frames.
     */
    override fun isFrameBatchReadyToShip(): Boolean {
        currentFrameList ?: return false
        var isBatchFull = false
        if (configDecider.selfieFramesBatchLen > 0) {
            isBatchFull =
                currentFrameList!!.size >= configDecider.selfieFramesBatchLen
        }
        return isBatchFull
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        presenter.onCreate()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        presenter.onViewCreated()
    }

    /**
     * Sizes must be 400 to 1080 on each side and within 0.2 of a 1:1 ratio, and the smallest match
     * is used for both picture and preview stream. Listeners are cleared before adding so a repeat
     * call leaves cameraListener registered once.
     */
    override fun setupCameraView() {
        mCameraView?.setFrameProcessingExecutors(2)
        mCameraView?.setFrameProcessingPoolSize(3)
        mCameraView?.mode = Mode.PICTURE
        mCameraView?.setFrameProcessingFormat(0)
        val sizeSelector = SizeSelectors.and(
            SizeSelectors.maxWidth(1080),
            SizeSelectors.maxHeight(1080),
            SizeSelectors.minWidth(400),
            SizeSelectors.minHeight(400),
            SizeSelectors.aspectRatio(AspectRatio.of(1, 1), 0.2f),
            SizeSelectors.smallest(),
        )
        mCameraView?.setPictureSize(sizeSelector)
        mCameraView?.setPreviewStreamSize(sizeSelector)
        mCameraView?.setSnapshotMaxWidth(1080)
        mCameraView?.setSnapshotMaxHeight(1080)
        mCameraView?.clearCameraListeners()
        mCameraView?.addCameraListener(cameraListener)
    }

    protected open fun clearFrameProcessor() {
        mCameraView?.clearFrameProcessors()
    }

    /**
     * Stops only an active recording; the file then arrives through onVideoTaken.
     */
    protected open fun stopRecordVideo() {
        if (mCameraView != null && mCameraView!!.isTakingVideo) {
            mCameraView?.stopVideo()
        }
    }

    /**
     * Returns if a recording is already running; any old file at the liveness video path is
     * deleted before a new snapshot recording is written there.
     */
    protected open fun startRecordNewVideo() {
        Log.i(TAG, "startRecordNewVideo mCameraView.isTakingVideo() : " + mCameraView?.isTakingVideo)

        if (mCameraView != null && mCameraView!!.isTakingVideo) return

        val videoFile = TVFileUtils.getLivenessVideoFile(
            requireContext()
        )

        TVFileUtils.deleteFile(videoFile)

        mCameraView?.takeVideoSnapshot(videoFile, 0)
    }

    /**
     * ON_STOP and GOING_TO_ANOTHER_FRAGMENT are among the reasons that do not restart detection.
     */
    private fun shouldAutoRestartAfterReset(resetReason: ResetReason): Boolean {
        return resetReason == ResetReason.FACE_TRACKING_TERMINATE || resetReason == ResetReason.FACE_TRACKING_WARNING || resetReason == ResetReason.NO_FACE || resetReason == ResetReason.TIMEOUT || resetReason == ResetReason.SWITCH_CAMERA
    }

    /**
     * Frame saving stops under the lock first, then the remaining SELFIE frames ship; only when
     * shipping completes are the camera closed and the presenter told, on the main thread.
     */
    override fun finishFaceDetecting() {
        synchronized(processorLock, {
            stopSavingFrame = true
        })
        faceTrackingCountDownTimer?.cancel()
        onFrameBatchReadyToShip(FrameTag.SELFIE, object : FrameBatchShippingListener {
            override fun onCompleted() {
                fragmentMainHandler.post {
                    mCameraView?.close()
                    presenter.onFinishFaceDetecting()
                }
            }
        })
    }

    /**
     * Cancels the flow timeout and hides its label so a timeout reset cannot fire during capture.
     */
    protected open fun stopCapturingCountDown() {
        flowTimeoutTimer?.cancel()
        tvFlowCountDownTimer?.text = ""
        tvFlowCountDownTimer?.visibility = View.INVISIBLE
    }

    /**
     * Returns if the mask view is not bound; otherwise passes the theme's error or success mask
     * bitmap, which may be null, together with the matching SDK drawable to setImage.
     */
    protected open fun changeCameraBackground(isError: Boolean) {
        if (cameraBGImageView == null) {
            return
        }
        var imageResId = 0
        val imageSource: Bitmap?
        if (isError) {
            imageSource = getCurrentScreenTheme()?.maskViewErrorImage
            imageResId = getDrawableSDKResId(R.drawable.tv_bg_camera_mask_red)
        } else {
            imageSource = getCurrentScreenTheme()?.maskViewSuccessImage
            imageResId = getDrawableSDKResId(R.drawable.tv_bg_camera_mask)
        }
        cameraBGImageView?.setImage(imageSource, imageResId)
    }

    /**
     * Every reason is shown forced with the long minimum time; reasons without their own alert
     * clear the message.
     */
    protected open fun showResetReason(resetReason: ResetReason) {
        when (resetReason) {
            ResetReason.FACE_TRACKING_TERMINATE -> showSelfieErrorMessage(
                AlertCode.FACE_TRACKING_TERMINATE, true, ERROR_MIN_SHOW_TIME_LONG
            )
            ResetReason.FACE_TRACKING_WARNING -> showSelfieErrorMessage(
                AlertCode.FACE_TRACKING_WARNING, true, ERROR_MIN_SHOW_TIME_LONG
            )
            ResetReason.NO_FACE -> showSelfieErrorMessage(
                AlertCode.NO_FACE_TERMINATE, true, ERROR_MIN_SHOW_TIME_LONG
            )
            ResetReason.TIMEOUT -> showSelfieErrorMessage(
                AlertCode.TIMEOUT, true, ERROR_MIN_SHOW_TIME_LONG
            )
            else -> showSelfieErrorMessage(
                AlertCode.NONE, true, ERROR_MIN_SHOW_TIME_LONG
            )
        }
    }

    /**
     * With no selfie theme nothing is styled. The flow timer label is set to GONE here and only
     * reappears through updateCountDownTimerText.
     */
    override fun applyTheme() {
        val theme = getCurrentScreenTheme() ?: return
        view?.setBackgroundColor(theme.backgroundColor)
        tvTitle?.applyLabelStyle(theme.titleLabelTheme)
        tvFaceTrackingScore?.applyLabelStyle(theme.normalLabelTheme)
        tvLivenessError?.applyLabelStyle(theme.errorLabelTheme)
        tvFlowCountDownTimer?.applyLabelStyle(theme.timeoutLabelTheme)
        tvFlowCountDownTimer?.visibility = View.GONE
        tvTradeMark?.applyLabelStyle(theme.normalLabelTheme)
        tvTradeMark?.visibility = if (theme.showTrademark) View.VISIBLE else View.GONE
        changeCameraBackground(false)
        ivMaskViewFocus?.setImage(theme.maskViewFocusImage, getDrawableSDKResId(R.drawable.tv_bg_face_border_blue))
        circleProgressBar?.visibility =
            if (theme.progressTheme.isHidden) View.GONE else View.VISIBLE
        circleProgressBar?.setProgressBackgroundColor(theme.progressTheme.backgroundColor)
        circleProgressBar?.setProgressStartColor(theme.progressTheme.progressColor)
        circleProgressBar?.setProgressEndColor(theme.progressTheme.progressColor)
        closeButton?.setImage(theme.closeButtonImage, getDrawableSDKResId(R.drawable.tv_ic_close))
        relocateCloseButton(theme.closeButtonLocation)
        progressBar?.setImage(theme.loadingImage, getDrawableSDKResId(R.drawable.tv_loading_image))
        switchCameraButton?.setImage(
            theme.switchCameraSideImage, getDrawableSDKResId(R.drawable.tv_ic_flip_camera)
        )
    }

    override fun onResume() {
        super.onResume()
        // Each resume starts a new detection run, including the start delay.
        restartLivenessDetection()
    }

    override fun onBackPressed() {
        // ON_STOP passes the enough-pictures guard in reset() and does not schedule a restart.
        reset(ResetReason.ON_STOP)
        super.onBackPressed()
    }

    override fun onClickCloseButton() {
        reset(ResetReason.ON_STOP)
        super.onClickCloseButton()
    }

    /**
     * Ticks every second, but the label only appears below 11 s; with a 30 s limit, the tick at
     * 10000 ms shows 10. On finish the run resets with TIMEOUT unless enough pictures were taken.
     */
    protected open fun startFlowCountdownTimer() {
        tvFlowCountDownTimer?.text = ""
        if (flowTimeoutTimer == null) {
            flowTimeoutTimer = object : CountDownTimer(
                (configDecider.activeLivenessLimitTimeSecond * 1000).toLong(), 1000
            ) {
                override fun onTick(millisUntilFinished: Long) {
                    if (millisUntilFinished < 11000) {
                        updateCountDownTimerText(millisUntilFinished)
                    }
                }

                override fun onFinish() {
                    Log.d(
                        TAG,
                        "#initActiveLivenessModeTimer isEnoughPicturesTaken() : ${isEnoughPicturesTaken()}"
                    )
                    if (isEnoughPicturesTaken()) return
                    reset(ResetReason.TIMEOUT)
                }
            }
        }
        flowTimeoutTimer?.start()
    }

    protected open fun getActiveModeUIHelper(
        context: Context?, layoutGesture: View?
    ): BaseLivenessActiveModeUIHelper {
        return BaseLivenessActiveModeUIHelper(context, layoutGesture)
    }

    /**
     * Integer division truncates, so 9500 ms shows 9.
     */
    protected open fun updateCountDownTimerText(millisUntilFinished: Long) {
        tvFlowCountDownTimer?.visibility = View.VISIBLE
        tvFlowCountDownTimer?.text = resources.getString(
            getStringSDKResId(R.string.tv_liveness_active_mode_timer),
            (millisUntilFinished.toInt() / 1000).toString()
        )
    }

    /**
     * The timeout text takes the limit in seconds as a format argument; other ids go to the base
     * class.
     */
    override fun getErrorText(@StringRes errorMessageId: Int): String? {
        return if (errorMessageId == getStringSDKResId(R.string.tv_active_liveness_mode_timeout)) {
            getString(errorMessageId, configDecider.activeLivenessLimitTimeSecond)
        } else {
            super.getErrorText(errorMessageId)
        }
    }

    /**
     * Finishing is left to the presenter, which may wait for other results such as the video.
     */
    internal open fun finishFaceDetectingIfReady() {
        presenter.finishFaceDetectingIfReady()
    }

    /**
     * A null selfie is ignored; frontal and gesture images, when present, are encrypted through
     * dispatchGroup.
     */
    protected open fun runEncryptImage(selfieImage: SelfieImage?) {
        if (selfieImage == null) return
        selfieImage.frontalImage?.updateEncryptedImage(dispatchGroup)
        selfieImage.gestureImage?.updateEncryptedImage(dispatchGroup)
    }

    /**
     * Clearing first keeps the processor from being registered twice.
     */
    protected open fun startFrameProcessor() {
        clearFrameProcessor()
        mCameraView?.addFrameProcessor(previewFrameProcessor)
    }

    /**
     * Does nothing while the auto-capture window is open. Sets isCapturing so no more frames are
     * detected, hides the flow timer and cancels its timeout.
     */
    protected open fun startCaptureIfNeeded() {
        if (isWaitingToTakeBestImage) {
            return
        }
        isCapturing = true
        hideCountDownTimer()
        flowTimeoutTimer?.cancel()

        // animation time
        val time = if (isEnoughPicturesTaken()) {
            (configDecider.takeOnePictureTime + 200).toInt()
        } else {
            // not enough pictures yet, so keep on taking them
            val fixedTime = timeToTakeRemainingPictures
            capturePictureFollowingTimer()
            fixedTime
        }
        Log.e("frame size", time.toString())

        // Without the animation, recording stops and finishing is attempted right away instead of
        // at animation end.
        if (configurationByLocal.shouldShowCaptureAnimation) {
            startCapturingAnimation(time)
        } else {
            stopRecordVideo()
            finishFaceDetectingIfReady()
        }
    }

    /**
     * Animates the ring from 0 to 100 over animationTime ms. Auto-capture passes false, since its
     * own timer calls finishAutoCapturing, which repeats the finishing steps of
     * onAnimationEndImpl.
     */
    protected open fun startCapturingAnimation(
        animationTime: Int, isHandleAnimationEnd: Boolean = true
    ) {
        isFinishedCapturingAnimation = false
        circleProgressBar?.setProgressFormatter(null)
        circleProgressBar?.progress = 0
        mProgressAnimation = BaseCircleProgressBar.CircleProgressBarAnimation(circleProgressBar, animationTime)
        mProgressAnimation!!.setAnimationListener(CapturingAnimationListener(
            isHandleAnimationEnd,
            this
        ))

        mProgressAnimation?.setProgress(100)
    }

    /**
     * Subclasses overriding this must call super so the finished flag is set, recording stops and
     * finishing is attempted.
     */
    @CallSuper
    internal open fun onAnimationEndImpl() {
        isFinishedCapturingAnimation = true
        stopRecordVideo()
        finishFaceDetectingIfReady()
    }

    /**
     * The interval equals the duration, so onFinish is the one meaningful callback, waitingTime ms
     * after start. The window flag is set under processorLock.
     */
    protected open fun startAutoCaptureTimer(waitingTime: Int) {
        Log.d(TAG, "#startAutoCaptureTimer")
        autoCaptureTimer?.cancel()
        synchronized(processorLock) {
            isWaitingToTakeBestImage = true
        }
        autoCaptureTimer = object : CountDownTimer((waitingTime).toLong(), (waitingTime).toLong()) {
            override fun onTick(millisUntilFinished: Long) {}

            override fun onFinish() {
                Log.d(TAG, "#onFinish")
                finishAutoCapturing()
            }
        }.start()
    }

    protected open fun mustHasFrontalImage(): Boolean {
        return false
    }

    /**
     * Does nothing without a candidate. Crops the face, hands it to onCameraCapturedPicture, then
     * marks the animation finished, stops recording and attempts to finish.
     */
    private fun finishAutoCapturing() {
        Log.d(TAG, "#finishAutoCapturing")
        faceFrameLeastBlurBitmap?.let {
            val bitmap = it
            val bitmapWidth = bitmap.width
            val bitmapHeight = bitmap.height
            val matrix = Matrix()

            // Square images up to 400 px are copied unchanged. Example: 640x480 gives x = 80, y =
            // 0, a 480 px square scaled by 400/480 to 400x400; 400x300 gives a 300 px square from
            // x = 50 with no scaling.
            var cropBitmap = if (bitmapWidth == bitmapHeight && bitmapWidth <= 400 && bitmapHeight <= 400) {
                Bitmap.createBitmap(bitmap, 0, 0, bitmapWidth, bitmapHeight, matrix, false)
            } else {
                // crop a centered square and scale it down to at most 400x400
                val x = if (bitmapWidth > bitmapHeight) (bitmapWidth - bitmapHeight) / 2 else 0
                val y = if (bitmapHeight > bitmapWidth) (bitmapHeight - bitmapWidth) / 2 else 0
                val w: Int
                val h: Int
                if (bitmapWidth > bitmapHeight) {
                    w = bitmapHeight
                    h = bitmapHeight
                } else {
                    w = bitmapWidth
                    h = bitmapWidth
                }

                if (w > 400 || h > 400) {
                    val scale = 400f.coerceAtMost(400f) / w.toFloat()
                    matrix.postScale(scale, scale)
                }
                Bitmap.createBitmap(bitmap, x, y, w, h, matrix, false)
            }

            onCameraCapturedPicture(SelfieImage(FaceDetectionType(1), null, TVImageClass(mediaLabel, cropBitmap)))
            isFinishedCapturingAnimation = true
            stopRecordVideo()
            finishFaceDetectingIfReady()
        }
    }

    /**
     * A positive wait shows a seconds countdown, optionally the ring animation, and starts the
     * window timer; zero or less finishes at once with the current candidate.
     */
    private fun startAutoCapture() {
        val autoCaptureAnimationTimeMs = configDecider.passiveLivenessAutoCaptureWaitForBestImageTimeMs
        if (autoCaptureAnimationTimeMs > 0) {
            startCountdownTimerForAutoCapture(autoCaptureAnimationTimeMs)
            if (configurationByLocal.shouldShowCaptureAnimation) {
                startCapturingAnimation(autoCaptureAnimationTimeMs, false)
            }
            startAutoCaptureTimer(autoCaptureAnimationTimeMs)
            return
        }
        finishAutoCapturing()
    }

    /**
     * The label shows whole seconds left, e.g. 2500 ms shows 2, and is cleared at the end.
     */
    private fun startCountdownTimerForAutoCapture(waitForBestImageTimeMs: Int) {
        tvCapturingCountdown?.text = ""
        tvCapturingCountdown?.visibility = View.VISIBLE
        if (autoCaptureCountDownTimer == null) {
            autoCaptureCountDownTimer = object : CountDownTimer(waitForBestImageTimeMs.toLong(), 1000) {
                override fun onTick(millisUntilFinished: Long) {
                    tvCapturingCountdown?.text = String.format(Locale.getDefault(), "%d", millisUntilFinished.toInt() / 1000)
                }

                override fun onFinish() {
                    tvCapturingCountdown?.text = ""
                }
            }
        }
        autoCaptureCountDownTimer?.start()
    }

    /**
     * Returns whether showErrorMessage accepted the text; the presenter hears about the alert only
     * when it did.
     */
    protected fun showSelfieErrorMessage(
        alertCode: AlertCode, forceToShow: Boolean, minShowTime: Int
    ): Boolean {
        val textResId = when (alertCode) {
            AlertCode.NONE -> NO_TEXT_RES
            AlertCode.FACE_TOO_SMALL -> R.string.tv_face_too_small
            AlertCode.FACE_TOO_LARGE -> R.string.tv_face_too_large
            AlertCode.FACE_OUT_OF_RECT -> R.string.tv_face_out_of_rect
            AlertCode.NO_FACE_WARNING -> R.string.tv_face_not_found
            AlertCode.NO_FACE_TERMINATE -> R.string.tv_active_liveness_mode_terminated_by_no_face
            AlertCode.MULTIPLE_FACES -> R.string.tv_multiple_face
            AlertCode.TIMEOUT -> R.string.tv_active_liveness_mode_timeout
            AlertCode.FACE_TRACKING_WARNING -> R.string.tv_active_liveness_mode_terminated_by_face_tracking_warning
            AlertCode.FACE_TRACKING_TERMINATE -> R.string.tv_active_liveness_mode_terminated_by_face_tracking_termination
            AlertCode.NOT_VERTICAL -> R.string.tv_keep_phone_vertically
            AlertCode.COUNTDOWN_TIMER -> R.string.tv_liveness_active_mode_timer
            AlertCode.CLOSE_EYES -> R.string.tv_liveness_detection_close_eyes
            AlertCode.BLURRY -> R.string.tv_liveness_detection_blurry
            AlertCode.PASSIVE_LIVENESS_WRONG_GESTURE -> R.string.tv_passive_liveness_wrong_gesture
        }
        val result = showErrorMessage(getStringSDKResId(textResId), forceToShow, minShowTime)
        if (result) {
            presenter.onErrorMessageChanged(alertCode)
        }
        return result
    }

    /**
     * Sound resources and the presenter are released before the base class runs its destroy logic.
     */
    override fun onDestroy() {
        soundPlayer?.close()
        presenter.onViewDestroy()
        super.onDestroy()
    }

    @CallSuper
    protected open fun restartLivenessDetection() {
        Log.d(TAG, "#restartLivenessDetection")
        synchronized(processorLock) {
            stopSavingFrame = false
            isStopped = false
        }

        livenessDetector?.detectionListener = mFaceDetectorListener
        showSelfieErrorMessage(AlertCode.NONE, true, ERROR_MIN_SHOW_TIME_SHORT)
        soundPlayer?.doPlay(getRawSDKResId(R.raw.tv_face_mask))
        clearSavedFrames(listOf(FrameTag.SELFIE), true)
        startFrameProcessor()
        delayActionsOnFlowStarting()
        presenter.onRestartLivenessDetection()
    }

    /**
     * Clears the start delay under the lock so the frame processor starts accepting frames.
     */
    protected open fun actionToBeDelayedOnFlowStarting() {
        synchronized(processorLock) { isDelayingTimeOnStart = false }
    }

    /**
     * Runs after DELAY_DETECTION_TIME (2000 ms); a reset before then removes it with the other
     * handler callbacks.
     */
    private fun delayActionsOnFlowStarting() {
        fragmentMainHandler.postDelayed(
            { actionToBeDelayedOnFlowStarting() }, DELAY_DETECTION_TIME
        )
    }

    /**
     * Synchronized on the fragment rather than processorLock. Once enough pictures are taken, only
     * ON_STOP resets, so a late timeout cannot discard a finished capture.
     */
    @Synchronized
    @CallSuper
    override fun reset(resetReason: ResetReason) {
        if (isEnoughPicturesTaken() && resetReason != ResetReason.ON_STOP) return
        isStopped = true
        Log.d(TAG, "#reset reason: $resetReason")
        super.reset(resetReason)
        presenter.reset(resetReason)
        // Drops every pending main-thread post, including delayed restarts, the start-delay clear
        // and queued valid-face work; the restart below is posted afterwards so it survives.
        fragmentMainHandler.removeCallbacksAndMessages(null)
        verifyLivenessMetadata = null
        isVideoTaken = false
        isCapturing = false
        isStartedHandleValidFaceDetected = false
        isFinishedCapturingAnimation = false
        isFinishedActiveLivenessDetection = false
        isDelayingTimeOnStart = true
        stopRecordVideo()
        clearFrameProcessor()
        faceTrackingCountDownTimer?.cancel()

        hideCountDownTimer()
        tvFlowCountDownTimer?.text = ""
        flowTimeoutTimer?.cancel()
        autoCaptureCountDownTimer?.cancel()
        mCapturingCountdown?.cancel()
        autoCaptureTimer?.cancel()
        // Forgets the auto-capture candidate and closes its window so the next run starts from no
        // face.
        blurDetails = null
        faceFrameLeastBlurBitmap = null
        isWaitingToTakeBestImage = false

        livenessDetector?.reset()
        if (resetReason != ResetReason.ON_STOP) {
            livenessDetector?.reset()
        }
        // The animation listener is detached before release so a cancelled animation cannot
        // trigger finishing.
        circleProgressBar?.clearAnimation()
        circleProgressBar?.progress = 0
        mProgressAnimation?.cancel()
        mProgressAnimation?.setAnimationListener(null)
        mProgressAnimation = null
        changeCameraBackground(false)
        showResetReason(resetReason)

        // The loading indicator stays up when moving to the confirmation screen.
        if (resetReason != ResetReason.GOING_TO_ANOTHER_FRAGMENT) {
            hideLoading()
        }

        // For auto-restart reasons, detection starts again after flowIntervalTimeForActiveLiveness
        // ms.
        if (shouldAutoRestartAfterReset(resetReason)) {
            fragmentMainHandler.postDelayed(
                { restartLivenessDetection() }, configDecider.flowIntervalTimeForActiveLiveness.toLong()
            )
        }
    }

    /**
     * With a time limit the label stays INVISIBLE and keeps its layout space; otherwise it is
     * GONE.
     */
    private fun hideCountDownTimer() {
        tvFlowCountDownTimer?.visibility = if (shouldShowCountDownTimer()) {
            View.INVISIBLE
        } else {
            View.GONE
        }
    }

    private fun shouldShowCountDownTimer(): Boolean {
        return configDecider.shouldLimitTimeLivenessCheck
    }

    /**
     * Recording is wanted when there is a time limit or video upload is on.
     */
    protected open fun shouldRecordVideo(): Boolean {
        return (configDecider.shouldLimitTimeLivenessCheck || configDecider.shouldUploadSelfieVideo)
    }

    override val errorTextView: TextView?
        get() = tvLivenessError

    /**
     * In UI-only mode loading is shown only when forced; visibility changes are posted to the main
     * thread.
     */
    override fun showLoading(isForceShow: Boolean) {
        if (configurationByLocal.isUiOnly && !isForceShow) return
        fragmentMainHandler.post { progressBar?.visibility = View.VISIBLE }
    }

    override fun hideLoading() {
        fragmentMainHandler.post { progressBar?.visibility = View.GONE }
    }

    protected abstract fun getFaceConfirmationFragment(selfieImages: ArrayList<SelfieImage>): BaseFaceConfirmationFragment

    /**
     * Camera side and metadata are passed before reset(), because reset() sets
     * verifyLivenessMetadata to null.
     */
    override fun prepareToGoToConfirmFragment(selfieImage: List<SelfieImage>) {
        val faceConfirmationFragment: BaseFaceConfirmationFragment =
            getFaceConfirmationFragment(ArrayList<SelfieImage>(selfieImage))
        faceConfirmationFragment.setCameraSide(cameraSide)
        faceConfirmationFragment.setMetadata(verifyLivenessMetadata)
        goToConfirmFragment(faceConfirmationFragment)
        reset(ResetReason.GOING_TO_ANOTHER_FRAGMENT)
    }

    protected open fun goToConfirmFragment(confirmationFragment: BaseFaceConfirmationFragment) {
        tvActivity?.commitReplaceAddToBackStackFragment(confirmationFragment)
    }

    abstract fun onCameraCapturedPicture(selfieImage: SelfieImage)

    /**
     * Binds the view fields by id; the other methods use safe calls, so they do nothing once
     * unbindingView has cleared them.
     */
    override fun bindingView(view: View) {
        tvTitle = view.findViewById(R.id.tv_selfie_title)
        cameraBGImageView = view.findViewById(R.id.camera_mask_bg)
        ivMaskViewFocus = view.findViewById(R.id.camera_mask)
        mCameraView = view.findViewById(R.id.camera_view)
        tvFaceTrackingScore = view.findViewById(R.id.tv_face_tracking_score)
        tvLivenessError = view.findViewById(R.id.tv_liveness_error)
        circleProgressBar = view.findViewById(R.id.liveness_progress)
        tvCapturingCountdown = view.findViewById(R.id.tv_capturing_countdown)
        livenessLayoutGesture = view.findViewById(R.id.liveness_layout_gesture)
        switchCameraButton = view.findViewById(R.id.btn_flip)
        tvTradeMark = view.findViewById(R.id.tv_trademark)
        tvFlowCountDownTimer = view.findViewById(R.id.tv_timer)
        progressBar = view.findViewById(R.id.progress_bar)
    }

    /**
     * Clears every bound view, the camera view included, so later calls through safe calls touch
     * nothing.
     */
    override fun unbindingView() {
        tvTitle = null
        cameraBGImageView = null
        ivMaskViewFocus = null
        mCameraView = null
        tvFaceTrackingScore = null
        tvLivenessError = null
        circleProgressBar = null
        tvCapturingCountdown = null
        livenessLayoutGesture = null
        switchCameraButton = null
        tvTradeMark = null
        tvFlowCountDownTimer = null
        progressBar = null
    }

    /**
     * DELAY_DETECTION_TIME is in milliseconds and sets the start delay before frames are detected.
     */
    companion object {
        private const val TAG = "FaceDetectorFragment"
        private const val DELAY_DETECTION_TIME: Long = 2000
        private const val CAPTURING_EXTRA_TIME = 200
    }
}
