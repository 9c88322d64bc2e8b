/*
 * Runs the camera step that captures one side of an ID card, and optionally its QR code. Camera
 * frames reach the frame processor on a worker thread, where they are rotated, optionally saved,
 * and cropped to the mask area. They then go either to the card detector or to the QR decoder,
 * each running on its own AsyncTaskRunner. Results are posted to fragmentMainHandler for UI work,
 * and a set of volatile flags guarded by processorLock keeps the threads in step. Every way of
 * capturing (auto capture timer, capture button, picture taken, gallery pick) ends in
 * finishIDCapturing, which saves the image, ships the remaining frames and then asks the presenter
 * to finish. startFlow must clear isStopped before any frame is analysed, and reset stops all of
 * it again.
 */
package com.ralnonex.tvcoresdk.external.idcard

import android.app.Activity
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.Point
import android.graphics.Rect
import android.graphics.RectF
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.provider.MediaStore
import android.util.Size
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.os.bundleOf
import com.google.android.gms.common.util.CollectionUtils
import com.otaliastudios.cameraview.CameraListener
import com.otaliastudios.cameraview.CameraOptions
import com.otaliastudios.cameraview.PictureResult
import com.otaliastudios.cameraview.frame.Frame
import com.otaliastudios.cameraview.frame.FrameProcessor
import com.otaliastudios.cameraview.size.AspectRatio
import com.otaliastudios.cameraview.size.SizeSelector
import com.otaliastudios.cameraview.size.SizeSelectors
import com.ralnonex.apisdk.data.TVApiError
import com.ralnonex.apisdk.data.TVEmptyException
import com.ralnonex.apisdk.utils.Log
import com.ralnonex.tvcoresdk.R
import com.ralnonex.tvcoresdk.external.BaseDetectionFragment
import com.ralnonex.tvcoresdk.external.BaseLoadingDialog
import com.ralnonex.tvcoresdk.external.BaseTrustVisionSDK
import com.ralnonex.tvcoresdk.external.CameraSide
import com.ralnonex.tvcoresdk.external.FrameBatch
import com.ralnonex.tvcoresdk.external.FrameBatchShippingListener
import com.ralnonex.tvcoresdk.external.MaskView
import com.ralnonex.tvcoresdk.external.OpenCV
import com.ralnonex.tvcoresdk.external.QRDecoder
import com.ralnonex.tvcoresdk.external.QRFrame
import com.ralnonex.tvcoresdk.external.TVCardType
import com.ralnonex.tvcoresdk.external.TVCommonUtils
import com.ralnonex.tvcoresdk.external.TVExifCam
import com.ralnonex.tvcoresdk.external.TVExifModelScore
import com.ralnonex.tvcoresdk.external.TVFrameClass
import com.ralnonex.tvcoresdk.external.TVGraphicsUtils
import com.ralnonex.tvcoresdk.external.TVIdCapturingTheme
import com.ralnonex.tvcoresdk.external.TVIdCardImage
import com.ralnonex.tvcoresdk.external.TVImageBlur
import com.ralnonex.tvcoresdk.external.TVImageClass
import com.ralnonex.tvcoresdk.external.ThrottledOnClickListener
import com.ralnonex.tvcoresdk.external.WeChatQRCodeDetector
import com.ralnonex.tvcoresdk.external.applyLabelStyle
import com.ralnonex.tvcoresdk.external.qr.BaseScanQrGuidelineDialog
import com.ralnonex.tvcoresdk.external.setBackgroundImage
import com.ralnonex.tvcoresdk.external.setImage
import com.ralnonex.tvcoresdk.internal.ImageBlurDetector
import com.ralnonex.tvcoresdk.internal.DeviceInfo
import com.ralnonex.tvcoresdk.internal.FrameBitmapUtils
import com.ralnonex.tvcoresdk.internal.IdCardDetectionListener
import com.ralnonex.tvcoresdk.internal.IDCardDetector
import com.ralnonex.tvcoresdk.internal.NfcHelper
import com.ralnonex.tvcoresdk.internal.ProcessUtils
import com.ralnonex.tvcoresdk.internal.CardDataValidator
import com.ralnonex.tvcoresdk.internal.SoundPlayer
import com.ralnonex.tvcoresdk.internal.AsyncTaskRunner
import com.ralnonex.tvcoresdk.tflite.Corner
import com.ralnonex.tvcoresdk.tflite.CardDetection
import java.io.IOException
import java.lang.ref.WeakReference
import java.security.SecureRandom
import java.util.LinkedHashSet
import java.util.LinkedList
import java.util.Random
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt

/**
 * A screen that implements IDDetectorView for the presenter. Many protected open hooks (border
 * images, dialogs, UI handlers) let a subclass change how it looks without touching the capture
 * pipeline.
 */
open class CoreIDDetectorFragment : BaseDetectionFragment(), IDDetectorView {

    /**
     * Starts as true, so frames are ignored until startFlow sets it to false. finishIDCapturing,
     * prepareToFinishCapturing, reset and onValidQrDetected set it back to true. The detector
     * listener and the frame processor read it under processorLock, so that results arriving after
     * a stop are dropped.
     */
    @Volatile
    protected var isStopped: Boolean = true
    /**
     * Read from the config once, when the fragment is constructed.
     */
    override val savingFrameIntervalTime: Int = configDecider.getSaveIdFramesIntervalMs()

    /**
     * Taken from the first configured card type, so cardTypes must not be empty, or first()
     * throws. It decides which upload limit is used for width and which for height.
     */
    private val isCardHorizontal by lazy {
        configDecider.cardTypes.first().orientation == TVCardType.TVCardOrientation.HORIZONTAL
    }
    private var mDetector: IDCardDetector? = null
    private var mBlurDetector: ImageBlurDetector? = null
    /**
     * The latest padded crop from the frame processor. startManualCapturing falls back to it when
     * no sharp frame has been kept.
     */
    private var currentFrameBitmap: Bitmap? = null
    /**
     * Set on the first detection after a reset and cleared back to 0 by reset.
     */
    private var analyticStartingTime: Long = 0
    private var detectionDebuggingTime: Long = 0
    private var totalAnalyzedFrame = 0
    internal var maskView: MaskView? = null
    protected var maskImageView: ImageView? = null
    protected var idMaskViewBorder: ImageView? = null
    /**
     * The sharp frame kept as the capture candidate. While it is null, the first sharp frame in
     * auto capture mode starts the wait for a better one.
     */
    private var idCardFrameLeastBlurBitmap: Bitmap? = null
    /**
     * Glare and blur details of the frame being kept. saveIdImage writes them into the image
     * metadata, and finishIDCapturing writes them into the EXIF model score.
     */
    private var glareDetail: TVIdCardImage.Glare? = null
    private var blurDetails: TVImageBlur? = null
    private var frameProcessingTaskRunner: AsyncTaskRunner? = null
    private var autoFocusRunnable: Runnable? = null

    /**
     * Size of the last rotated frame, only reported in the debug padding map.
     */
    private var originalFrameWidth: Int = 0
    private var originalFrameHeight: Int = 0
    /**
     * Corners from the latest detection, whatever its score. They are stored as text in the image
     * metadata.
     */
    private var cardCorner: List<Corner>? = null

    protected var soundPlayer: SoundPlayer? = null
    internal open lateinit var presenter: IDDetectorPresenter

    override val layoutResId: Int = R.layout.tv_fragment_id_detector

    /**
     * True while a detection task runs, so at most one runs at a time. showScanQrGuidelineDialog
     * also sets it to true, to block detection while the dialog is open.
     */
    @Volatile
    internal var isDetecting: Boolean = false

    /**
     * Set while a frame is converted and cropped; frames that arrive in that time are dropped.
     */
    @Volatile
    private var isFrameProcessing: Boolean = false

    /**
     * When false, frames are still converted for saving (if configured) but are never detected or
     * decoded.
     */
    @Volatile
    protected var shouldAnalyzeFrame: Boolean = false

    /**
     * True during the auto capture wait and the one-second manual capture window. In that state a
     * newer sharp frame replaces the kept one only if its blur score is higher.
     */
    @Volatile
    private var isWaitingToTakeBestImage: Boolean = false

    // Prevents running more than one QR decoding at the same time
    @Volatile
    private var isDetectingQR: Boolean = false

    /**
     * While true, cropped frames go to the QR decoder instead of the card detector.
     */
    override var isReadingQRCode: Boolean = false

    // For counting capture timeout
    private var autoCaptureTimer: CountDownTimer? = null
    /**
     * Built by initTimeoutTimer, started by startFlow and cancelled by stopIdCapturingCountDown.
     */
    protected var idCapturingTimeoutCountDown: CountDownTimer? = null

    protected var qrGuidelineDialog: BaseScanQrGuidelineDialog? = null
    /**
     * Set to the time in milliseconds when startQRDetection begins the QR step.
     */
    protected var startQrScanTime: Long? = null

    /**
     * Both are created lazily on the first QR decode and reused after that.
     */
    private var qrDecoder: QRDecoder? = null
    private var qrDecoderTaskRunner: AsyncTaskRunner? = null
    protected var loadingDialog: BaseLoadingDialog? = null
    /**
     * Set only from detections scoring above ID_CARD_SCORE_THRESHOLD.
     */
    override var cardLabel: String = ""
    override var qrImage: TVImageClass? = null

    protected var qrCodeTimeoutCountDown: CountDownTimer? = null

    /**
     * The share of the last detection crop's width and height that is padding.
     * resizeBitmapToReduceUploadingSize uses it to strip most of that padding before upload.
     */
    private var idCardActualHorizontalPaddingRatio: Double = 0.0
    private var idCardActualVerticalPaddingRatio: Double = 0.0

    //Views
    protected var topBackgroundView: View? = null
    protected var top2BackgroundView: View? = null
    protected var leftBackgroundView: View? = null
    protected var rightBackgroundView: View? = null
    protected var bottomBackgroundView: View? = null
    protected var captureButton: AppCompatImageButton? = null
    protected var idTypeText: TextView? = null
    protected var tvError: TextView? = null
    protected var galleryButton: AppCompatImageButton? = null
    protected var tvCardSideSubtitle: TextView? = null
    protected var tvModelInfo: TextView? = null
    protected var tvTradeMark: TextView? = null
    protected var tvTimeout: TextView? = null
    protected var tvQrGuideline: TextView? = null
    protected var tvIdCardDesc: TextView? = null
    protected var flQrGuidelineGroup: FrameLayout? = null

    /**
     * Holds at most VIRTUAL_CAM_CHECKING_FRAME_COUNT (4) recent cropped frames, oldest at the
     * head.
     */
    private val vCamQueue by lazy {
        LinkedList<Bitmap>()
    }

    val logTag: String
        get() = if (isBackSide) "id_back" else "id_front"

    /**
     * Receives the detector's verdicts. The check under processorLock drops any verdict that
     * arrives after a stop or once the context is gone; all UI work is posted to the main handler.
     */
    private val mDetectorListener = object : IdCardDetectionListener {
        override fun onDetectSuccess(
            bitmap: Bitmap,
            blur: TVImageBlur?,
            glare: TVIdCardImage.Glare?,
            card: CardDetection
        ) {
            synchronized(processorLock) {
                if (isStopped || viewContext == null) {
                    return@onDetectSuccess
                }
            }
            // For example, a score of 0.9 updates the label and the session's card type, while 0.8
            // keeps the previous ones. The corners are stored in both cases.
            if (card.score > ID_CARD_SCORE_THRESHOLD) {
                this@CoreIDDetectorFragment.cardLabel = card.label
                session.verdictCardType = card.cardType
            }
            this@CoreIDDetectorFragment.cardCorner = card.corners
            fragmentMainHandler.post {
                onDetectSuccessUi(blur, glare, bitmap)
            }
        }

        override fun onDetectionFailed(error: IDCardDetector.Error) {
            synchronized(processorLock) {
                if (isStopped || viewContext == null) {
                    return@onDetectionFailed
                }
            }
            fragmentMainHandler.post {
                handleOnDetectCardErrorUI(error)
            }
        }
    }

    /**
     * Called by the camera library for each preview frame, and feeds frames into detection and QR
     * decoding.
     */
    private val frameProcessor = object : FrameProcessor {
        // Skips the frame when card checking is off or a detection is already running. Frames that
        // arrive during a detection are not queued; they are simply dropped.
        private fun doDetection(detectionBitmap: Bitmap) {
            synchronized(processorLock) {
                TVCommonUtils.logFrameI(
                    TAG,
                    String.format(
                        "isEnableCardChecker() : %s, isDetecting : %s",
                        presenter.isEnableCardChecker,
                        isDetecting
                    )
                )
                if (!presenter.isEnableCardChecker || isDetecting) {
                    return
                }
            }
            if (mDetector == null) {
                Log.e(TAG, "mDetector is not initialized")
                return
            }
            // isDetecting is set under the lock before the task is queued, so a second frame
            // cannot start a parallel detection.
            synchronized(processorLock) {
                if (frameProcessingTaskRunner == null) {
                    frameProcessingTaskRunner = AsyncTaskRunner()
                }
                isDetecting = true
                if (analyticStartingTime == 0L) {
                    analyticStartingTime = System.currentTimeMillis()
                }
                totalAnalyzedFrame += 1
            }
            // onComplete hands the result to the onIdDetectionTaskCompleted hook and only then
            // clears isDetecting. This means no new detection can start until the hook returns.
            // onError only clears the flag.
            frameProcessingTaskRunner?.execute(
                IDDetectionUtils.IdDetectionTask(mDetector!!, detectionBitmap, isBackSide),
                object : AsyncTaskRunner.Callback2<CardDetection?> {
                    override fun onComplete(result: CardDetection?) {
                        onIdDetectionTaskCompleted(detectionBitmap, result)
                        synchronized(processorLock) {
                            isDetecting = false
                        }
                    }

                    override fun onError(throwable: Throwable) {
                        synchronized(processorLock) {
                            isDetecting = false
                        }
                    }
                }
            )
        }

        // Claims the frame under the lock, then converts it, rotates it, saves it, crops it, and
        // sends it on.
        override fun process(frame: Frame) {
            synchronized(processorLock) {
                TVCommonUtils.logFrameI(
                    TAG,
                    String.format(
                        "isFrameProcessing %s,isStopped %s,shouldAnalyzeFrame %s, configWantToSaveFrame() %s",
                        isFrameProcessing,
                        isStopped,
                        shouldAnalyzeFrame,
                        configWantToSaveFrame()
                    )
                )
                if (isFrameProcessing || isStopped) {
                    return
                }
                // For example, if analysis is off but frame saving is configured, the frame is
                // still converted and saved, and then the method returns at the second
                // shouldAnalyzeFrame check.
                if (!shouldAnalyzeFrame && !configWantToSaveFrame()) {
                    return
                }
                isFrameProcessing = true
            }
            val frameBitmap = FrameBitmapUtils.toBitmap(frame, 100)
            val rotatedBitmap = rotateTakenBitmap(frameBitmap)
            originalFrameWidth = rotatedBitmap.width
            originalFrameHeight = rotatedBitmap.height
            // android.util.Size exists only from API 21, so frame saving is limited to those
            // devices. Each saved frame is scaled toward 400x800 and tagged with the current card
            // or QR tag.
            if (Build.VERSION.SDK_INT >= 21) {
                mCurrentFrameIndex += 1
                saveFrameIfReady(
                    rotatedBitmap,
                    mCurrentFrameIndex,
                    configDecider.saveSelfieFramesQuality,
                    FrameBitmapUtils.createScaleMatrix(Size(rotatedBitmap.width, rotatedBitmap.height), Size(400, 800)),
                    currentFrameTag
                )
            }
            // Checked again because the frame may have been taken only for saving, or analysis may
            // have been turned off during the conversion.
            synchronized(processorLock) {
                if (!shouldAnalyzeFrame) {
                    isFrameProcessing = false
                    return
                }
            }
            // cropArea is the mask rectangle without padding, given to the QR decoder.
            // croppedBitmap adds the detection padding. Both need a bound maskView.
            val cropArea = cropMask(rotatedBitmap, maskView!!.width.toDouble(), true)
            val croppedBitmap = cropBitmapFollowingView(rotatedBitmap, maskView!!.width.toDouble(), true)
            currentFrameBitmap = croppedBitmap
            // Cleared before detection and decoding start, so the next frame can be converted
            // while those tasks run; each task has its own busy flag.
            isFrameProcessing = false
            processVirtualCamChecking(croppedBitmap)
            if (!isReadingQRCode) {
                doDetection(croppedBitmap)
            }
            // QR decoding runs during the QR step, or on every frame when the presenter asks for
            // QR detection through images.
            if (isReadingQRCode || presenter.shouldDetectQrCodeViaImage) {
                doQRDecoder(croppedBitmap, QRFrame(frame), cropArea)
            }
        }
    }

    /**
     * Forwards camera-open events to the onCameraOpened hook and turns taken pictures into the
     * final capture.
     */
    private val cameraListener = object : CameraListener() {
        override fun onCameraOpened(options: CameraOptions) {
            super.onCameraOpened(options)
            this@CoreIDDetectorFragment.onCameraOpened()
        }

        // Black photos are retaken up to three times; a null bitmap is always retaken.
        override fun onPictureTaken(result: PictureResult) {
            try {
                // The picture is decoded at most 3072x3072. A usable bitmap is cropped with
                // padding, just like the preview frames, before being captured.
                result.toBitmap(3072, 3072) { bitmap ->
                    if (bitmap == null) {
                        mCameraView?.takePictureSnapshot()
                    } else if (!isRetakingPicture(bitmap)) {
                        finishIDCapturing(cropBitmapFollowingView(bitmap, maskView!!.width.toDouble(), true))
                    }
                }
            } catch (e: Exception) {
                Log.e(TAG, "convert result to bitmap", e)
            }
        }
    }

    /**
     * Runs on the main thread for each successful detection. It keeps the sharpest frame seen,
     * starts or ends auto capture, and updates the capture button and border.
     */
    private val onDetectSuccessUi: (TVImageBlur?, TVIdCardImage.Glare?, Bitmap) -> Unit =
        { blur, glare, bitmap ->
            Log.d(TAG, String.format("smallBlurryThreshold = %s, largeBlurryThreshold = %s, isBlur = %s", blur?.manualLeastSmallBlurScore?.toString(), blur?.manualLeastLargeBlurScore?.toString(), blur?.isBlur?.toString()))
            glareDetail = glare
            val isBlur = blur?.isBlur ?: false
            if (configDecider.isEnableAutoCapture) {
                // A sharp frame stops the capture countdown. handleShowCaptureButtonOnAutoCapture
                // shows the button on blurry frames and hides it on sharp ones.
                if (!isBlur) {
                    stopIdCapturingCountDown()
                }
                handleShowCaptureButtonOnAutoCapture(isBlur)
            }

            if (!isBlur) {
                // First sharp frame starts the auto capture
                if (idCardFrameLeastBlurBitmap == null && configDecider.isEnableAutoCapture && !isWaitingToTakeBestImage) {
                    blurDetails = blur
                    idCardFrameLeastBlurBitmap = bitmap
                    val auto_capturing_wait_timeout =
                        configDecider.idCardAutoCaptureWaitForBestImageTimeMs

                    // For example, a wait of 1500 ms keeps this frame and waits 1.5 s for better
                    // ones, while 0 or less captures this frame at once.
                    if (auto_capturing_wait_timeout > 0) {
                        startAutoCaptureTimer(auto_capturing_wait_timeout)
                    } else {
                        finishAutoCapturing()
                    }
                }


                // In auto capture mode outside the wait, nothing is replaced here. With auto
                // capture off and no wait, every sharp frame replaces the kept one, so the newest
                // one wins. During a wait, the small score is compared first and the large score
                // only when the small one did not improve. For example, kept 120/300 and new
                // 110/310 is replaced through the large score.
                if (blur != null && blurDetails != null) {
                    // Keep the frame with the higher blur score
                    if (configDecider.isEnableAutoCapture || isWaitingToTakeBestImage) {
                        if (isWaitingToTakeBestImage) {
                            if (blur.manualLeastSmallBlurScore > blurDetails!!.manualLeastSmallBlurScore) {
                                Log.i(TAG, "update blur detail")
                                blurDetails = blur
                                idCardFrameLeastBlurBitmap = bitmap
                            } else if (blur.manualLeastLargeBlurScore > blurDetails!!.manualLeastLargeBlurScore) {
                                Log.i(TAG, "update blur detail")
                                blurDetails = blur
                                idCardFrameLeastBlurBitmap = bitmap
                            }
                        }
                    } else {
                        Log.i(TAG, "update blur detail")
                        blurDetails = blur
                        idCardFrameLeastBlurBitmap = bitmap
                    }

                } else if (blur != null) {
                    Log.i(TAG, "update blur detail")
                    blurDetails = blur
                    idCardFrameLeastBlurBitmap = bitmap
                }
            }

            handleOnDetectCardSuccessUI()
        }

    /**
     * Maps the mask view onto bitmap pixels using the ratio from IDDetectionUtils, centred
     * horizontally. It can then widen the crop by up to 15% per side, limited to the room
     * available. Example: a 1080x1920 bitmap, ratio 1, mask 900x570 at top 600 gives left 90 and
     * width 900. The padding is min(90,135)=90 wide and min(600,750,85)=85 high, so the crop is
     * (0,515) with size 1080x740.
     */
    internal fun cropBitmapFollowingView(
        bitmap: Bitmap,
        referenceWidth: Double,
        isAddPadding: Boolean
    ): Bitmap {
        val ratio = IDDetectionUtils.getNeededRatioForCropping(bitmap, mCameraView!!)

        var croppedWidth = Math.min(
            bitmap.width.toDouble(),
            referenceWidth * ratio
        ).toInt()

        //        calculate crop offset x
        var left = (bitmap.width - croppedWidth) / 2

        //        calculate crop offset y
        var top = (getTopMaskViewComparedToCameraView() * ratio).toInt()

        var croppedHeight = Math.min(
            maskView!!.height * ratio,
            (bitmap.height - top).toDouble()
        ).toInt()

        // The ratios are padding over the padded size: 90/1080≈0.083 horizontally and 85/740≈0.115
        // vertically in the example. They are handed to the detector.
        if (isAddPadding) {
            var paddingRatio: Double
            val paddingWidth = Math.min(
                // add padding for horizontal offset
                left,
                (croppedWidth * EXPECTED_IMAGE_PADDING_RATIO_FOR_DETECTION).toInt()
            )
            val paddingHeight = Math.min(
                // add padding for vertical offset
                Math.min(top, bitmap.height - top - croppedHeight),
                (croppedHeight * EXPECTED_IMAGE_PADDING_RATIO_FOR_DETECTION).toInt()
            )

            left -= paddingWidth
            top -= paddingHeight

            croppedWidth += 2 * paddingWidth
            croppedHeight += 2 * paddingHeight

            paddingRatio = paddingWidth.toDouble() / croppedWidth
            mDetector?.horizontalPadding = paddingRatio
            // The ratios are stored only while the card flow runs and QR is not being read. This
            // keeps the values from the last card crop, which resizeBitmapToReduceUploadingSize
            // relies on.
            if (!isReadingQRCode && !isStopped) idCardActualHorizontalPaddingRatio = paddingRatio

            paddingRatio = paddingHeight.toDouble() / croppedHeight
            mDetector?.verticalPadding = paddingRatio
            if (!isReadingQRCode && !isStopped) idCardActualVerticalPaddingRatio = paddingRatio
        }

        return Bitmap.createBitmap(
            bitmap,
            // offset x pos cannot smaller than 0
            Math.max(left, 0),
            // offset y pos cannot smaller than 0
            Math.max(top, 0),
            // width cannot exceed bitmap width
            Math.min(croppedWidth, bitmap.width),
            // height cannot exceed bitmap height
            Math.min(croppedHeight, bitmap.height)
        )

    }

    /**
     * Returns the unpadded mask rectangle in bitmap pixels, with the same geometry as
     * cropBitmapFollowingView. The QR decoder uses it to know where the mask lies in the frame.
     */
    private fun cropMask(
        bitmap: Bitmap,
        referenceWidth: Double,
        isAddPadding: Boolean
    ): RectF {
        val ratio = IDDetectionUtils.getNeededRatioForCropping(bitmap, mCameraView!!)

        var croppedWidth = Math.min(
            bitmap.width.toDouble(),
            referenceWidth * ratio
        ).toInt()

        //calculate crop offset x
        var left = (bitmap.width - croppedWidth) / 2

        //calculate crop offset y
        var top = (getTopMaskViewComparedToCameraView() * ratio).toInt()

        var croppedHeight = Math.min(
            maskView!!.height * ratio,
            (bitmap.height - top).toDouble()
        ).toInt()

        return RectF(
            left.toFloat(),
            top.toFloat(),
            (croppedWidth + left).toFloat(),
            (croppedHeight + top).toFloat()
        )
    }

    /**
     * Runs at most one QR decode at a time, guarded by isDetectingQR, and only while card checking
     * is on and the flow is running.
     */
    private fun doQRDecoder(qrBitmap: Bitmap, frame: QRFrame, cropArea: RectF) {
        synchronized(processorLock) {
            if (!presenter.isEnableCardChecker || isDetectingQR || isStopped) {
                return
            }
        }
        synchronized(processorLock) {
            isDetectingQR = true
        }
        if (qrDecoder == null) {
            qrDecoder = QRDecoder()
        }
        if (qrDecoderTaskRunner == null) {
            qrDecoderTaskRunner = AsyncTaskRunner()
        }
        qrDecoderTaskRunner?.execute(
            IDDetectionUtils.QRCodeDecoderTask(qrDecoder!!, qrBitmap, frame, cropArea),
            object : AsyncTaskRunner.Callback2<QRDecoder.Result> {
                override fun onComplete(result: QRDecoder.Result) {
                    Log.e(TAG, "QRcode data: " + result.source + " - " + result.qr)

                    // A result is dropped if the busy flag has already been cleared.
                    synchronized(processorLock) {
                        if (!isDetectingQR) return
                    }

                    // An empty result only resets the QR border, and only during the QR step.
                    if (!result.qr.isNullOrEmpty()) {
                        checkQRCodeResult(result)
                    } else {
                        if (isReadingQRCode) onNoQrDetected()
                    }

                    // Cleared after checkQRCodeResult returns, including its invalid early return,
                    // so the next frame can be decoded.
                    synchronized(processorLock) {
                        isDetectingQR = false
                    }
                }

                // Invalid content opens the retry dialog only during the QR step. Valid content
                // always goes to onValidQrDetected, which decides what to do outside the QR step.
                private fun checkQRCodeResult(result: QRDecoder.Result) {
                    val qrString = result.qr!!

                    val isValid = CardDataValidator.isValid(qrString)

                    if (!isValid) {
                        Log.e(TAG, "invalidQrCode")
                        if (isReadingQRCode) onQrInvalid(qrString)
                        return
                    }
                    onValidQrDetected(qrBitmap, result, frame.size)
                }

                override fun onError(throwable: Throwable) {
                    synchronized(processorLock) {
                        isDetectingQR = false
                        Log.e(TAG, "QR code error: ${throwable.message}")
                    }
                }
            }
        )
    }

    /**
     * Called when the auto capture wait ends, or at once when the wait is 0. The detector's
     * listener is cleared so that no later verdict can change the kept frame. It needs
     * idCardFrameLeastBlurBitmap, which onDetectSuccessUi sets before it gets here.
     */
    private fun finishAutoCapturing() {
        //        Auto execute some actions when capturing id when blur time limit is out
        presenter.onFinishAutoCapturing()
        mDetector?.listener = null
        enableCaptureButton(false)
        showLoading()
        finishIDCapturing(idCardFrameLeastBlurBitmap!!)
    }

    /**
     * Ends capturing in a fixed order. First the flags under the lock stop analysis and saving.
     * Then the camera closes and the final virtual-camera hashes are taken. The image is saved
     * with the EXIF score, the remaining frames are shipped, and finally prepareToFinishCapturing
     * runs.
     */
    internal fun finishIDCapturing(cardBitmap: Bitmap) {
        synchronized(processorLock) {
            showLoading()
            shouldAnalyzeFrame = false
            stopSavingFrame = true
            isStopped = true
            isWaitingToTakeBestImage = false
        }

        mCameraView?.close()

        processVirtualCamChecking(cardBitmap, true)

        this.session.exifData.modelScore =
            TVExifModelScore(
                TVExifModelScore.TVExifBlurryScore(
                    this.blurDetails?.manualLeastLargeBlurScore,
                    this.blurDetails?.manualLeastSmallBlurScore
                ),
                this.glareDetail?.score
            )

        // Compared with false, so a missing card type (no detection above the threshold) keeps the
        // back side step.
        val isBackCardRequired = this.session.verdictCardType?.requireBackside
        if (isBackCardRequired == false){
            this.tvActivity?.removeBackCardStep()
        }

        // For auto capture, remove countdown time while processing image
        stopIdCapturingCountDown()
        //remove error message dialog
        showErrorMessage(
            CommonAlert.NONE,
            true,
            ERROR_MIN_SHOW_TIME_SHORT
        )
        saveIdImage(cardBitmap) {
            // Cleared once the image is saved, so the score does not go with any image saved later
            // in the session.
            this.session.exifData.modelScore = null
            onFrameBatchReadyToShip(currentFrameTag, object : FrameBatchShippingListener {
                override fun onCompleted() {
                    prepareToFinishCapturing()
                }
            })
        }

    }

    /**
     * Picks one of four tags from the side and whether QR is being read, under the lock. For
     * example, back side while reading QR gives QR_BACK.
     */
    private val currentFrameTag: FrameTag
        get() {
            synchronized(processorLock) {
                return if (isBackSide) {
                    if (isReadingQRCode) FrameTag.QR_BACK else FrameTag.CARD_BACK
                } else {
                    if (isReadingQRCode) FrameTag.QR_FRONT else FrameTag.CARD_FRONT
                }
            }
        }

    /**
     * Returns the midpoint of the mask's left/right and top/bottom in its parent's coordinates, or
     * null without a mask view. startAutoFocus uses it as the focus point.
     */
    private fun getMaskViewRectF(): Point? {
        if (maskView == null) return null
        val rect = Rect()
        maskView?.getDrawingRect(rect)
        val cl: ConstraintLayout? =
            view?.findViewById(R.id.root_constraint_layout)
        cl?.offsetDescendantRectToMyCoords(maskView, rect)

        return Point((maskView!!.left + maskView!!.right) / 2, (maskView!!.bottom + maskView!!.top) / 2)
    }

    /**
     * For a horizontal card, the height limit is the smaller side and the width limit is the
     * bigger side; a vertical card swaps them.
     */
    private fun getMaxImageHeightToUpload(): Int {
        return if (isCardHorizontal) configurationByLocal.idCardMaxUploadSmallerSide else configurationByLocal.idCardMaxUploadBiggerSide
    }

    private fun getMaxImageWidthToUpload(): Int {
        return if (isCardHorizontal) configurationByLocal.idCardMaxUploadBiggerSide else configurationByLocal.idCardMaxUploadSmallerSide
    }

    /**
     * Retrieves the top coordinate of the MaskView relative to the position of the camera view.
     *
     * This function calculates the vertical position difference between the top edge of the MaskView
     * and the top edge of the camera view on the screen. For the Vivo 1820,
     * it adds the status bar height to account for an additional offset on that device.
     *
     * @return The top position of the MaskView, offset from the camera view in pixels.
     */
    private fun getTopMaskViewComparedToCameraView(): Int {
        val positionCamera = IntArray(2)
        mCameraView?.getLocationOnScreen(positionCamera)
        val top = positionCamera[1]

        val positionMask = IntArray(2)
        maskView?.getLocationOnScreen(positionMask)
        val targetTop = if ("Vivo 1820".equals(DeviceInfo.deviceModel, ignoreCase = true)) {
            positionMask[1] + TVGraphicsUtils.getStatusBarHeight(requireContext())
        } else positionMask[1]

        // For example, a camera view at screen y 0 and a mask at y 400 give 400 view pixels. The
        // crop code then scales this by the bitmap ratio.
        return targetTop - top
    }

    /**
     * Retrieves the valid video IDs based on the current side of the card (front or back).
     * @return A set of valid video IDs.
     */
    private fun getValidVideoIds(): LinkedHashSet<String> {
        // LinkedHashSet drops duplicate ids and keeps card ids ahead of QR ids.
        val ids = LinkedHashSet<String>()
        if (isBackSide) {
            session.mapVideoIds?.get(FrameTag.CARD_BACK)?.let { ids.addAll(it) }
            session.mapVideoIds?.get(FrameTag.QR_BACK)?.let { ids.addAll(it) }
        } else {
            session.mapVideoIds?.get(FrameTag.CARD_FRONT)?.let { ids.addAll(it) }
            session.mapVideoIds?.get(FrameTag.QR_FRONT)?.let { ids.addAll(it) }
        }
        return ids
    }


    private fun isDeviceLandscape(): Boolean {
        return resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
    }

    /**
     * numRetry is reset only in onClickCaptureButton. With counts 0, 1 and 2 a black picture is
     * retaken; at 3 it is accepted, and the caller crops and captures it.
     */
    internal fun isRetakingPicture(bitmap: Bitmap): Boolean {

        if (isBlackImage(bitmap) && this.numRetry < 3) {
            this.numRetry++
            mCameraView?.takePictureSnapshot()
            return true
        }

        return false
    }

    /**
     * Keeps the latest frames and stores hashes of a random area of them for the virtual camera check.
     */
    private fun processVirtualCamChecking(checkingBitmap: Bitmap, isFinalImage: Boolean = false) {
        if (!this.configDecider.isVirtualCamCheck) {
            return
        }
        // Outside the final image, this only keeps a sliding window: it drops from the head until
        // there is room, then appends.
        if (!isFinalImage) {
            while (this.vCamQueue.size >= VIRTUAL_CAM_CHECKING_FRAME_COUNT) {
                this.vCamQueue.poll()
            }
            this.vCamQueue.offer(checkingBitmap)
            return
        }

        // The final image goes to the front. For example, [A,B,C,D] with final C becomes
        // [C,A,B,D], and a final E that is not in the queue gives [E,B,C,D]. Either way hash1 is
        // always the final image's hash.
        val index = this.vCamQueue.indexOf(checkingBitmap)

        if (index != -1) {
            if (index != 0) {
                this.vCamQueue.removeAt(index)
                this.vCamQueue.offerFirst(checkingBitmap)
            }
        } else {
            while (this.vCamQueue.size >= VIRTUAL_CAM_CHECKING_FRAME_COUNT) {
                this.vCamQueue.poll()
            }
            this.vCamQueue.offerFirst(checkingBitmap)
        }

        // Created once per session. Full mode comes from server settings and defaults to false
        // when any level is missing.
        if (this.session.exifData.vCam == null) {
            var isFullModeEnabled =
                configurationByServer?.settings?.sdkSettings?.idDetectionSettings?.virtualCamSettings?.isFullMode
                    ?: false
            this.session.exifData.vCam =
                TVExifCam(processInfo = ProcessUtils.getProcessInfo(isFullModeEnabled))
        }

        // The same square is cut from every queued bitmap. It is sized from the bitmap with the
        // fewest pixels, then each crop is compressed at quality 90 and hashed.
        val area = this.vCamRandomArea(this.vCamQueue.minByOrNull { it.width * it.height } ?: checkingBitmap)
        val listHash = this.vCamQueue.map { bm ->
            val vBitmap = Bitmap.createBitmap(
                bm,
                area.left,
                area.top,
                area.width(),
                area.height()
            )
            val hashTemp = TVGraphicsUtils.toByteArray(vBitmap, 90)
            TVCommonUtils.calculateHashSHA(hashTemp)
        }

        // Up to four hashes. When the queue is shorter, the remaining slots are null.
        this.session.exifData.vCam?.let { vCam ->
            vCam.hash1 = listHash.getOrNull(0)
            vCam.hash2 = listHash.getOrNull(1)
            vCam.hash3 = listHash.getOrNull(2)
            vCam.hash4 = listHash.getOrNull(3)
        }
    }

    /**
     * Rotates 90° in portrait and 270° in landscape, with filtering, producing a new bitmap with
     * width and height swapped.
     */
    private fun rotateTakenBitmap(originalBitmap: Bitmap): Bitmap {
        val w = originalBitmap.width
        val h = originalBitmap.height
        val mtx = Matrix()
        val rotateAngle = if (isDeviceLandscape()) 270F else 90F
        mtx.postRotate(rotateAngle)
        return Bitmap.createBitmap(originalBitmap, 0, 0, w, h, mtx, true)
    }

    /**
     * Builds the image to upload from a resized copy and attaches blur, glare and corner metadata.
     * Because cardCorner is nullable, the corners entry reads "null" when nothing was detected.
     */
    private fun saveIdImage(image: Bitmap, onCompleted: () -> Unit) {
        val tvic = TVImageClass(
            presenter.mediaLabel, resizeBitmapToReduceUploadingSize(image)
        )

        if (tvic.metadata == null) tvic.metadata = mutableMapOf()

        val blur = blurDetails
        if (blur != null) {
            tvic.metadata!!["lap_small_sc"] = blur.manualLeastSmallBlurScore.toString()
            tvic.metadata!!["lap_large_sc"] = blur.manualLeastLargeBlurScore.toString()
        }
        glareDetail?.let {
            tvic.metadata!!["glare_sc"] = it.score.toString()
        }

        tvic.metadata!!["card_corners"] = cardCorner.toString()

        // Every view value goes through toString on a nullable, so a missing view is recorded as
        // "null" rather than failing.
        this.session.exifData.debugIdPadding =
            hashMapOf(
                "id_card_vertical_padding_ratio" to idCardActualVerticalPaddingRatio.toString(),
                "id_card_horizontal_padding_ratio" to idCardActualHorizontalPaddingRatio.toString(),
                "original_frame_width" to originalFrameWidth.toString(),
                "original_frame_height" to originalFrameHeight.toString(),
                "camera_view_width" to mCameraView?.width.toString(),
                "camera_view_height" to mCameraView?.height.toString(),
                "mask_view_width" to maskView?.width.toString(),
                "mask_view_height" to maskView?.height.toString(),
                "top_mask_view_compared_to_camera_view" to getTopMaskViewComparedToCameraView().toString()
            )

        presenter.saveIdCardBitmap(tvic, onCompleted)
    }

    /**
     * Only ever turns analysis on; reset and the capture paths turn it off.
     */
    private fun setUpFrameAnalytic() {
        if (shouldAnalyzeFrameAtFlowBeginning()) synchronized(processorLock) {
            shouldAnalyzeFrame = true
        }
    }

    // Capture by button
    private fun setupCaptureButtonOnStartFlow() {
        // INVISIBLE, not GONE, so the button keeps its space in the layout.
        captureButton?.apply {
            if (configDecider.isShowCaptureIdButton) {
                visibility = View.VISIBLE
            } else {
                visibility = View.INVISIBLE
            }
        }
    }

    private fun shouldAnalyzeFrameAtFlowBeginning() = presenter.isEnableCardChecker

    private fun toastNfcStatus(nfcStatus: NfcHelper.NfcStatus) {}

    /**
     * Picks a random square area of the bitmap whose side is the bitmap's smaller side divided by [percent].
     */
    private fun vCamRandomArea(bitmap: Bitmap, percent: Int = 10): Rect {
        // Picks a square whose side is the smaller bitmap side divided by percent, kept at least
        // 100 px from the right and bottom edges. Example: 1080x1440 with 10 gives a 108 px side,
        // left in [0,872) and top in [0,1232).
        val response = Rect()
        val rand: Random = SecureRandom()
        val width = min(bitmap.width, bitmap.height)
        val offset = width / percent
        response.left = rand.nextInt(bitmap.width - 100 - offset)
        response.top = rand.nextInt(bitmap.height - 100 - offset)
        response.right = response.left + offset
        response.bottom = response.top + offset

        return response
    }

    override fun applyTheme() {
        // Does nothing without a theme. The timer label is always hidden here, and the trademark
        // is shown only when the theme asks for it.
        getCurrentScreenTheme()?.apply {
            view?.setBackgroundColor(backgroundColor)
            topBackgroundView?.setBackgroundColor(backgroundColor)
            top2BackgroundView?.setBackgroundColor(backgroundColor)
            leftBackgroundView?.setBackgroundColor(backgroundColor)
            rightBackgroundView?.setBackgroundColor(backgroundColor)
            bottomBackgroundView?.setBackgroundColor(backgroundColor)
            idTypeText?.applyLabelStyle(titleLabelTheme)
            tvModelInfo?.applyLabelStyle(normalLabelTheme)
            tvTradeMark?.applyLabelStyle(normalLabelTheme)
            tvTradeMark?.visibility = if (showTrademark) View.VISIBLE else View.GONE
            tvTimeout?.applyLabelStyle(timeoutLabelTheme)
            tvTimeout?.visibility = View.GONE
            tvIdCardDesc?.applyLabelStyle(instructionLabelTheme)
            tvCardSideSubtitle?.applyLabelStyle(normalLabelTheme)
            tvError?.applyLabelStyle(errorLabelTheme)
            tvQrGuideline?.applyLabelStyle(qrInstructionLabelTheme)
            captureButton?.setImage(captureButtonImage, getDrawableSDKResId(R.drawable.tv_btn_capture))
            closeButton?.setImage(closeButtonImage, getDrawableSDKResId(R.drawable.tv_ic_close))
            relocateCloseButton(closeButtonLocation)
            flQrGuidelineGroup?.setBackgroundImage(qrInstructionBackgroundImage, getDrawableSDKResId(R.drawable.tv_id_qr_guideline_background))
        }

    }

    /**
     * Looks up every view once and constrains the mask to the first card type's orientation.
     * unbindingView clears the same fields.
     */
    override fun bindingView(view: View) {
        mCameraView = view.findViewById(R.id.cameraView)
        topBackgroundView = view.findViewById(R.id.view_background_top)
        top2BackgroundView = view.findViewById(R.id.view_background_top_2)
        leftBackgroundView = view.findViewById(R.id.view_background_left)
        rightBackgroundView = view.findViewById(R.id.view_background_right)
        bottomBackgroundView = view.findViewById(R.id.view_background_bottom)
        captureButton = view.findViewById(R.id.camera_button)
        idTypeText = view.findViewById(R.id.tv_card_side)
        maskView = view.findViewById(R.id.mask_view)
        maskImageView = maskView?.imageView
        idMaskViewBorder = maskView?.borderImageView
        tvError = view.findViewById(R.id.tv_id_card_error)
        galleryButton = view.findViewById(R.id.button_gallery)
        tvTradeMark = view.findViewById(R.id.tv_trademark)
        tvTimeout = view.findViewById(R.id.tv_timer)
        tvQrGuideline = view.findViewById(R.id.tv_qr_guideline)
        flQrGuidelineGroup = view.findViewById(R.id.fl_qr_guideline_background)
        tvIdCardDesc = view.findViewById(R.id.tv_id_card_description)
        tvCardSideSubtitle = view.findViewById(R.id.tv_card_side_subtitle)

        val cardType = configDecider.cardTypes.first()

        val cl: ConstraintLayout =
            view.findViewById(R.id.root_constraint_layout)

        // Constrain the mask view to the card orientation
        maskView?.run {
            when {
                cardType.orientation == TVCardType.TVCardOrientation.HORIZONTAL -> {
                    // update to landscape constraint
                    updateConstraint(MaskView.ViewMode.LANDSCAPE, cl)
                }
                else -> {
                    // update to portrait constraint
                    updateConstraint(MaskView.ViewMode.PORTRAIT, cl)
                }
            }
        }


    }

    /**
     * Uses the theme's bitmap when there is one, otherwise the SDK drawable. All three QR states
     * share one fallback drawable.
     */
    protected open fun changeMaskViewBorder(type: MaskViewBorderType) {
        val borderImageView = idMaskViewBorder ?: return
        val image: Bitmap?
        val resId: Int

        when (type) {
            MaskViewBorderType.SUCCESS -> {
                image = getCardBorderSuccessResId()
                resId = R.drawable.tv_id_card_border_success
            }
            MaskViewBorderType.ERROR -> {
                image = getCardBorderErrorResId()
                resId = R.drawable.tv_id_card_border_error
            }
            MaskViewBorderType.DEFAULT -> {
                image = getCardBorderDefaultResId()
                resId = R.drawable.tv_id_card_border_neutral
            }
            MaskViewBorderType.QRCODE_SUCCESS -> {
                image = getQrBorderSuccessResId()
                resId = R.drawable.tv_id_card_bg_qr
            }
            MaskViewBorderType.QRCODE_DEFAULT -> {
                image = getQrBorderDefaultResId()
                resId = R.drawable.tv_id_card_bg_qr
            }
            MaskViewBorderType.QRCODE_ERROR -> {
                image = getQrBorderErrorResId()
                resId = R.drawable.tv_id_card_bg_qr
            }
        }
        borderImageView.setImage(image, getDrawableSDKResId(resId))
    }

    override fun configWantToSaveFrame() =
        configDecider.shouldSaveIdFrames

    /**
     * The isEnable argument is honoured only when the config disables the button during alerts;
     * otherwise the button stays enabled. The enabled or disabled image follows the state that
     * results.
     */
    override fun enableCaptureButton(isEnable: Boolean) {
        val shouldDisableIdCardCaptureButtonIfAlert: Boolean? =
            configDecider.isDisableIdCardCaptureButtonIfAlert
        if (shouldDisableIdCardCaptureButtonIfAlert == true) {
            captureButton?.isEnabled = isEnable
        } else {
            captureButton?.isEnabled = true
        }
        val image: Bitmap?
        val resId: Int

        if (captureButton?.isEnabled == true) {
            image = getCurrentScreenTheme()?.captureButtonImage
            resId = R.drawable.tv_btn_capture
        } else {
            image = getCurrentScreenTheme()?.captureButtonDisableImage
            resId = R.drawable.tv_btn_capture_disable
        }
        captureButton?.setImage(image, getDrawableSDKResId(resId))
    }

    /**
     * Resets with GOING_TO_ANOTHER_FRAGMENT, so the loading dialog stays open during the move.
     */
    override fun finishCurrentStep() {
        fragmentMainHandler.post {
            reset(ResetReason.GOING_TO_ANOTHER_FRAGMENT)
            moveToNextStep()
            enableCloseButton()
        }
    }

    /**
     * Filters sizes to 1024–3072 in both dimensions and within 0.2 of the screen's aspect ratio,
     * then takes the smallest that remains. The same selector is used for pictures and the preview
     * stream.
     */
    protected open fun getBestPictureSizeToTake(): SizeSelector {
        val ratio = AspectRatio.of(
            TVGraphicsUtils.getScreenWidth(tvActivity!!),
            TVGraphicsUtils.getScreenHeight(tvActivity!!)
        )
        return SizeSelectors.and(
            SizeSelectors.maxWidth(3072),
            SizeSelectors.maxHeight(3072),
            SizeSelectors.minWidth(1024),
            SizeSelectors.minHeight(1024),
            SizeSelectors.aspectRatio(ratio, 0.2f),
            SizeSelectors.smallest()
        )
    }

    protected open fun getCardBorderDefaultResId(): Bitmap? {
        return getCurrentScreenTheme()?.maskViewNeutralImage
    }

    protected open fun getCardBorderErrorResId(): Bitmap? {
        return getCurrentScreenTheme()?.maskViewErrorImage
    }

    protected open fun getCardBorderSuccessResId(): Bitmap? {
        return getCurrentScreenTheme()?.maskViewSuccessImage
    }

    protected fun getCurrentScreenTheme(): TVIdCapturingTheme? = BaseTrustVisionSDK.theme?.idCapturingTheme

    override val errorTextView: TextView?
        get() = tvError

    protected open fun getIdDetectorConfirmFragment(idCardImage: TVImageClass): CoreIDDetectorConfirmFragment {
        return CoreIDDetectorConfirmFragment.getInstance(
            isBackSide,
            idCardImage,
            presenter.cardQr,
        )
    }

    protected open fun getQrBorderDefaultResId(): Bitmap? {
        return getCurrentScreenTheme()?.qrMaskViewNeutralImage
    }

    protected open fun getQrBorderErrorResId(): Bitmap? {
        return getCurrentScreenTheme()?.qrMaskViewErrorImage
    }

    protected open fun getQrBorderSuccessResId(): Bitmap? {
        return getCurrentScreenTheme()?.qrMaskViewSuccessImage
    }

    protected open fun getQrGuidelineDialog(type: BaseScanQrGuidelineDialog.Type): BaseScanQrGuidelineDialog =
        BaseScanQrGuidelineDialog.getInstance(type)

    /**
     * Stored in the fragment arguments so it survives recreation; the setter creates a bundle if
     * there is none.
     */
    override var isBackSide: Boolean
        get() = arguments?.getBoolean("KEY_IS_BACK_SIDE", false) ?: false
        set(value) {
            (arguments ?: bundleOf()).apply {
                putBoolean("KEY_IS_BACK_SIDE", value)
                arguments = this
            }
        }

    override val isDeviceSupportNfc: Boolean
        get() = NfcHelper.getNfcStatus(requireContext()) != NfcHelper.NfcStatus.NFC_NOT_SUPPORT

    /**
     * A batch length of 0 or less disables shipping. For example, with length 10, nine frames
     * return false and ten return true.
     */
    override fun isFrameBatchReadyToShip(): Boolean {
        if (CollectionUtils.isEmpty(currentFrameList)) return false
        return configDecider.getIdFramesBatchLen() > 0 && currentFrameList!!.size >= configDecider.getIdFramesBatchLen()
    }

    override fun onAPIErrors(apiError: TVApiError) {
        fragmentMainHandler.post {
            hideLoading()
            enableCloseButton()
            super.onAPIErrors(apiError)
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        presenter.onActivityCreated()
        if (configDecider.isShowCaptureIdButton) {
            captureButton?.visibility = View.VISIBLE
        } else {
            captureButton?.visibility = View.INVISIBLE
        }
        maskImageView?.visibility = View.VISIBLE
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

        super.onActivityResult(requestCode, resultCode, data)
        // The picked image goes to finishIDCapturing without the mask crop. A failed read is only
        // logged, and the flow keeps running.
        if (requestCode == SELECT_IMAGE_REQUEST_CODE && resultCode == Activity.RESULT_OK && data != null) {
            var bitmap: Bitmap
            try {
                bitmap = MediaStore.Images.Media.getBitmap(
                    requireActivity().contentResolver,
                    data.data
                )
                finishIDCapturing(bitmap)
            } catch (e: IOException) {
                Log.e("FaceSDK", e.message, e)
            }
        }

    }

    override fun onBackFromStack() {
        super.onBackFromStack()
        // Waits for the configured interval before restarting, as onStart does.
        fragmentMainHandler.postDelayed(
            {
                this@CoreIDDetectorFragment.startFlow()
            },
            configDecider.flowIntervalTimeMsForIdCapturing.toLong()
        )
    }

    override fun onCallingApi() {
        showLoading()
        flQrGuidelineGroup?.visibility = View.INVISIBLE
    }

    protected open fun onCameraOpened() {
        if (!this.isReadingQRCode) {
            soundPlayer?.doPlay(getRawSDKResId(R.raw.tv_id_border))
        }
    }

    /**
     * UI changes are posted to the main thread. With the blur checker on outside the QR step,
     * analysis is turned back on in waiting mode for one second so that a sharper frame can still
     * replace the kept one. Otherwise a snapshot is taken at once.
     */
    protected open fun onClickCaptureButton() {
        fragmentMainHandler.post {
            showLoading()
            enableCaptureButton(false)
            captureButton?.visibility = View.INVISIBLE
            stopIdCapturingCountDown()
            autoCaptureTimer?.cancel()
        }
        numRetry = 0
        if (mDetector != null) {
            fragmentMainHandler.post {
                if (configDecider.isEnableAutoCapture) {
                    presenter.onFinishAutoCapturing()
                }
            }
        }
        if (configDecider.isEnableBlurChecker && !isReadingQRCode) {
            synchronized(processorLock) {
                shouldAnalyzeFrame = true
                isWaitingToTakeBestImage = true
            }
            startManualCapturing()
        } else {
            mCameraView?.takePictureSnapshot()
        }

        presenter.onClickCaptureButton()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The presenter holds this view only through a WeakReference.
        presenter = IDDetectorPresenterImpl(
            WeakReference(this), tvAppState
        )
    }

    @Synchronized
    override fun onDestroy() {
        presenter.onDestroy()
        soundPlayer?.close()
        mDetector?.closeModel()
        super.onDestroy()
    }

    override fun onDeviceOrientationChanged(isFlat: Boolean) {
        if (isFlat) {
            showErrorMessage(
                CommonAlert.NONE,
                true,
                ERROR_MIN_SHOW_TIME_SHORT
            )
        } else {
            showErrorMessage(
                CommonAlert.NOT_HORIZONTAL,
                true,
                ERROR_MIN_SHOW_TIME_SHORT
            )
        }
    }

    override fun onFrameBatchReadyToShip(
        frameTag: FrameTag,
        listener: FrameBatchShippingListener?
    ) {
        // With nothing buffered, the listener completes at once, so callers can always chain on
        // it.
        if (CollectionUtils.isEmpty(currentFrameList)) {

            listener?.onCompleted()
            return
        }

        // The list is copied and then cleared, so frames saved afterwards start a new batch
        // instead of being shipped twice.
        val currentFrame = ArrayList(currentFrameList!!)
        currentFrameList?.clear()
        presenter.onFrameBatchReadyToShip(
            frameTag,
            currentFrame,
            listener
        )
    }

    /**
     * Empty hook, called on the worker thread after every detection task; a subclass can inspect
     * the raw result here.
     */
    open fun onIdDetectionTaskCompleted(detectionBitmap: Bitmap, card: CardDetection?) {

    }

    protected open fun onNoQrDetected() {
        changeMaskViewBorder(MaskViewBorderType.QRCODE_DEFAULT)
    }

    protected open fun onQrInvalid(qrString: String) {
        showScanQrGuidelineDialog(BaseScanQrGuidelineDialog.Type.RETRY)
    }

    override fun onStart() {
        super.onStart()
        fragmentMainHandler.postDelayed(
            {
                this@CoreIDDetectorFragment.startFlow()
            },
            configDecider.flowIntervalTimeMsForIdCapturing.toLong()
        )
    }

    /**
     * qrImage is stored for every valid code, including ones found through image detection during
     * card capture. The rest runs only during the QR step: it stops frames, shows the success
     * border, saves the image, and finishes one second after the save completes.
     */
    protected open fun onValidQrDetected(
        qrBitmap: Bitmap,
        result: QRDecoder.Result,
        previewSize: com.otaliastudios.cameraview.size.Size
    ) {
        qrImage = TVImageClass("qr_code", qrBitmap)
        qrImage?.metadata = mutableMapOf("raw" to result.qr!!)

        if (!isReadingQRCode) return
        presenter.onValidQrDetected(result.source, previewSize, qrBitmap)
        this.isReadingQRCode = false
        this.isStopped = true
        fragmentMainHandler.post {
            mCameraView?.close()
            changeMaskViewBorder(MaskViewBorderType.QRCODE_SUCCESS)
            this.showErrorMessage(
                CommonAlert.NONE,
                true,
                ERROR_MIN_SHOW_TIME_SHORT
            )

            qrCodeTimeoutCountDown?.cancel()
            tvTimeout?.visibility = View.GONE
        }

        presenter.saveQrImage(qrImage) {
            fragmentMainHandler.postDelayed({
                prepareToFinishCapturing()
            }, 1000)
        }
    }

    override fun onViewCreated(
        view: View, savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        presenter.onViewCreated()
    }

    override fun openConfirmFragment() {
        qrImage = null
        // The reset is posted together with the fragment change, so both run on the main thread in
        // that order.
        fragmentMainHandler.post {
            reset(ResetReason.GOING_TO_ANOTHER_FRAGMENT)
            replaceAddFragment(
                getIdDetectorConfirmFragment(presenter.idCardImageClass)
            )
        }
    }

    /**
     * Stops frames and saving under the lock, tidies the UI on the main thread, then ships the
     * remaining frames. presenter.onPrepareToFinishCapturing is called only when shipping
     * completes.
     */
    override fun prepareToFinishCapturing() {
        synchronized(processorLock) {
            isStopped = true
            stopSavingFrame = true
        }

        fragmentMainHandler.post {
            onCallingApi()
            mCameraView?.close()
            stopIdCapturingCountDown()
            showErrorMessage(
                CommonAlert.NONE,
                true,
                ERROR_MIN_SHOW_TIME_SHORT
            )
            qrCodeTimeoutCountDown?.cancel()
        }
        onFrameBatchReadyToShip(currentFrameTag, object : FrameBatchShippingListener {
            override fun onCompleted() {
                fragmentMainHandler.post {
                    presenter.onPrepareToFinishCapturing()
                }
            }
        })
    }

    override fun prepareToFinishWithoutQrImage() {
        // Removes the saved QR frames for this side before finishing, so a timed-out QR scan ships
        // no QR frames.
        clearSavedFrames(listOf(if (isBackSide) FrameTag.QR_BACK else FrameTag.QR_FRONT), false)
        prepareToFinishCapturing()
    }

    @Synchronized
    override fun reset(resetReason: ResetReason) {
        Log.i(TAG, "#reset " + resetReason.name)
        synchronized(processorLock) {
            isStopped = true
            isFrameProcessing = false
            stopSavingFrame = true
            isWaitingToTakeBestImage = false
        }
        fragmentMainHandler.removeCallbacksAndMessages(null)
        super.reset(resetReason)
        stopIdCapturingCountDown()
        qrCodeTimeoutCountDown?.cancel()
        qrGuidelineDialog?.dismissAllowingStateLoss()
        qrGuidelineDialog = null
        isDetecting = false
        isReadingQRCode = false
        shouldAnalyzeFrame = false
        currentFrameBitmap = null
        analyticStartingTime = 0
        totalAnalyzedFrame = 0
        isReadingQRCode = false
        allowOpenCameraOnResume = true
        idCardFrameLeastBlurBitmap = null
        autoCaptureTimer?.cancel()
        tvTimeout?.text = ""
        tvTimeout?.visibility = View.GONE
        enableCaptureButton(false)

        // When moving to another fragment, the loading dialog is left open.
        if (resetReason != ResetReason.GOING_TO_ANOTHER_FRAGMENT) hideLoading()

        presenter.onReset(resetReason)
        resetToCaptureIDUI()

        if (resetReason == ResetReason.TIMEOUT) {
            fragmentMainHandler.postDelayed(
                {
                    this@CoreIDDetectorFragment.startFlow()
                },
                configDecider.flowIntervalTimeMsForIdCapturing.toLong()
            )
        }
    }

    /**
     * Restores the card capture UI after the QR step or a reset, including the mask's orientation
     * constraint, neutral border and gallery button.
     */
    open fun resetToCaptureIDUI() {
        setupIdTypeText()

        errorTextView?.visibility = View.INVISIBLE
        tvIdCardDesc?.visibility = View.VISIBLE

        flQrGuidelineGroup?.visibility = View.GONE

        val cl: ConstraintLayout? =
            view?.findViewById(R.id.root_constraint_layout)

        // Width 0 makes the width follow the constraints in ConstraintLayout, undoing the fixed
        // square width that updateQrUI sets.
        maskView?.layoutParams?.width = 0

        val cardType = configDecider.cardTypes.first()
        maskView?.run {
            when {
                cardType.orientation == TVCardType.TVCardOrientation.HORIZONTAL -> {
                    // update to landscape constraint
                    updateConstraint(MaskView.ViewMode.LANDSCAPE, cl)
                }
                else -> {
                    // update to portrait constraint
                    updateConstraint(MaskView.ViewMode.PORTRAIT, cl)
                }
            }
        }

        maskView?.setPadding(0, 0, 0, 0)
        changeMaskViewBorder(MaskViewBorderType.DEFAULT)

        autoFocusRunnable?.apply { fragmentMainHandler.removeCallbacks(this) }
        if (configurationByHostApp.isEnablePhotoGalleryPicker) {
            galleryButton?.visibility = View.VISIBLE
        } else {
            galleryButton?.visibility = View.GONE
        }
    }

    /**
     * Removes most of the detection padding, keeping about 3% per side, then scales down to the
     * upload limits. Example: ratios 0.083 and 0.115 on 1080x740 give 0.053 and 0.085, an offset
     * of (58,63) and a crop of 965x614.
     */
    override fun resizeBitmapToReduceUploadingSize(originalSizeBitmap: Bitmap): Bitmap {
        var outputBitmap = originalSizeBitmap

        var leftRatio = max(
            0.0,
            idCardActualHorizontalPaddingRatio - EXPECTED_IMAGE_PADDING_RATIO_FOR_UPLOADING
        )
        var topRatio =
            max(0.0, idCardActualVerticalPaddingRatio - EXPECTED_IMAGE_PADDING_RATIO_FOR_UPLOADING)

        var leftOffset = (leftRatio * outputBitmap.width).roundToInt()
        var topOffset = (topRatio * outputBitmap.height).roundToInt()

        // Remove padding
        var croppedWidth = (outputBitmap.width * (1 - leftRatio * 2)).roundToInt()
        var croppedHeight = (outputBitmap.height * (1 - topRatio * 2)).roundToInt()

        // Skips the crop when the ratios would leave no pixels, and only scales in that case.
        if (croppedHeight > 0 && croppedWidth > 0) {
            outputBitmap = Bitmap.createBitmap(
                outputBitmap,
                leftOffset,
                topOffset,
                croppedWidth,
                croppedHeight
            )
        }

        // Scale down to the maximum upload size
        outputBitmap = TVGraphicsUtils.resizeKeepOriginal(
            outputBitmap,
            getMaxImageWidthToUpload(),
            getMaxImageHeightToUpload()
        )
        Log.d(TAG, "toUploadBitmap width " + outputBitmap.width)
        Log.d(TAG, "toUploadBitmap height " + outputBitmap.height)

        return outputBitmap
    }

    /**
     * Read and written only inside blocks posted to fragmentMainHandler. For example, two batches
     * in the same millisecond 5000 get the ids 5000 and 5001.
     */
    private var lastFrameBatchTime = 0L

    override fun sendFrameBatchToHostApp(
        frameTag: FrameTag,
        frames: ArrayList<TVFrameClass>,
        metadata: Map<String, String>,
        listener: FrameBatchShippingListener?
    ) {
        fragmentMainHandler.post {
            // The batch id is the current time in milliseconds, moved on by one when an earlier
            // batch took it.
            val now = System.currentTimeMillis()
            lastFrameBatchTime = if (now > lastFrameBatchTime) now else lastFrameBatchTime + 1
            val id = lastFrameBatchTime.toString()
            saveFrameBatchId(frameTag, id)
            tvActivity?.callback?.onNewFrameBatch(
                FrameBatch(
                    id,
                    frames,
                    metadata,
                    getValidVideoIds()
                )
            )
            listener?.onCompleted()
        }

    }

    /**
     * Sets up the back camera and the size limits, then adds the listener and frame processor. The
     * detector is created only when the presenter enables card checking; startFlow creates it
     * later if it is still missing.
     */
    override fun setupCameraView() {
        changeCameraSide(CameraSide.BACK)
        mCameraView?.setPlaySounds(false)
        mCameraView?.frameProcessingFormat = 0

        val selectSizes = getBestPictureSizeToTake()
        mCameraView?.setPictureSize(selectSizes)
        mCameraView?.setPreviewStreamSize(selectSizes)
        mCameraView?.setSnapshotMaxWidth(2048)
        mCameraView?.setSnapshotMaxHeight(2048)
        mCameraView?.addCameraListener(cameraListener)

        setUpFrameAnalytic()
        if (configDecider.isEnableBlurChecker) mBlurDetector = ImageBlurDetector()

        if (presenter.isEnableCardChecker) {
            mDetector = IDCardDetector(
                    viewContext!!,
                    configDecider.isEnableBlurChecker,
                    configDecider.isEnableGlareChecker,
                    configDecider.cardTypes, isBackSide
                )
            mDetector?.listener = mDetectorListener
        }
        mCameraView?.addFrameProcessor(frameProcessor)

        captureButton?.setOnClickListener(object : ThrottledOnClickListener() {
            override fun onThrottledClick(v: View?) {
                onClickCaptureButton()
            }
        })
    }

    protected open fun setupIdTypeText() {
        idTypeText?.text = getStringSDK(
            if (isBackSide) {
                R.string.tv_id_detector_txt_back_side

            } else {
                R.string.tv_id_detector_txt_front_side
            }
        )
    }

    @Throws(TVEmptyException::class)
    override fun setupView() {
        super.setupView()
        if (configDecider.shouldLimitIDCapturingTimeMs) {
            initTimeoutTimer()
        }

        enableCaptureButton(false)

        // OpenCV
        OpenCV.initAsync(context)

        // WeChatQR
        if (configDecider.isEnableScanQRViaImage || configDecider.isEnableScanQRViaStep)
            WeChatQRCodeDetector.init(context)

        soundPlayer =
            SoundPlayer(requireActivity(), configurationByHostApp.enableSound)

        resetToCaptureIDUI()

        galleryButton?.apply {
            setOnClickListener(object: ThrottledOnClickListener() {
                override fun onThrottledClick(v: View?) {
                    IDDetectionUtils.openGallery(this@CoreIDDetectorFragment,
                        SELECT_IMAGE_REQUEST_CODE)
                }
            })
        }

        presenter.onSetupView()
    }

    /**
     * Maps an alert or detector error to its text; codes without a branch, such as COUNTDOWN_TIMER
     * and TIMEOUT, show no text. Only when the base class actually shows the message is the
     * presenter told and the button changed, and the button is enabled only for NONE.
     */
    protected fun showErrorMessage(
        errorCode: AlertCode,
        forceToShow: Boolean,
        minShowTime: Int
    ): Boolean {
        var errorStringId = NO_TEXT_RES
        when (errorCode) {
            CommonAlert.NONE -> errorStringId =
                NO_TEXT_RES
            CommonAlert.NOT_HORIZONTAL -> errorStringId =
                R.string.tv_phone_not_horizontal
            IDCardDetector.Error.BLUR -> errorStringId =
                R.string.tv_id_detector_error_blur
            IDCardDetector.Error.GLARE -> errorStringId =
                R.string.tv_id_detector_error_glare
            IDCardDetector.Error.CARD_INVALID_ANGLE -> errorStringId =
                R.string.tv_id_detector_validate_angle_error
            IDCardDetector.Error.CARD_INCOMPLETE -> errorStringId =
                R.string.tv_id_detector_error_incomplete
            IDCardDetector.Error.CARD_TOO_SMALL -> errorStringId =
                R.string.tv_id_detector_card_too_small
            IDCardDetector.Error.NO_FRONT_CARD -> errorStringId =
                R.string.tv_id_detector_error_no_card_front
            IDCardDetector.Error.FRONT_CARD_NO_FACE -> errorStringId =
                R.string.tv_id_detector_error_front_side_no_faces
            IDCardDetector.Error.FRONT_CARD_MULTIPLE_FACE -> errorStringId =
                R.string.tv_id_detector_error_front_side_multiple_faces
            IDCardDetector.Error.FRONT_CARD_OTHER_FACE_ERROR -> errorStringId =
                R.string.tv_id_detector_verify_face_front_error

            IDCardDetector.Error.NO_BACK_CARD -> errorStringId =
                R.string.tv_id_detector_error_no_card_back
            IDCardDetector.Error.BACK_CARD_HAS_FACE -> errorStringId =
                R.string.tv_id_detector_verify_face_back_error

            IDCardDetector.Error.NOT_ALLOWED_CARD_TYPES -> errorStringId = R.string.tv_id_detector_error_not_allowed_card_types
        }
        val shown =
            showErrorMessage(getStringSDKResId(errorStringId), forceToShow, minShowTime)
        if (shown) {
            presenter.onErrorMessageChanged(errorCode)
            enableCaptureButton(errorCode == CommonAlert.NONE)
        }

        return shown
    }

    /**
     * Opens at most one dialog, and only when the presenter will call the API or scan NFC, or when
     * forced.
     */
    override fun showLoading(isForceShow: Boolean) {
        if (presenter.shouldCallApi || presenter.shouldScanNfc || isForceShow) {
            if (loadingDialog == null) {
                var dialogMsg = getStringSDK(R.string.tv_hold_camera)

                if (configurationByHostApp.isSkipConfirmScreen) {
                    dialogMsg = getStringSDK(R.string.tv_id_detector_loading_next_step_other)
                }

                loadingDialog = BaseLoadingDialog.show(
                    viewContext,
                    "",
                    dialogMsg, getCurrentScreenTheme()?.loadingImage
                )
            }
        }
    }

    /**
     * Opens the QR guideline dialog on the main thread and switches the layout to QR half a second
     * later. Frames stay off until startQrReading runs.
     */
    override fun startQRDetection() {
        this@CoreIDDetectorFragment.startQrScanTime = System.currentTimeMillis()
        fragmentMainHandler.post {
            enableCaptureButton(true)
            hideLoading()
            Log.e(TAG, "start read QR code")
            showScanQrGuidelineDialog(BaseScanQrGuidelineDialog.Type.GUIDELINE)
            stopIdCapturingCountDown()
        }

        fragmentMainHandler.postDelayed({
            updateQrUI()
        }, 500L)
    }

    /**
     * Logs which dialog is shown and closes the camera. It also blocks detection by setting
     * isDetecting, stops analysis and saving, and pauses any QR countdown. startQrReading opens
     * the camera again.
     */
    protected open fun showScanQrGuidelineDialog(type: BaseScanQrGuidelineDialog.Type) {
        presenter.logEventIdQr(
            if (type == BaseScanQrGuidelineDialog.Type.RETRY) {
                "sdk_ui.invalid_qr_alert"
            } else {
                "sdk_ui.guideline_show"
            }, null
        )
        mCameraView?.close()

        fragmentMainHandler.post {
            synchronized(processorLock) {
                isDetecting = true
                shouldAnalyzeFrame = false
                stopSavingFrame = true
            }
            qrCodeTimeoutCountDown?.apply {
                cancel()
                tvTimeout?.text = ""
                tvTimeout?.visibility = View.INVISIBLE
                flQrGuidelineGroup?.visibility = View.INVISIBLE
            }

            qrGuidelineDialog = getQrGuidelineDialog(type).apply {
                qrDialogListener = QrGuidelineDialogListener(this@CoreIDDetectorFragment, type, System.currentTimeMillis())
            }

            qrGuidelineDialog?.show(childFragmentManager, "BaseScanQrGuidelineDialog")
        }
    }

    /**
     * The tick interval equals the whole wait, so only onFinish matters. Cancelling the previous
     * timer means only one wait runs.
     */
    protected open fun startAutoCaptureTimer(waitingTime: Int) {
        autoCaptureTimer?.cancel()
        synchronized(processorLock) {
            isWaitingToTakeBestImage = true
        }
        autoCaptureTimer = object : CountDownTimer(waitingTime.toLong(), waitingTime.toLong()) {
            override fun onTick(mill: Long) {}

            override fun onFinish() {
                finishAutoCapturing()
            }
        }
        autoCaptureTimer?.start()
    }

    /**
     * Acts only while stopped, so repeated calls during a running flow do nothing. It opens the
     * camera if allowed, clears this side's saved frames, resets the per-capture state, makes sure
     * the detector exists, and then clears isStopped.
     */
    @Synchronized
    open fun startFlow() {
        Log.i(TAG, "#restartFlow")
        if (isStopped) {
            if (mCameraView?.isOpened == false
                && allowOpenCameraOnResume == true) mCameraView?.open()

            if (configWantToSaveFrame()) {
                clearSavedFrames(
                    if (isBackSide) listOf(FrameTag.CARD_BACK,
                        FrameTag.QR_BACK) else listOf(FrameTag.CARD_FRONT,
                        FrameTag.QR_FRONT)
                    , true
                )

                stopSavingFrame = false
            }
            blurDetails = null
            glareDetail = null
            cardCorner = null
            resetToCaptureIDUI()
            isReadingQRCode = false
            setupCaptureButtonOnStartFlow()
            setUpFrameAnalytic()

            if (configDecider.shouldLimitIDCapturingTimeMs) {
                idCapturingTimeoutCountDown?.start()
            }

            if (presenter.isEnableCardChecker) {
                if (mDetector == null) {
                    mDetector = IDCardDetector(
                        viewContext!!, configDecider.isEnableBlurChecker, configDecider.isEnableGlareChecker,
                        configDecider.cardTypes, isBackSide
                    )
                }
                mDetector?.listener = mDetectorListener
            }
            isStopped = false
            presenter.onStartFlow()
        }
    }

    /**
     * Turns analysis and saving back on with isReadingQRCode set, so frames go to the QR decoder,
     * and starts the QR timeout.
     */
    internal open fun startQrReading(type: BaseScanQrGuidelineDialog.Type) {
        mCameraView?.open()
        synchronized(processorLock) {
            if (viewContext == null) return
            isReadingQRCode = true
            isDetecting = false
            shouldAnalyzeFrame = true
            stopSavingFrame = false
            isStopped = false
        }
        if (type == BaseScanQrGuidelineDialog.Type.GUIDELINE) {
            presenter.logEventIdQr("user_activity.start", null)
        }

        startQrCountdownTimer()
        flQrGuidelineGroup?.visibility = View.VISIBLE
    }

    protected open fun stopIdCapturingCountDown() {
        idCapturingTimeoutCountDown?.apply {
            cancel()
        }

        tvTimeout?.text = ""
        tvTimeout?.visibility = View.INVISIBLE
    }

    override fun unbindingView() {
        mCameraView = null
        topBackgroundView = null
        top2BackgroundView = null
        leftBackgroundView = null
        rightBackgroundView = null
        bottomBackgroundView = null
        captureButton = null
        idTypeText = null
        maskView = null
        maskImageView = null
        idMaskViewBorder = null
        tvError = null
        galleryButton = null
        tvTradeMark = null
        tvTimeout = null
        tvQrGuideline = null
        flQrGuidelineGroup = null
        tvIdCardDesc = null
        tvCardSideSubtitle = null
    }

    /**
     * Switches the mask to a fixed-size square with the QR border and starts periodic autofocus on
     * its centre.
     */
    protected open fun updateQrUI() {
        showErrorMessage(
            CommonAlert.NONE,
            true,
            ERROR_MIN_SHOW_TIME_SHORT
        )
        idTypeText?.text = getStringSDK(R.string.tv_id_detector_qr_title)
        captureButton?.setVisibility(View.INVISIBLE)
        galleryButton?.setVisibility(View.GONE)

        tvIdCardDesc?.visibility = View.INVISIBLE
        flQrGuidelineGroup?.visibility = View.VISIBLE

        errorTextView?.visibility = View.INVISIBLE

        val cl: ConstraintLayout? =
            view?.findViewById(R.id.root_constraint_layout)

        maskView?.layoutParams?.width =
            this@CoreIDDetectorFragment.resources.getDimensionPixelSize(
                getDimenSDKResId(R.dimen.tv_qr_size)
            )
        maskView?.updateConstraint(MaskView.ViewMode.SQUARE, cl)

        changeMaskViewBorder(MaskViewBorderType.QRCODE_DEFAULT)
        startAutoFocus()
    }

    // Periodically refocuses the camera on the center of the mask view
    private fun startAutoFocus() {
        // The runnable is created once and reused. It posts itself again every 2000 ms and stops
        // when the mask view is gone or its callbacks are removed.
        autoFocusRunnable = autoFocusRunnable ?: Runnable {
            val point = getMaskViewRectF() ?: return@Runnable
            val x = point.x.toFloat()
            val y = point.y.toFloat()

            mCameraView?.clearFocus()
            mCameraView?.startAutoFocus(x, y)

            fragmentMainHandler.postDelayed(autoFocusRunnable!!, 2000L)
        }
        fragmentMainHandler.apply {
            // Removing first keeps only one chain running; the first focus comes after 1200 ms.
            removeCallbacks(autoFocusRunnable!!)
            postDelayed(autoFocusRunnable!!, 1_200)
        }
    }

    /**
     * After one second it uses the kept sharp frame, or else the latest crop. With neither, it
     * falls back to a snapshot.
     */
    private fun startManualCapturing() {
        this@CoreIDDetectorFragment.fragmentMainHandler.postDelayed({
            val bitmap = idCardFrameLeastBlurBitmap ?: currentFrameBitmap
            if (bitmap == null) {
                mCameraView?.takePictureSnapshot()
            } else {
                finishIDCapturing(bitmap)
            }
        }, 1000)
    }

    /**
     * Counts down scanQrCodeLimitTime seconds, showing the seconds left under 6 s. For example,
     * 5999 ms shows 5. When it runs out, it finishes without a QR image.
     */
    private fun startQrCountdownTimer() {
        Log.e(TAG, "startQrCountdownTimer")
        qrCodeTimeoutCountDown?.cancel()
        qrCodeTimeoutCountDown =
            object :
                CountDownTimer(configDecider.scanQrCodeLimitTime * 1000L, 1000L) {
                override fun onTick(millisUntilFinished: Long) {
                    if (millisUntilFinished < 6000) {
                        tvTimeout?.visibility = View.VISIBLE
                        tvTimeout?.text =
                            resources.getString(getStringSDKResId(R.string.tv_id_detector_timeout), (millisUntilFinished / 1000).toString())
                    }
                }

                override fun onFinish() {
                    presenter.logEventIdQr("sdk_ui.scan_time_out", null)
                    prepareToFinishWithoutQrImage()
                }
            }

        qrCodeTimeoutCountDown?.start()
    }

    protected fun initTimeoutTimer() {
        // Shows the seconds left when under 11 s. At the end, reset(TIMEOUT) restarts the flow,
        // and startFlow starts this same timer object again.
        idCapturingTimeoutCountDown = object : CountDownTimer((configDecider.idCapturingLimitTimeSecond * 1000).toLong(), 1000L) {
            override fun onTick(millisUntilFinished: Long) {
                if (millisUntilFinished < 11000) {
                    tvTimeout?.visibility = View.VISIBLE
                    tvTimeout?.text =
                        resources.getString(getStringSDKResId(R.string.tv_id_detector_timeout), (millisUntilFinished / 1000).toString())
                }
            }

            override fun onFinish() {
                reset(ResetReason.TIMEOUT)
            }
        }
    }

    protected open fun handleOnDetectCardErrorUI(error: IDCardDetector.Error) {
        // The border turns to error only if the base class actually showed the message.
        if (showErrorMessage(error, false, ERROR_MIN_SHOW_TIME_SHORT)) changeMaskViewBorder(
            MaskViewBorderType.ERROR
        )
    }

    protected open fun handleOnDetectCardSuccessUI() {
        if (showErrorMessage(
                CommonAlert.NONE,
                false,
                ERROR_MIN_SHOW_TIME_SHORT
            )
        )
            changeMaskViewBorder(MaskViewBorderType.SUCCESS)
    }

    /**
     * Does nothing when the config hides the capture button.
     */
    protected open fun handleShowCaptureButtonOnAutoCapture(isShow: Boolean) {
        if (!configDecider.isShowCaptureIdButton) {
            return
        }
        if (captureButton == null) return
        captureButton?.visibility = if (isShow) View.VISIBLE else View.INVISIBLE
    }

    override fun hideLoading() {
        if (loadingDialog != null) {
            loadingDialog!!.dismiss()
            loadingDialog = null
        }
    }

    /**
     * General alerts; IDCardDetector.Error also implements AlertCode, so both can be passed to
     * showErrorMessage.
     */
    enum class CommonAlert : AlertCode {
        NONE, NOT_HORIZONTAL, COUNTDOWN_TIMER, TIMEOUT
    }

    interface AlertCode

    enum class MaskViewBorderType {
        SUCCESS, ERROR, DEFAULT, QRCODE_ERROR, QRCODE_DEFAULT, QRCODE_SUCCESS
    }

    interface ReadIdCardInfoTesseractListener {
        fun onSucceed(idNumber: String?)
        fun onError(throwable: Throwable)
    }

    /**
     * ID_CARD_SCORE_THRESHOLD gates label and card type updates. The two padding ratios are the
     * most padding added for detection (15%) and the padding kept on upload (3%).
     */
    companion object {
        internal const val TAG = "CoreIDDetectorFragment"
        private const val ID_CARD_SCORE_THRESHOLD = 0.85f
        private const val MAX_PICTURE = 5
        private const val SELECT_IMAGE_REQUEST_CODE = 101
        private const val SHOULD_SHOW_CARD_DETECTION_DEBUG = false
        private const val CAPTURE_TIME_OUT = 1_000L
        private const val CAPTURE_INTERVAL = 150L
        private const val VIRTUAL_CAM_CHECKING_FRAME_COUNT = 4
        private const val VIRTUAL_CAM_CHECKING_SPACE = 50
        private const val EXPECTED_IMAGE_PADDING_RATIO_FOR_DETECTION = 0.15
        private const val EXPECTED_IMAGE_PADDING_RATIO_FOR_UPLOADING = 0.03

        /**
         * Stores the side in the arguments under the same key that isBackSide reads.
         */
        fun getInstance(isBackSide: Boolean): CoreIDDetectorFragment =
            CoreIDDetectorFragment().apply {
                arguments = Bundle().apply {
                    putBoolean("KEY_IS_BACK_SIDE", isBackSide)
                }
            }
    }
}
