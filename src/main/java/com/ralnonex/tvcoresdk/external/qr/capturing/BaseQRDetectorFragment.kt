/*
 * Runs a QR-code scanning screen. A guideline dialog comes first; then the camera opens and each
 * preview frame the camera view delivers goes to a presenter, while a countdown limits how long
 * scanning may take. The presenter reports back through the view callbacks. The fragment reacts by
 * changing the mask border image, reopening the dialog in retry mode, or closing the camera and
 * shipping the frames it saved. Saved frames collect in currentFrameList and go to the host
 * callback in batches, each with an id based on milliseconds. startQrReading and stopFlow set
 * stopSavingFrame under processorLock and open or close the camera, so the dialog, stopping and
 * success all halt capture in the same way.
 */
package com.ralnonex.tvcoresdk.external.qr.capturing

import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.Point
import android.graphics.Rect
import android.graphics.RectF
import android.os.Bundle
import android.os.CountDownTimer
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.os.bundleOf
import com.google.android.gms.common.util.CollectionUtils
import com.otaliastudios.cameraview.CameraListener
import com.otaliastudios.cameraview.CameraOptions
import com.otaliastudios.cameraview.frame.Frame
import com.otaliastudios.cameraview.frame.FrameProcessor
import com.otaliastudios.cameraview.size.AspectRatio
import com.otaliastudios.cameraview.size.SizeSelector
import com.otaliastudios.cameraview.size.SizeSelectors
import com.ralnonex.apisdk.data.TVEmptyException
import com.ralnonex.apisdk.utils.Log
import com.ralnonex.tvcoresdk.R
import com.ralnonex.tvcoresdk.external.BaseDetectionFragment
import com.ralnonex.tvcoresdk.external.BaseDetectionFragment.FrameTag
import com.ralnonex.tvcoresdk.external.BaseLoadingDialog
import com.ralnonex.tvcoresdk.external.BaseTrustVisionSDK
import com.ralnonex.tvcoresdk.external.CameraSide
import com.ralnonex.tvcoresdk.external.FrameBatch
import com.ralnonex.tvcoresdk.external.FrameBatchShippingListener
import com.ralnonex.tvcoresdk.external.MaskView
import com.ralnonex.tvcoresdk.external.OpenCV
import com.ralnonex.tvcoresdk.external.QRDecoder
import com.ralnonex.tvcoresdk.external.TVCommonUtils
import com.ralnonex.tvcoresdk.external.TVDetectionError
import com.ralnonex.tvcoresdk.external.TVFrameClass
import com.ralnonex.tvcoresdk.external.TVGraphicsUtils
import com.ralnonex.tvcoresdk.external.TVIdCapturingTheme
import com.ralnonex.tvcoresdk.external.TVImageClass
import com.ralnonex.tvcoresdk.external.WeChatQRCodeDetector
import com.ralnonex.tvcoresdk.external.idcard.IDDetectionUtils
import com.ralnonex.tvcoresdk.external.qr.BaseScanQrGuidelineDialog
import com.ralnonex.tvcoresdk.external.qr.confirm.BaseQRConfirmFragment
import com.ralnonex.tvcoresdk.external.setImage
import com.ralnonex.tvcoresdk.internal.SoundPlayer
import java.lang.ref.WeakReference
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt
import org.json.JSONObject

/**
 * Open class: subclasses can replace the presenter, guideline dialog, border images, preview size
 * selector and confirm fragment through the protected open factory methods.
 */
open class BaseQRDetectorFragment : BaseDetectionFragment(), BaseQRDetectorView {
    protected var qrGuidelineDialog: BaseScanQrGuidelineDialog? = null
    protected var loadingDialog: BaseLoadingDialog? = null
    protected var tvError: TextView? = null
    protected var tvTimeout: TextView? = null
    protected var rootView: ConstraintLayout? = null
    protected var maskView: MaskView? = null
    protected var qrMaskViewBorder: ImageView? = null
    /**
     * Read once, on first use, from the fragment arguments. Missing arguments or a missing key
     * mean the front side.
     */
    private val backSide by lazy { arguments?.getBoolean("KEY_IS_BACK_SIDE") ?: false }
    protected var currentDialogType = BaseScanQrGuidelineDialog.Type.GUIDELINE
    private val TAG = "BaseQRDetectorFragment"
    /**
     * Lazy, so the arguments must already be set when this is first read; getInstance sets them at
     * construction.
     */
    protected val currentFrameTag: FrameTag by lazy { if (isBackSide()) FrameTag.QR_BACK else FrameTag.QR_FRONT }
    protected var soundPlayer: SoundPlayer? = null
    /**
     * Fraction of the crop width and height added on each side when cropBitmapFollowingView pads.
     * It is capped by the distance to the bitmap's left and top edges.
     */
    private val EXPECTED_IMAGE_PADDING_RATIO_FOR_DETECTION = 0.15
    private val EXPECTED_IMAGE_PADDING_RATIO_FOR_UPLOADING = 0.03

    protected var topBackgroundView: View? = null
    protected var top2BackgroundView: View? = null
    protected var leftBackgroundView: View? = null
    protected var rightBackgroundView: View? = null
    protected var bottomBackgroundView: View? = null
    protected var tvTrademark: View? = null
    /**
     * Built on first access through the overridable getQrPresenter, so a subclass can supply its
     * own implementation.
     */
    protected val presenter: QRDetectorPresenter by lazy {
        getQrPresenter()
    }
    open fun getQrPresenter(): QRDetectorPresenter {
        // The presenter gets the fragment only through a WeakReference, so the presenter's
        // reference alone does not keep the fragment reachable.
        return QRDetectorPresenterImpl(WeakReference(this), isBackSide())
    }

    /**
     * Replaced on each startQrCountdownTimer call and cancelled by stopFlow, the guideline dialog
     * and a valid detection.
     */
    protected var qrCodeTimeoutCountDown: CountDownTimer? = null
    override val layoutResId: Int
        get() = R.layout.tv_fragment_qr_detector

    /**
     * Drops the camera, mask and background view references taken in bindingView.
     */
    override fun unbindingView() {
        mCameraView = null
        tvError = null
        maskView = null
        tvTimeout = null
        rootView = null
        qrMaskViewBorder = null
        topBackgroundView = null
        top2BackgroundView = null
        leftBackgroundView = null
        rightBackgroundView = null
        bottomBackgroundView = null
    }

    /**
     * qrMaskViewBorder comes from the mask view, so it stays null when the layout has no mask
     * view, and border changes are then skipped.
     */
    override fun bindingView(view: View) {
        mCameraView = view.findViewById(R.id.cameraView)
        tvError = view.findViewById(R.id.tv_qr_error)
        maskView = view.findViewById(R.id.mask_view)
        tvTimeout = view.findViewById(R.id.tv_timer)
        rootView = view.findViewById(R.id.root_constraint_layout)
        qrMaskViewBorder = maskView?.borderImageView
        topBackgroundView = view.findViewById(R.id.view_background_top)
        top2BackgroundView = view.findViewById(R.id.view_background_top_2)
        leftBackgroundView = view.findViewById(R.id.view_background_left)
        rightBackgroundView = view.findViewById(R.id.view_background_right)
        bottomBackgroundView = view.findViewById(R.id.view_background_bottom)
        tvTrademark = view.findViewById(R.id.tv_trademark)
    }

    /**
     * With no SDK theme set, the colours from the layout are left unchanged.
     */
    override fun applyTheme() {
        val theme = getCurrentScreenTheme()
        if (theme != null) {
            view?.setBackgroundColor(theme.backgroundColor)

            topBackgroundView?.setBackgroundColor(theme.backgroundColor)
            top2BackgroundView?.setBackgroundColor(theme.backgroundColor)
            leftBackgroundView?.setBackgroundColor(theme.backgroundColor)
            rightBackgroundView?.setBackgroundColor(theme.backgroundColor)
            bottomBackgroundView?.setBackgroundColor(theme.backgroundColor)
        }
    }

    /**
     * Returns the centre of the mask from its left, right, top and bottom, used as the autofocus
     * point. For example, left 100, right 500, top 200, bottom 600 give (300, 400). Returns null
     * when the mask is unbound, and refocusing is then skipped.
     */
    private fun getMaskViewRectF(): Point? {
        if (maskView == null) return null

        val drawingRect = Rect()
        maskView?.getDrawingRect(drawingRect)
        val parent = view?.findViewById<ConstraintLayout>(R.id.root_constraint_layout)
        parent?.offsetDescendantRectToMyCoords(maskView, drawingRect)
        return Point(
            (maskView?.left!! + maskView?.right!!) / 2,
            (maskView?.bottom!! + maskView?.top!!) / 2
        )
    }

    /**
     * Vertical distance in screen pixels from the camera view's top to the mask's top. For
     * example, camera at y 80 and mask at y 320 give 240. An unbound view leaves its array at
     * zero.
     */
    private fun getTopMaskViewComparedToCameraView(): Int {
        val cameraViewLocation = IntArray(2)
        mCameraView?.getLocationOnScreen(cameraViewLocation)
        val maskViewLocation = IntArray(2)
        maskView?.getLocationOnScreen(maskViewLocation)
        return maskViewLocation[1] - cameraViewLocation[1]
    }

    override val errorTextView: TextView?
        get() = tvError

    /**
     * Posted to fragmentMainHandler, so the presenter may call this from any thread.
     */
    override fun finishCurrentStep() {
        fragmentMainHandler.post { hideLoading(); moveToNextStep() }
    }

    /**
     * Ready only when frames exist, the configured batch length is positive and the list has
     * reached it. For example, length 5 with 4 frames gives false and with 5 gives true. A length
     * of 0 never ships here.
     */
    override fun isFrameBatchReadyToShip(): Boolean {
        return if (CollectionUtils.isEmpty(currentFrameList)) {
            false
        } else configDecider.getIdFramesBatchLen() > 0 && currentFrameList!!.size >= configDecider.getIdFramesBatchLen()
    }

    /**
     * An empty list still completes the listener, so callers that wait on it, like
     * prepareToFinish, go on without a shipment.
     */
    override fun onFrameBatchReadyToShip(
        frameTag: FrameTag,
        listener: FrameBatchShippingListener?
    ) {
        if (CollectionUtils.isEmpty(currentFrameList)) {
            listener?.onCompleted()
            return
        }

        // The presenter ships a copy and the shared list is cleared at once, so frames saved from
        // now on start the next batch.
        val copiedFrames: ArrayList<TVFrameClass> = ArrayList(currentFrameList!!)
        currentFrameList?.clear()
        presenter.onFrameBatchReadyToShip(frameTag, copiedFrames, listener)
    }

    override fun onNoQrDetected() {
        changeMaskViewBorder(MaskView.Type.QRCODE_DEFAULT)
    }

    /**
     * The type is set to RETRY before the dialog is built, so it opens as a retry dialog and logs
     * the invalid-QR event.
     */
    override fun onQrInvalid() {
        currentDialogType = BaseScanQrGuidelineDialog.Type.RETRY
        fragmentMainHandler.post { this.showScanQrGuidelineDialog() }
    }

    /**
     * Halts capture and the countdown and hides the timer before showing the dialog. It clears
     * allowOpenCameraOnResume so onStart does not reopen the camera while the dialog is up. Any
     * earlier dialog is dismissed first, so at most one is tracked.
     */
    protected open fun showScanQrGuidelineDialog() {
        presenter.logEventQr(
            if (currentDialogType == BaseScanQrGuidelineDialog.Type.RETRY) {
                "sdk_ui.invalid_qr_alert"
            } else "sdk_ui.guideline_show",
            null
        )
        allowOpenCameraOnResume = false
        stopFlow()
        qrCodeTimeoutCountDown?.cancel()
        tvTimeout?.text = ""
        tvTimeout?.visibility = View.INVISIBLE
        // Taken before the dialog is shown, so the start click can report how many seconds the
        // user took.
        val qrGuidelineDialogShowedTime = System.currentTimeMillis()
        qrGuidelineDialog?.dismissAllowingStateLoss()
        qrGuidelineDialog = getQrGuidelineDialog(currentDialogType)
        qrGuidelineDialog?.qrDialogListener = (object : BaseScanQrGuidelineDialog.QrDialogListener {
            override fun onPositiveButtonClicked() {
                presenter.logEventQr(
                    "user_activity.click_start",
                    JSONObject().put("click_after_in_seconds",
                        TVCommonUtils.durationToPresentSecond(qrGuidelineDialogShowedTime)
                    )
                )
                // Reopens the camera, allows saving frames again and starts a fresh countdown.
                startQrReading()
            }

            override fun onNegativeButtonClicked() {
                if (currentDialogType == BaseScanQrGuidelineDialog.Type.RETRY) {
                    presenter.logEventQr(
                        "user_activity.invalid_qr_skip",
                        null
                    )
                }
                // Skipping is reported as a QR detection error. The separate skip event is logged
                // only when the dialog was in retry mode.
                onError(
                    TVDetectionError(
                        TVDetectionError.DETECTION_ERROR_QR_CODE,
                        "qr_skip",
                        "Skip the QR code scanning"
                    )
                )
            }

            // A dialog that times out starts scanning the same way as a click, but logs its own
            // event.
            override fun onTimeout() {
                presenter.logEventQr("sdk_ui.guideline_time_out", null)
                startQrReading()
            }
        })
        qrGuidelineDialog?.show(parentFragmentManager, "BaseScanQrGuidelineDialog")
    }

    /**
     * Order: open the camera, allow reopening in onStart, allow saving frames under the same lock
     * stopFlow uses, tell the presenter, then start the countdown.
     */
    protected open fun startQrReading() {
        mCameraView?.open()
        allowOpenCameraOnResume = true
        synchronized(processorLock!!) {
            stopSavingFrame = false
        }

        presenter.startQrReading()
        startQrCountdownTimer()
    }

    private fun startQrCountdownTimer() {
        Log.e(TAG, "startQrCountdownTimer")
        qrCodeTimeoutCountDown?.cancel()
        // The limit is configured in seconds and converted to milliseconds. For example, 30
        // becomes 30000 ms with a tick every 1000 ms.
        val maxTimeout = (configDecider.scanQrCodeLimitTime.toLong()) * 1000
        qrCodeTimeoutCountDown = object : CountDownTimer(maxTimeout, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                // The countdown text shows only in the last six seconds. Integer division turns
                // 5400 ms into "5".
                if (millisUntilFinished < 6000) {
                    tvTimeout?.visibility = View.VISIBLE
                    tvTimeout?.text = resources.getString(
                        getStringSDKResId(R.string.tv_id_detector_timeout),
                        (millisUntilFinished.toInt() / 1000).toString()
                    )
                }
                // Seconds left, rounded. For example, 29600 ms rounds to 30, which is even, so
                // focus is reset; 28600 ms rounds to 29, so it is not.
                val durationTime = (millisUntilFinished / 1000f).roundToInt()
                // Refocus on the centre of the mask every other second
                if (durationTime % 2 == 0) {
                    fragmentMainHandler.post {
                        // Stops when the mask is gone, for example after the views are unbound.
                        val point = getMaskViewRectF() ?: return@post
                        mCameraView?.clearFocus()
                        mCameraView?.startAutoFocus(point.x.toFloat(), point.y.toFloat())
                    }
                }
            }

            // Reached only if nothing cancelled the timer first, and reported as a QR timeout
            // error.
            override fun onFinish() {
                presenter.logEventQr("sdk_ui.scan_time_out", null)
                onError(
                    TVDetectionError(
                        TVDetectionError.DETECTION_ERROR_QR_CODE,
                        "qr_timeout",
                        "Exceeded the time for scanning the QR code"
                    )
                )
            }
        }
        qrCodeTimeoutCountDown?.start()
    }

    protected open fun getQrGuidelineDialog(type: BaseScanQrGuidelineDialog.Type): BaseScanQrGuidelineDialog {
        return BaseScanQrGuidelineDialog.getInstance(type)
    }

    /**
     * Maps the three QR border types to theme bitmaps and ignores any other type. The bitmap may
     * be null when no theme is set. It is passed with the QR border drawable to setImage.
     */
    protected open fun changeMaskViewBorder(type: MaskView.Type) {
        val maskViewBorder = qrMaskViewBorder ?: return

        val imageBitmap = when (type) {
            MaskView.Type.QRCODE_SUCCESS -> getQrBorderSuccessImage()
            MaskView.Type.QRCODE_DEFAULT -> getQrBorderDefaultImage()
            MaskView.Type.QRCODE_ERROR -> getQrBorderErrorImage()
            else -> return
        }
        maskViewBorder.setImage(imageBitmap, getDrawableSDKResId(R.drawable.tv_id_card_bg_qr))
    }

    /**
     * These three getters return null when the SDK theme or its ID-capturing theme is unset.
     */
    protected open fun getQrBorderSuccessImage(): Bitmap? {
        val theme = getCurrentScreenTheme()
        return theme?.qrMaskViewSuccessImage
    }

    protected open fun getQrBorderErrorImage(): Bitmap? {
        val theme = getCurrentScreenTheme()
        return theme?.qrMaskViewErrorImage
    }

    protected open fun getQrBorderDefaultImage(): Bitmap? {
        val theme = getCurrentScreenTheme()
        return theme?.qrMaskViewNeutralImage
    }

    protected fun getCurrentScreenTheme(): TVIdCapturingTheme? {
        return BaseTrustVisionSDK.theme?.idCapturingTheme
    }

    /**
     * Converts the mask into bitmap coordinates, with IDDetectionUtils giving the view-to-bitmap
     * scale. The width is clamped to the bitmap and centred horizontally, and the height is
     * clamped to the bitmap bottom. For example, a 1080x1920 bitmap, scale 2, a 400x400 mask and a
     * 300 px top offset give RectF(140, 600, 940, 1400). isAddPadding is not used here.
     */
    override fun cropMask(bitmap: Bitmap, isAddPadding: Boolean): RectF {
        val viewWidth = maskView!!.width.toDouble()
        val cropRatio = IDDetectionUtils.getNeededRatioForCropping(bitmap, mCameraView!!)
        var croppedWidth = min(bitmap.width.toDouble(), viewWidth * cropRatio).toInt()
        var croppedX = (bitmap.width - croppedWidth) / 2

        var croppedY = (getTopMaskViewComparedToCameraView() * cropRatio).toInt()
        var croppedHeight =
            min(maskView!!.height * (cropRatio), (bitmap.height - croppedY).toDouble()).toInt()
        return RectF(
            croppedX.toFloat(),
            croppedY.toFloat(),
            (croppedX + croppedWidth).toFloat(),
            (croppedY + croppedHeight).toFloat()
        )
    }

    /**
     * Makes the same rectangle as cropMask, optionally padded, and copies that region into a new
     * bitmap. Continuing the cropMask example with padding: x 20, y 480, width 1040, height 1040.
     */
    override fun cropBitmapFollowingView(bitmap: Bitmap, isAddPadding: Boolean): Bitmap {
        val viewWidth = maskView!!.width.toDouble()
        val cropRatio = IDDetectionUtils.getNeededRatioForCropping(bitmap, mCameraView!!)
        var croppedWidth = min(bitmap.width.toDouble(), viewWidth * cropRatio).toInt()
        var croppedX = (bitmap.width - croppedWidth) / 2

        var croppedY = (getTopMaskViewComparedToCameraView() * cropRatio).toInt()
        var croppedHeight =
            min(maskView!!.height * (cropRatio), (bitmap.height - croppedY).toDouble()).toInt()
        //add padding
        if (isAddPadding) {
            // Each padding is capped by the space to the left or top edge. Since croppedX is half
            // the spare width, rounded down, the right edge also stays within the bitmap.
            val paddingX = min(croppedX,(  (croppedWidth * EXPECTED_IMAGE_PADDING_RATIO_FOR_DETECTION).toInt()))
            val paddingY = min(croppedY,(  (croppedHeight * EXPECTED_IMAGE_PADDING_RATIO_FOR_DETECTION).toInt()))
            croppedX -= paddingX
            croppedY -= paddingY
            croppedWidth += 2 * paddingX
            croppedHeight += 2 * paddingY
        }
        // Clamps the origin at 0 and the size so the crop stays within the bitmap.
        return Bitmap.createBitmap(
            bitmap,
            max(croppedX, 0),
            max(croppedY, 0),
            min(croppedWidth, bitmap.width),
            min(croppedHeight, bitmap.height - max(croppedY, 0))
        )
    }

    /**
     * The timer is cancelled at once on the calling thread, so a late onFinish cannot report a
     * timeout. The view work is posted to fragmentMainHandler.
     */
    override fun onValidQrDetected(qrImage: TVImageClass, result: QRDecoder.Result) {
        qrCodeTimeoutCountDown?.cancel()
        fragmentMainHandler.post {
            mCameraView?.close()
            changeMaskViewBorder(MaskView.Type.QRCODE_SUCCESS)
            tvTimeout?.visibility = View.GONE
            prepareToFinish(qrImage)
        }
    }

    /**
     * Any frames left are shipped first. The presenter gets the cropped QR image only when
     * shipping completes, which happens at once if there were no frames.
     */
    private fun prepareToFinish(croppedImage: TVImageClass) {
        showLoading()
        onFrameBatchReadyToShip(
            currentFrameTag,
            object : FrameBatchShippingListener {
                override fun onCompleted() {
                    presenter.onPrepareToFinish(croppedImage)
                }
            })
    }

    private fun prepareToFinishWithoutQrImage() {
        clearSavedFrames(listOf(currentFrameTag), false)
        if (presenter.shouldCancel()) {
            onClickCloseButton()
        } else {
            moveToNextStep()
        }
    }

    /**
     * Skipped while the guideline dialog is open, because showing it clears
     * allowOpenCameraOnResume.
     */
    override fun onStart() {
        super.onStart()
        if (allowOpenCameraOnResume) {
            startQrReading()
        }
    }

    /**
     * The countdown is cancelled here, so a later onStart begins a full new countdown rather than
     * resuming this one.
     */
    override fun onStop() {
        super.onStop()
        presenter.onStop()
        stopFlow()
    }

    /**
     * stopSavingFrame is set under processorLock before the camera closes.
     */
    private fun stopFlow() {
        synchronized(processorLock!!) {
            stopSavingFrame = true
        }
        mCameraView?.close()
        qrCodeTimeoutCountDown?.cancel()
    }

    protected fun isBackSide(): Boolean {
        return backSide
    }

    override fun configWantToSaveFrame(): Boolean {
        return configDecider.shouldSaveIdFrames
    }

    override val savingFrameIntervalTime: Int
        get() = configDecider.getSaveIdFramesIntervalMs()

    /**
     * The shared index is increased before delegating, so every saved frame gets the next number.
     */
    override fun saveFrameIfReady(
        bitmap: Bitmap,
        quality: Int,
        matrix: Matrix?,
        frameTag: FrameTag
    ) {
        mCurrentFrameIndex += 1
        saveFrameIfReady(bitmap, mCurrentFrameIndex, quality, matrix, frameTag)
    }

    /**
     * The guideline dialog is shown right away, so the camera opens only after a click or a dialog
     * timeout. OpenCV starts loading asynchronously and the QR detector is initialised, and the
     * sound player follows the host's sound setting.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        presenter.onViewCreated()
        showScanQrGuidelineDialog()
        OpenCV.initAsync(context)
        WeChatQRCodeDetector.init(context)
        presenter.logEventQr("user_activity.start", null)

        soundPlayer = SoundPlayer(requireActivity(), configurationByHostApp.enableSound)
    }

    /**
     * Lays out the mask first, then sets the neutral border image.
     */
    @Throws(TVEmptyException::class)
    override fun setupView() {
        super.setupView()
        setupMaskView()
        changeMaskViewBorder(MaskView.Type.QRCODE_DEFAULT)
    }

    /**
     * A ratio of exactly 1 gives a square mask with the fixed width from the tv_qr_size dimension.
     * Any other ratio is passed to the mask as a constraint.
     */
    protected open fun setupMaskView() {
        if (presenter.getQrRatio() == 1f) {
            val params = maskView?.layoutParams
            params?.width = resources.getDimensionPixelSize(getDimenSDKResId(R.dimen.tv_qr_size))
            maskView?.updateConstraint(MaskView.ViewMode.SQUARE, rootView)
        } else {
            maskView?.updateConstraint(presenter.getQrRatio(), rootView)
        }
    }

    /**
     * Uses the back camera with shutter sounds off, a chosen preview size and snapshots capped at
     * 2048 px per side. It attaches the frame processor and the open listener that plays the
     * sound.
     */
    override fun setupCameraView() {
        changeCameraSide(CameraSide.BACK)
        mCameraView?.setPlaySounds(false)
        mCameraView?.setFrameProcessingFormat(0)

        val selector = getBestPictureSizeToTake()
        mCameraView?.setPreviewStreamSize(selector)
        val maxCaptureSize = 2048
        mCameraView?.setSnapshotMaxWidth(maxCaptureSize)
        mCameraView?.setSnapshotMaxHeight(maxCaptureSize)
        mCameraView?.addFrameProcessor(_frameProcessor)
        mCameraView?.addCameraListener(_cameraListener)

    }

    /**
     * Keeps sizes between 1024 and 3072 px on each side whose aspect ratio is within 0.2 of the
     * screen's, then takes the smallest. For example, a 1080x2400 screen has a target ratio of
     * 0.45.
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

    /**
     * The sound plays on every camera open, including each reopen after the guideline dialog.
     */
    private val _cameraListener: CameraListener = object : CameraListener() {
        override fun onCameraOpened(options: CameraOptions) {
            super.onCameraOpened(options)
            onCameraOpened()
        }
    }

    private fun onCameraOpened() {
        soundPlayer?.doPlay(getRawSDKResId(R.raw.tv_id_border))
    }

    /**
     * Each frame delivered is passed to the presenter. A null frame would throw here.
     */
    private val _frameProcessor = FrameProcessor { frame: Frame? ->
        presenter.process(frame!!)
    }

    override fun isDeviceLandscape(): Boolean {
            return resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
        }

    /**
     * Does nothing unless the presenter will call the API or the caller forces it. An existing
     * dialog is reused. The message changes when the host skips the confirm screen.
     */
    override fun showLoading(isForceShow: Boolean) {
        if (!presenter.shouldCallApi && !isForceShow) {
            return
        }
        if (loadingDialog == null) {
            var message = getStringSDK(R.string.tv_hold_camera)
            if (configurationByHostApp.isSkipConfirmScreen) {
                message = getStringSDK(R.string.tv_id_detector_loading_next_step_other)
            }
            loadingDialog = BaseLoadingDialog.show(viewContext,
                "", message, getCurrentScreenTheme()?.loadingImage)
        }
    }

    /**
     * Posted so the presenter can call it off the main thread. The loading dialog is hidden before
     * the confirm fragment is added.
     */
    override fun openConfirmFragment(qrImage: TVImageClass) {
        fragmentMainHandler.post{
            hideLoading()
            replaceAddFragment(getQrDetectorConfirmFragment(qrImage))
        }
    }


    protected open fun getQrDetectorConfirmFragment(qrImage: TVImageClass): BaseQRConfirmFragment {
        return BaseQRConfirmFragment.getInstance(
            isBackSide(),
            qrImage
        )
    }

    /**
     * The reference is cleared so the next showLoading builds a new dialog.
     */
    override fun hideLoading() {
        if (loadingDialog != null) {
            loadingDialog?.dismiss()
            loadingDialog = null
        }
    }

    /**
     * Returns the session's video ids for this side's tag in their stored order, with duplicates
     * removed. The set is empty when the session has none.
     */
    private fun getValidVideoIds(): LinkedHashSet<String> {
        val result = LinkedHashSet<String>()
        val frameTag = if (isBackSide()) FrameTag.QR_BACK else FrameTag.QR_FRONT
        val frameTagVideoIds =
            session.mapVideoIds?.get(frameTag)?: return result
        result.addAll(frameTagVideoIds)
        return result
    }

    /**
     * Read and written only inside posts to fragmentMainHandler, so batch ids come from one thread
     * in order.
     */
    private var lastFrameBatchTime = 0L

    override fun sendFrameBatchToHostApp(
        frameTag: FrameTag,
        frames: ArrayList<TVFrameClass>,
        metadata: Map<String, String>,
        listener: FrameBatchShippingListener?
    ) {
        fragmentMainHandler.post {
            // The batch id is the current millisecond time, moved on by one when an earlier batch
            // took it. It is saved under the tag before the host is notified.
            val now = System.currentTimeMillis()
            // For example, two batches posted in millisecond 1000 get ids "1000" and "1001", and a
            // third in millisecond 1000 gets "1002".
            lastFrameBatchTime = if (now > lastFrameBatchTime) now else lastFrameBatchTime + 1
            val frameBatchId = lastFrameBatchTime.toString()
            saveFrameBatchId(frameTag, frameBatchId)
            tvActivity?.callback?.onNewFrameBatch(
                FrameBatch(
                    frameBatchId,
                    frames,
                    metadata,
                    getValidVideoIds()
                )
            )
            // Runs after the host callback returns, so a waiting prepareToFinish goes on only
            // after the host has the batch.
            listener?.onCompleted()
        }
    }

    companion object {
        /**
         * Stores the side under the key that backSide reads.
         */
        fun getInstance(isBackSide: Boolean): BaseQRDetectorFragment {
            return BaseQRDetectorFragment().apply {
                arguments = bundleOf("KEY_IS_BACK_SIDE" to isBackSide)
            }
        }
    }
}
