/*
 * Runs QR capture for one card side, turning camera frames into a decoded, validated QR image
 * stored in the shared session. Frames enter through process, which converts each one to a bitmap,
 * rotates it to match the device orientation, optionally saves it as a frame, and crops it to the
 * view's mask. doQRDecoder then decodes it on an AsyncTaskRunner. Three volatile flags, checked
 * and set under processorLock, gate this path: isFrameProcessing allows one frame conversion at a
 * time, isDetecting allows one decode at a time, and isStopped blocks both until startQrReading
 * clears them. Every view call goes through the weak reference, so it is skipped once the view is
 * gone.
 */
package com.ralnonex.tvcoresdk.external.qr.capturing

import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.RectF
import android.os.Build
import com.otaliastudios.cameraview.frame.Frame
import com.otaliastudios.cameraview.size.Size
import com.ralnonex.apisdk.data.TVApiError
import com.ralnonex.apisdk.utils.Log
import com.ralnonex.tvcoresdk.external.BaseDetectionFragment
import com.ralnonex.tvcoresdk.external.BaseEncryptImageTask
import com.ralnonex.tvcoresdk.external.DetectionSession
import com.ralnonex.tvcoresdk.external.FrameBatchShippingListener
import com.ralnonex.tvcoresdk.external.LocalClientConfig
import com.ralnonex.tvcoresdk.external.LoggerManager
import com.ralnonex.tvcoresdk.external.QRDecoder
import com.ralnonex.tvcoresdk.external.QRFrame
import com.ralnonex.tvcoresdk.external.TVCardQr
import com.ralnonex.tvcoresdk.external.TVCommonUtils
import com.ralnonex.tvcoresdk.external.TVExifData
import com.ralnonex.tvcoresdk.external.TVExifDeviceInfo
import com.ralnonex.tvcoresdk.external.TVFrameClass
import com.ralnonex.tvcoresdk.external.TVImageClass
import com.ralnonex.tvcoresdk.external.TVSDKConfiguration
import com.ralnonex.tvcoresdk.external.idcard.IDDetectionUtils
import com.ralnonex.tvcoresdk.external.idcard.IdServerConnectionHelper
import com.ralnonex.tvcoresdk.internal.AsyncTaskRunner
import com.ralnonex.tvcoresdk.internal.CardDataValidator
import com.ralnonex.tvcoresdk.internal.ConfigDecider
import com.ralnonex.tvcoresdk.internal.DeviceInfo
import com.ralnonex.tvcoresdk.internal.FrameBitmapUtils
import com.ralnonex.tvcoresdk.internal.TVAppState
import org.json.JSONObject
import java.lang.ref.WeakReference
import java.util.HashMap
import java.util.Locale

/**
 * isBackSide picks the frame tag, the session slot that receives the QR, and which card-type QR
 * ratio is used.
 */
class QRDetectorPresenterImpl(val weakView: WeakReference<BaseQRDetectorView>,
                              private val isBackSide: Boolean) : QRDetectorPresenter {
    /**
     * Derived on every read rather than cached, so it follows the current local config. When it is
     * false, no upload helper is created and frames go to the host app.
     */
    override val shouldCallApi: Boolean
        get() = !configurationByLocal.isUiOnly

    private val TAG = "QRDetectorPresenterImpl"

    val configDecider: ConfigDecider = TVAppState.configDecider
    val configurationByLocal: LocalClientConfig = TVAppState.configurationByLocal
    val configurationByHostApp: TVSDKConfiguration = TVAppState.configurationByHostApp

    /**
     * Stays null when shouldCallApi was false at onViewCreated, so every use is a safe call that
     * then does nothing.
     */
    private var qrServerConnectionHelper: IdServerConnectionHelper? = null

    /**
     * True while a decode task is in flight. It is cleared when the task completes or fails, or by
     * startQrReading.
     */
    @Volatile
    private var isDetecting = false

    @Volatile
    private var isFrameProcessing = false

    /**
     * Set by onStop and by the first non-empty decode result, so later frames and late results are
     * dropped until startQrReading resets it.
     */
    @Volatile
    private var isStopped = false

    /**
     * Set in onViewCreated and read only to compute the capture duration in the scan-success log.
     */
    private var startQRDetectionTime: Long = 0

    val session: DetectionSession = TVAppState.session

    /**
     * Lazy but effectively constant, because isBackSide is a constructor value.
     */
    protected val currentFrameTag: BaseDetectionFragment.FrameTag by lazy {
        if (isBackSide()) { BaseDetectionFragment.FrameTag.QR_BACK } else { BaseDetectionFragment.FrameTag.QR_FRONT }
    }

    protected var qrDecoder: QRDecoder? = null
    protected var qrDecoderTaskRunner: AsyncTaskRunner? = null

    /**
     * Makes each flag check-then-set atomic, so two threads can never both pass the same gate.
     */
    protected val processorLock = Any()

    override fun onViewCreated() {
        // Recorded before the view null check, so the timer starts even if the view is already
        // gone.
        startQRDetectionTime = System.currentTimeMillis()

        if (view == null) {
            return
        }

        // Create QR connectionHelper
        if (shouldCallApi) {
            qrServerConnectionHelper = IdServerConnectionHelper(object : IdServerConnectionHelper.VerifyIDCardListener {

                override fun onUploadCompleted() {
                    // A finished upload ends the capture step. This is the completion path for
                    // callServerToCheckImages.
                    view?.finishCurrentStep()
                }

                override fun onVerifySanityCompleted() {

                }

                override fun onVerifyTamperingCompleted() {

                }

                override fun onError(errors: List<TVApiError>) {
                    // Only the first error in the list is passed to the view.
                    view?.onAPIErrors(errors[0])
                }

            }, view!!.fragmentMainHandler, isBackSide)
        }
    }

    override fun onStop() {
        // The flag is set under the lock before cancelling, so a decode callback that still
        // arrives sees isStopped and returns without acting.
        synchronized(processorLock) {
            isStopped = true
        }

        if (qrDecoderTaskRunner != null) {
            qrDecoderTaskRunner!!.cancelCurrentTask()
        }
    }

    override fun onFrameBatchReadyToShip(frameTag: BaseDetectionFragment.FrameTag, frames: ArrayList<TVFrameClass>, listener: FrameBatchShippingListener?) {
        val options: MutableMap<String, String> = HashMap()
        // The option value is the tag in lowercase, for example QR_BACK becomes "qr_back".
        options["type"] = frameTag.toString().lowercase(Locale.getDefault())
        // Frames go to the server only when API calls are allowed and frame upload is enabled.
        // Otherwise the same batch and options go to the host app.
        if (shouldCallApi && configDecider.isEnableUploadFrames) {
            qrServerConnectionHelper?.uploadFrameBatch(frameTag, frames, options, listener)
        } else {
            view?.sendFrameBatchToHostApp(frameTag, frames, options, listener)
        }
    }

    override fun logEventQr(eventName: String?, log: JSONObject?) {
        LoggerManager.logEvent(
            tag = "id_qr",
            eventName = eventName,
            log = log
        )
    }

    fun callServerToCheckImages(qrImage: TVImageClass) {
        // The loading state stays until the helper's listener reports completion or an error.
        view?.showLoading(false)

        qrServerConnectionHelper?.uploadQrImage(qrImage)
    }

    private fun encryptImage(image: TVImageClass, onCompleted: () -> Unit) {
        // A new runner is made for each call, so this task is separate from the decode runner that
        // onStop cancels.
        val encryptImageTask = AsyncTaskRunner()
        val bytes = image.imageByteArray
        encryptImageTask.execute(BaseEncryptImageTask(bytes), object : AsyncTaskRunner.Callback2<String?> {
            override fun onComplete(result: String?) {
                image.encryptedHexString = result
                onCompleted()
            }

            // On failure encryptedHexString is left as it was, and onCompleted still runs so the
            // finish chain continues.
            override fun onError(throwable: Throwable) {
                onCompleted()
            }
        })
    }

    private fun rotateTakenBitmap(orgBitmap: Bitmap): Bitmap {
        // Get edges' size of the image
        val squareEdge = orgBitmap.height

        // Rotate the taken bitmap
        val matrix: Matrix?
        val isLandscape = view?.isDeviceLandscape() ?: false
        val orgWidth = orgBitmap.width
        val orgHeight = orgBitmap.height
        // Landscape device with a portrait bitmap: rotate 270. Portrait device with a landscape
        // bitmap: rotate 90. Any other case gets a null matrix, which gives an unrotated copy. For
        // example, a 1280x720 frame on a portrait device is rotated 90 and becomes 720x1280.
        matrix = if (isLandscape) {
            if (orgWidth >= orgHeight) {
                null // already landscape. No need to rotate
            } else {
                val m = Matrix()
                m.postRotate(270f)
                m
            }
        } else {
            if (orgWidth <= orgHeight) {
                null // already portrait. No need to rotate
            } else {
                val m = Matrix()
                m.postRotate(90f)
                m
            }
        }

        // The source region is the full width by squareEdge, which equals the height, so the whole
        // bitmap is taken before rotation.
        return Bitmap.createBitmap(orgBitmap, 0, 0, orgBitmap.width, squareEdge, matrix, true)
    }

    private fun saveExif(imageToUpload: TVImageClass, onComplete: () -> Unit) {
        // Both branches end by invoking onComplete, so the caller's chain proceeds whether or not
        // EXIF data is recorded.
        if (configDecider.enableIdRecordExifData) {
            val context = view?.viewContext
            val exifData = TVExifData()

            // Device info metadata
            val exifDeviceInfo: TVExifDeviceInfo = exifData.exifDeviceInfo
            val deviceInfo = DeviceInfo
            // A missing device id is stored as an empty string rather than null.
            exifDeviceInfo.deviceId = deviceInfo.getDeviceId() ?: ""
            exifDeviceInfo.deviceModel = Build.MODEL
            exifDeviceInfo.branchName = Build.MANUFACTURER
            exifDeviceInfo.osVersion = deviceInfo.getOSVersion()

            // Sdk version metadata
            exifData.sdkInfo = deviceInfo.getSDKVersion()
            imageToUpload.saveExif(context, exifData, TVAppState.configurationByLocal.compressImageQuality, onComplete)
        } else {
            // Without EXIF data, convert the image to its byte array directly
            imageToUpload.convertDefaultByteArray(TVAppState.configurationByLocal.compressImageQuality)
            onComplete()
        }
    }

    fun saveQRImage(qrImage: TVImageClass?) {
        // A null image leaves the session unchanged. Otherwise the side's QR slot is replaced with
        // a single-image TVCardQr.
        qrImage?.let {
            if (isBackSide) {
                session.backIdQr = TVCardQr(true, listOf(it))
            } else {
                session.frontIdQr = TVCardQr(true, listOf(it))
            }
        }
    }

    /**
     * On the skip-confirm path the order is fixed: EXIF or byte conversion, then encryption, then
     * the session save, then either upload or finish. Each step starts only from the previous
     * step's callback.
     */
    override fun onPrepareToFinish(imageToUpload: TVImageClass) {
        if (configurationByHostApp.isSkipConfirmScreen) {
            saveExif(imageToUpload) {
                encryptImage(imageToUpload) {
                    saveQRImage(imageToUpload)

                    if (shouldCallApi && configDecider.isEnableUploadImages) {
                        callServerToCheckImages(imageToUpload)
                    } else {
                        view?.finishCurrentStep()
                    }
                }
            }
        } else {
            view?.openConfirmFragment(imageToUpload)
        }
    }

    fun isBackSide(): Boolean {
        return isBackSide
    }

    override fun process(frame: Frame) {
        synchronized(processorLock) {
            // Process only one frame at a time
            if (isFrameProcessing || isStopped) return
            isFrameProcessing = true
        }

        // Convert the frame to a bitmap
        val orgBitmap = FrameBitmapUtils.toBitmap(frame, 100)

        // rotate bitmap then crop
        val dualScreenBitmap = rotateTakenBitmap(orgBitmap)

        // Save frames for the current frame tag
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            view?.saveFrameIfReady(
                bitmap = dualScreenBitmap,
                quality = configDecider.saveSelfieFramesQuality,
                matrix = FrameBitmapUtils.createScaleMatrix(
                    currentSize = android.util.Size(dualScreenBitmap.width, dualScreenBitmap.height),
                    maxSize = android.util.Size(400, 800)
                ),
                frameTag = currentFrameTag)
        }

        val rect = view?.cropMask(dualScreenBitmap, true)
        val bitmap = view?.cropBitmapFollowingView(dualScreenBitmap, true)
        // The flag is cleared before decoding, so the next frame can be converted while the decode
        // runs. doQRDecoder has its own gate.
        synchronized(processorLock) { isFrameProcessing = false }

        // If the view is gone or cropping returns null, the frame is simply skipped.
        if (rect != null && bitmap != null) {
            doQRDecoder(bitmap, QRFrame(frame), rect)
        }
    }

    override fun onDestroy() {

    }

    /**
     * True only when no front card, back card or selfie image has been captured in the session.
     */
    override fun shouldCancel(): Boolean {
        return session.frontCardImage == null
                && session.backCardImage == null
                && session.selfieImages == null
    }

    /**
     * Clears all three flags, for example after an invalid QR, so frames and decodes are accepted
     * again.
     */
    override fun startQrReading() {
        synchronized(processorLock) {
            isStopped = false
            isDetecting = false
            isFrameProcessing = false
        }
    }

    private fun checkQRCodeResult(result: QRDecoder.Result, qrBitmap: Bitmap, frame: QRFrame) {
        // Stops reading before validation, so an invalid QR also halts capture until
        // startQrReading is called.
        synchronized(processorLock) {
            isDetecting = false
            isStopped = true
        }

        // result.qr is non-null here because the caller already rejected null or empty results.
        // Validation runs only when the config enables it.
        if (configDecider.isEnableCheckValidQRCode && !CardDataValidator.isValid(result.qr!!)) {
            Log.e(TAG, "invalidQrCode")
            view?.onQrInvalid()
        } else {
            onValidQrDetected(result, frame.size, qrBitmap)
        }
    }

    override fun onValidQrDetected(result: QRDecoder.Result, previewSize: Size, qrBitmap: Bitmap) {
        // The raw decoded text travels with the image as metadata under "raw".
        val imageClass = TVImageClass("qr_code", qrBitmap)
        imageClass.metadata = mutableMapOf(
            "raw" to result.qr!!
        )

        view?.onValidQrDetected(imageClass, result)

        val logData = JSONObject()
        logData.put("time_capture_in_seconds", TVCommonUtils.durationToPresentSecond(startQRDetectionTime))
        logData.put("source", result.source)
        // Logged as width x height, for example "1920x1080".
        logData.put("preview_size", "${previewSize.width}x${previewSize.height}")
        logData.put("qr_size", "${qrBitmap.width}x${qrBitmap.height}")
        logEventQr("sdk_ui.scan_success", logData)
    }

    override fun getQrRatio(): Float {
            return if (isBackSide()) {
                // Only the first configured card type is consulted. A missing QR config for that
                // side gives a ratio of 1.
                configDecider.cardTypes.first().backQr?.widthHeightRatio ?: 1f
            } else {
                configDecider.cardTypes.first().frontQr?.widthHeightRatio ?: 1f
            }
        }

    override fun doQRDecoder(qrBitmap: Bitmap, frame: QRFrame, cropArea: RectF) {
        synchronized(processorLock) {
            if (isDetecting || isStopped) return
            isDetecting = true
        }
        // The decoder and runner are created on first use and reused for every later decode.
        // onStop cancels through the same runner.
        if (qrDecoder == null) {
            qrDecoder = QRDecoder()
        }
        if (qrDecoderTaskRunner == null) {
            qrDecoderTaskRunner = AsyncTaskRunner()
        }
        val task = IDDetectionUtils.QRCodeDecoderTask(qrDecoder!!, qrBitmap, frame, cropArea)

        qrDecoderTaskRunner?.execute(task, object : AsyncTaskRunner.Callback2<QRDecoder.Result> {
            override fun onComplete(result: QRDecoder.Result) {
                Log.e(TAG, "QRcode data length: ${result.qr?.length ?: 0}")
                synchronized(processorLock) {
                    // Discards the result if reading was stopped, or if isDetecting was reset by
                    // startQrReading while the task ran.
                    if (!isDetecting || isStopped) return
                    isDetecting = false
                }

                if (result.qr.isNullOrEmpty()) {
                    // An empty result leaves isStopped false, so the next frame is decoded.
                    view?.onNoQrDetected()
                } else {
                    checkQRCodeResult(result, qrBitmap, frame)
                }
            }

            override fun onError(throwable: Throwable) {
                synchronized(processorLock) {
                    // Only isDetecting is cleared, so reading continues with the next frame.
                    isDetecting = false
                    Log.e(TAG, "QR code error: ${throwable.message}")
                }
            }
        })
    }

    /**
     * Becomes null once the view has been collected. Callers use safe calls.
     */
    protected val view: BaseQRDetectorView?
        get() = weakView.get()

    override fun isDetecting(): Boolean {
        return isDetecting
    }

    /**
     * These setters write the volatile flags directly, without taking processorLock.
     */
    override fun setDetecting(isDetecting: Boolean) {
        this.isDetecting = isDetecting
    }

    override fun isFrameProcessing(): Boolean {
        return isFrameProcessing
    }

    override fun setFrameProcessing(isFrameProcessing: Boolean) {
        this.isFrameProcessing = isFrameProcessing
    }

    override fun isStopped(): Boolean {
        return isStopped
    }

    override fun setStopped(isStopped: Boolean) {
        this.isStopped = isStopped
    }

}
