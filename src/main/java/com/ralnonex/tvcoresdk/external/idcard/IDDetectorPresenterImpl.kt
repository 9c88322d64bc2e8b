/*
 * Runs the ID card capture screen: it reads settings from the shared app state, reacts to view
 * callbacks, and stores the captured card and QR images in the shared DetectionSession for the
 * current side. A captured image goes through saveExif, then encryptImage, and only then into the
 * session. Images are then either uploaded through IdServerConnectionHelper or handed to
 * finishCapturing. onSetupView must run before onStartFlow and the upload steps, because it
 * creates the helper; without it the upload calls do nothing. The view is held weakly, so every
 * view call silently does nothing once the view is gone.
 */
package com.ralnonex.tvcoresdk.external.idcard

import android.graphics.Bitmap

import androidx.annotation.CallSuper

import com.otaliastudios.cameraview.size.Size
import com.ralnonex.apisdk.data.TVApiError
import com.ralnonex.apisdk.data.TVClientSettings
import com.ralnonex.tvcoresdk.external.BaseDetectionFragment
import com.ralnonex.tvcoresdk.external.BaseEncryptImageTask
import com.ralnonex.tvcoresdk.external.BaseTrustVisionSDK
import com.ralnonex.tvcoresdk.external.DetectionSession
import com.ralnonex.tvcoresdk.external.FrameBatchShippingListener
import com.ralnonex.tvcoresdk.external.LocalClientConfig
import com.ralnonex.tvcoresdk.external.LoggerManager
import com.ralnonex.tvcoresdk.external.TVCardQr
import com.ralnonex.tvcoresdk.external.TVCardType
import com.ralnonex.tvcoresdk.external.TVCommonUtils
import com.ralnonex.tvcoresdk.external.TVDetectIDCardsResult
import com.ralnonex.tvcoresdk.external.TVExifData
import com.ralnonex.tvcoresdk.external.TVFrameClass
import com.ralnonex.tvcoresdk.external.TVImageClass
import com.ralnonex.tvcoresdk.external.TVSDKConfiguration
import com.ralnonex.tvcoresdk.internal.ConfigDecider
import com.ralnonex.tvcoresdk.internal.DeviceOrientationSensor
import com.ralnonex.tvcoresdk.internal.AsyncTaskRunner
import com.ralnonex.tvcoresdk.internal.TVAppState
import com.ralnonex.tvcoresdk.internal.deps.ServiceLocator
import com.ralnonex.tvcoresdk.internal.domain.usecase.ExifDataBuilder
import com.ralnonex.tvcoresdk.internal.CountryIdModel

import java.lang.ref.WeakReference
import java.util.ArrayList
import java.util.HashMap
import java.util.Locale

import org.json.JSONObject

/**
 * Presenter behind IDDetectorView; the weak reference keeps the presenter from holding the view
 * alive, and all side-dependent logic reads isBackSide from that view.
 */
open class IDDetectorPresenterImpl constructor(
    val weakView: WeakReference<IDDetectorView>,
    val tvAppState: TVAppState
) : IDDetectorPresenter {

    companion object {
        private val TAG = IDDetectorPresenterImpl::class.java.simpleName
    }
    val configDecider: ConfigDecider = tvAppState.configDecider
    val configurationByLocal: LocalClientConfig = tvAppState.configurationByLocal
    val configurationByHostApp: TVSDKConfiguration = tvAppState.configurationByHostApp
    /**
     * Read once from the SDK-wide field when the presenter is built, so a server configuration
     * that arrives later is not seen by this instance.
     */
    val configurationByServer: TVClientSettings? = BaseTrustVisionSDK.configurationByServer
    val session: DetectionSession = tvAppState.session
    /**
     * Resolved once in init below, first from the current ServiceLocator scope and otherwise from
     * the global registry.
     */
    internal val getCommonExif: ExifDataBuilder

    init {
        // Look up the exif builder in the current scope first, then fall back to the global registry
        val serviceLocator = ServiceLocator.getInstance()
        val kClass = ExifDataBuilder::class
        val simpleName = kClass.java.simpleName
        // A null scope is treated the same as a scope that lacks the builder, so the lookup falls
        // through to the global registry.
        var instance: Any? = serviceLocator.scope?.get(kClass)
        if (instance != null) {
            println("ServiceLocator => Loaded $simpleName from scope")
        } else {
            println("ServiceLocator => Missing $simpleName in scope")
            instance = serviceLocator.get(kClass)
            println("ServiceLocator => Loaded $simpleName from global")
        }
        getCommonExif = instance as ExifDataBuilder
    }

    var sensorUtil: DeviceOrientationSensor? = null
    /**
     * Set by saveExif and cleared by onStartFlow, so shouldRecordExifData stays true only until
     * the first image of a flow gets its exif written.
     */
    protected var isExifDataSaved = false
    private var startUserActivityTime: Long = 0
    private var startQRDetectionTime: Long = 0
    private var idServerConnectionHelper: IdServerConnectionHelper? = null
    private var sensorListener: DeviceOrientationSensor.OrientationListener? = null

    override val cardQr: TVCardQr?
        get() = if (isBackSide) session.backIdQr else session.frontIdQr

    override fun logEventIdQr(
        eventName: String?,
        log: JSONObject?
    ) {
        LoggerManager.logEvent("id_qr", eventName, log)
    }

    var exifData: TVExifData
        get() = session.exifData
        set(value) {
            session.exifData = value
        }

    protected val view: IDDetectorView?
        get() = weakView.get()

    /**
     * Needs saveIdCardBitmap to have stored the image for the current side first, otherwise the !!
     * throws.
     */
    override val idCardImageClass: TVImageClass
        get() = if (isBackSide) session.backCardImage!! else session.frontCardImage!!

    /**
     * Builds the label sent in the detection result. Example: country "vn", host card side BACK,
     * view label "cccd.front": "cccd.front" does not contain "back", so the result is
     * "vn.cccd.front.back". A label "cccd.back" gives just "vn.cccd.back". With no server country
     * there is no prefix.
     */
    private val normalizeCardLabel: String
        get() {
            val country = configurationByServer?.getCountry()?.let { "$it." } ?: ""
            val cardSide = configurationByHostApp.cardSide?.name?.lowercase(Locale.ROOT)
            val partialLabel = if (cardSide != null && view?.cardLabel?.lowercase(Locale.ROOT)?.contains(cardSide) == false)
                "$country${view?.cardLabel}.$cardSide" else null
            return partialLabel ?: "$country${view?.cardLabel}"
        }

    /**
     * Example: a card type id "abc" on the back side gives "id_card.abc.back".
     */
    override val mediaLabel: String
        get() {
            val label = verdictCardType.cardId
            val side = if (isBackSide) ".back" else ".front"
            return "id_card.$label$side"
        }

    /**
     * Lazy, so it is computed with the side and card type at first access and not recomputed if
     * either changes later; shouldDetectQrCodeViaImage behaves the same way.
     */
    override val isEnableCardChecker: Boolean by lazy {
        configDecider.isEnableCardChecker(isBackSide, verdictCardType.cardId)
    }

    override val shouldCallApi: Boolean
        get() = !configurationByLocal.isUiOnly && !configurationByHostApp.isIdCaptureOnlyMode

    val shouldDetectQrCode: Boolean
        get() {
            // Vietnam uses a fixed rule: QR detection only for a "cccd_new.front" label on the
            // front side. Other countries use the QR config of the card type. Both paths are gated
            // by isEnableScanQRFlow.
            val shouldDetect: Boolean = if (configDecider.getCountry() == CountryIdModel.VIETNAM) {
                "cccd_new.front".equals(view?.cardLabel, ignoreCase = true) && !isBackSide
            } else {
                val cardQr = if (isBackSide) verdictCardType.backQr else verdictCardType.frontQr
                cardQr?.isExist ?: false
            }
            return configDecider.isEnableScanQRFlow && shouldDetect
        }

    override val shouldDetectQrCodeViaStep: Boolean
        get() = shouldDetectQrCode && configDecider.isEnableScanQRViaStep && view?.qrImage == null

    override val shouldDetectQrCodeViaImage: Boolean by lazy {
        val cardQr = if (isBackSide) verdictCardType.backQr else verdictCardType.frontQr
        configDecider.isEnableScanQRFlow && configDecider.isEnableScanQRViaImage && cardQr?.isExist == true
    }

    override val shouldScanNfc: Boolean
        get() = shouldNfcFlow && configDecider.isEnableScanNfcFlow && isBackSide

    protected val shouldRecordExifData: Boolean
        get() = configDecider.enableIdRecordExifData && !isExifDataSaved

    override val qrRatio: Float
        get() = 1.0f * if (isBackSide) verdictCardType.backQr?.widthHeightRatio
            ?: 1.0f else verdictCardType.frontQr?.widthHeightRatio
            ?: 1.0f

    private val shouldNfcFlow: Boolean
        get() = view?.let {
            // Elvis binds tighter than &&, so a side with no saved image, or no verdict id, counts
            // as matching. Before any capture the result therefore depends only on NFC support and
            // isEnableFullNfc.
            it.isDeviceSupportNfc && configDecider.isEnableFullNfc && session.backCardImage?.verdictCardId?.contains(
                "cccd_new.back"
            ) ?: true && session.frontCardImage?.verdictCardId?.contains("cccd_new.front") ?: true
        } ?: false

    private val verdictCardType: TVCardType
        get() = session.verdictCardType ?: configDecider.cardTypes.first()

    val isBackSide: Boolean
        get() = view?.isBackSide ?: false

    private fun isEnableIdFlow(): Boolean {
        // Also records the flow index (2 for the NFC flow, 1 otherwise), which the sanity-check
        // error message later reports. A missing flow setting counts as enabled.
        if (shouldNfcFlow) tvAppState.idFlowIndex = 2 else tvAppState.idFlowIndex = 1
        return configDecider.idFlowSetting?.isEnable() != false
    }

    private fun logAlertEvent(alertCode: CoreIDDetectorFragment.AlertCode) {
        // NONE alerts and detached views produce no log.
        if (view == null || alertCode == CoreIDDetectorFragment.CommonAlert.NONE) return
        LoggerManager.logEvent(
            LoggerManager.getIdEventTag(isBackSide),
            "sdk_ui.show_alert",
            LoggerManager.createLogData("alert", alertCode)
        )
    }

    @CallSuper
    override fun onViewCreated() {
        LoggerManager.logEvent(LoggerManager.getIdEventTag(isBackSide), "user_activity.show", null)
    }

    @CallSuper
    override fun onActivityCreated() {
        // Start point for the capture duration logged in onFinishIDCapturing.
        startUserActivityTime = System.currentTimeMillis()
    }

    @CallSuper
    override fun onStartFlow() {
        setupSensor()
        // The helper is null when API calls are disabled, so this is then skipped.
        idServerConnectionHelper?.enableTaskListener()
        if (configDecider.enableIdRecordExifData) {
            isExifDataSaved = false
            // Starts a fresh exif record for this flow and re-arms shouldRecordExifData.
            exifData = getCommonExif.buildExifData()
        }
    }

    override fun onClickCaptureButton() {
        LoggerManager.logEvent(
            LoggerManager.getIdEventTag(isBackSide),
            "user_activity.capture",
            null
        )
    }

    override fun onErrorMessageChanged(alertCode: CoreIDDetectorFragment.AlertCode) {
        logAlertEvent(alertCode)
    }

    override fun onFinishAutoCapturing() {
        LoggerManager.logEvent(
            LoggerManager.getIdEventTag(isBackSide),
            "sdk_ui.auto_capture",
            null
        )
    }

    override fun onFinishIDCapturing() {
        LoggerManager.logEvent(
            LoggerManager.getIdEventTag(isBackSide),
            "user_activity",
            LoggerManager.createLogData(
                "time_capture_in_seconds",
                TVCommonUtils.durationToPresentSecond(startUserActivityTime)
            )
        )
        // Branch order matters: a live QR scan step wins; otherwise a QR image the view already
        // captured is saved; otherwise the flow finishes without QR.
        when {
            shouldDetectQrCodeViaStep -> {
                startQRDetectionTime = System.currentTimeMillis()
                view?.startQRDetection()
            }
            shouldDetectQrCode && view?.qrImage != null -> {
                view?.qrImage?.run {
                    // Shrinks the QR bitmap before saving; the !! requires the view's QR image to
                    // hold a bitmap at this point.
                    image = view?.resizeBitmapToReduceUploadingSize(image!!)
                    saveQrImage(this) { view?.prepareToFinishCapturing() }
                }
            }
            else -> view?.prepareToFinishWithoutQrImage()
        }
    }

    override fun onValidQrDetected(
        source: String,
        previewSize: Size,
        qrBitmap: Bitmap
    ) {
        // The duration is measured from startQRDetectionTime, which is set only when the
        // step-based scan starts in onFinishIDCapturing.
        val scanLog = JSONObject();
        scanLog.put(
            "time_capture_in_seconds",
            TVCommonUtils.durationToPresentSecond(startQRDetectionTime)
        );
        scanLog.put("source", source);
        scanLog.put("preview_size", "${previewSize.width}x${previewSize.height}");
        scanLog.put(
            "qr_size",
            "${qrBitmap.width}x${qrBitmap.height}"
        );
        logEventIdQr(
            "sdk_ui.scan_success",
            scanLog
        );
    }

    override fun onFrameBatchReadyToShip(
        frameTag: BaseDetectionFragment.FrameTag,
        frames: ArrayList<TVFrameClass>,
        listener: FrameBatchShippingListener?
    ) {
        val metadata: MutableMap<String, String> = HashMap()
        // The lowercased tag name tells the receiver which batch type these frames are.
        metadata["type"] = frameTag.toString().lowercase(Locale.getDefault())
        // Frames go to the server only when API calls and frame upload are both enabled; otherwise
        // the host app receives the same frames and metadata.
        if (shouldCallApi && configDecider.isEnableUploadFrames) {
            idServerConnectionHelper?.uploadFrameBatch(frameTag, frames, metadata, listener)
        } else {
            view?.sendFrameBatchToHostApp(frameTag, frames, metadata, listener)
        }
    }

    override fun onPrepareToFinishCapturing() {
        // Stops orientation updates, since capture for this side is over.
        sensorUtil?.unregisterListeners()
        if (shouldCallApi && configDecider.isEnableUploadImages) {
            // Only the first QR image is uploaded, together with any NFC image and the card image
            // of the current side.
            callServerToCheckImages(
                idCardImageClass,
                cardQr?.images?.firstOrNull(),
                session.nfcImage
            )
        } else {
            finishCapturing()
        }
    }

    @CallSuper
    override fun onSetupView() {
        if (view == null) return
        // With API calls off no helper is created, so every later helper call is skipped through
        // the null-safe calls.
        if (shouldCallApi) {
            val verifyIDCardCallback: IdServerConnectionHelper.VerifyIDCardListener =
                object : IdServerConnectionHelper.VerifyIDCardListener {
                    // Server steps chain as upload, then sanity check, then tampering check, then
                    // finish. The chain only continues past upload when the confirm screen is
                    // skipped; otherwise finishing hands over to the confirm screen.
                    override fun onUploadCompleted() {
                        if (configurationByHostApp.isSkipConfirmScreen) {
                            idServerConnectionHelper?.doSanityCheck()
                        } else {
                            finishCapturing()
                        }
                    }

                    override fun onVerifySanityCompleted() {
                        // The back side always goes on to the tampering check; the front side does
                        // so only when the ID flow is enabled.
                        if (isBackSide || isEnableIdFlow()) {
                            idServerConnectionHelper?.doDetectIdTampering()
                        } else {
                            view?.onAPIErrors(
                                TVApiError(
                                    "internal_error",
                                    "ID flow ${tvAppState.idFlowIndex} is not enabled"
                                )
                            )
                        }
                    }

                    override fun onVerifyTamperingCompleted() {
                        finishCapturing()
                    }

                    override fun onError(errors: List<TVApiError>) {
                        // Only the first error in the list reaches the view.
                        view?.onAPIErrors(errors[0])
                    }
                }
            // The helper is tied to the side that was current at setup time.
            idServerConnectionHelper = IdServerConnectionHelper(
                verifyIDCardCallback,
                view!!.fragmentMainHandler,
                isBackSide
            )
        }
    }

    @CallSuper
    override fun onReset(resetReason: BaseDetectionFragment.ResetReason) {
        // Drops the sensor and its listener so the next setupSensor builds new ones, and clears
        // the exif record.
        sensorUtil?.unregisterListeners()
        sensorUtil = null
        sensorListener = null
        exifData = TVExifData()
        // cancel api call if needed
        if (resetReason != BaseDetectionFragment.ResetReason.ON_STOP) {
            idServerConnectionHelper?.cancel()
        }
    }

    @CallSuper
    override fun onDestroy() {
        sensorUtil?.unregisterListeners()
    }

    /**
     * QR and NFC images are sent before the card image, and each only when it holds a bitmap; the
     * card image upload is always issued.
     */
    private fun callServerToCheckImages(
        tempIdCardBitmap: TVImageClass,
        tempQrBitmap: TVImageClass?,
        nfcImage: TVImageClass?
    ) {
        if (tempQrBitmap?.image != null) {
            idServerConnectionHelper?.uploadQrImage(tempQrBitmap)
        }
        if (nfcImage != null && nfcImage.image != null) {
            idServerConnectionHelper?.uploadNfcImage(nfcImage)
        }

        // also upload the card image
        idServerConnectionHelper?.uploadCardImage(tempIdCardBitmap)
    }

    private fun setupSensor() {
        // The sensor is only needed for tilt checking or exif recording, and needs a context.
        // Without it the capture button is enabled at once, unless the card checker controls it.
        if ((!configurationByHostApp.isEnableTiltChecking && !shouldRecordExifData) || view?.viewContext == null) {
            if (!isEnableCardChecker) view?.enableCaptureButton(true)
            return
        }
        if (sensorUtil == null) {
            // Created once and reused across flows until onReset clears it.
            sensorUtil = DeviceOrientationSensor(view?.viewContext!!)
        }
        if (!sensorUtil!!.isSupported()) {
            if (!isEnableCardChecker) view?.enableCaptureButton(true)
            return
        } else {
            sensorUtil!!.registerListeners()
        }
        // Sensors stay registered when only exif recording needs them, but the orientation
        // listener is attached only for tilt checking.
        if (configurationByHostApp.isEnableTiltChecking) {
            if (sensorListener == null) {
                sensorListener = object : DeviceOrientationSensor.OrientationListener {
                    override fun onDeviceOrientationChanged(
                        isFlat: Boolean,
                        isVertical: Boolean
                    ) {
                        view?.onDeviceOrientationChanged(isFlat)
                    }
                }
            }
            sensorUtil!!.setOrientationListener(sensorListener!!)
        } else if (!isEnableCardChecker) {
            view?.enableCaptureButton(true)
        }
    }

    /**
     * With exif recording on, writes the flow's exif into the image and marks it saved. With it
     * off, the image is only converted to bytes with the configured compression quality. Both
     * paths end by calling onComplete.
     */
    private fun saveExif(imageToUpload: TVImageClass, onComplete: () -> Unit) {
        if (configDecider.enableIdRecordExifData) {
            isExifDataSaved = true
            imageToUpload.saveExif(
                view?.viewContext,
                exifData,
                TVAppState.configurationByLocal.compressImageQuality,
                onComplete
            )
        } else {
            imageToUpload.convertDefaultByteArray(TVAppState.configurationByLocal.compressImageQuality)
            onComplete()
        }
    }

    /**
     * Encrypts the image bytes off the main flow. On failure encryptedHexString is left unchanged
     * and the flow still continues through onCompleted.
     */
    private fun encryptImage(
        image: TVImageClass,
        onCompleted: () -> Unit
    ) {
        val task = BaseEncryptImageTask(image.imageByteArray)
        AsyncTaskRunner().execute(
            task,
            object : AsyncTaskRunner.Callback2<String?> {
                override fun onComplete(encryptedData: String?) {
                    image.encryptedHexString = encryptedData
                    onCompleted()
                }

                override fun onError(e: Throwable) {
                    onCompleted()
                }
            })
    }

    override fun saveIdCardBitmap(imageToUpload: TVImageClass, onCompleted: () -> Unit) {
        // When labels are returned, the session's detection result is replaced with a single card
        // carrying normalizeCardLabel.
        if (configDecider.shouldReturnLabels) {
            session.idDetectionResult =
                TVDetectIDCardsResult.Builder()
                    .setCards(arrayListOf(TVDetectIDCardsResult.CardInfo(normalizeCardLabel)))
                    .build()
        }
        imageToUpload.verdictCardId = view?.cardLabel
        // The session slot for the side is filled only after exif and encryption finish, so later
        // readers such as idCardImageClass see the processed image.
        saveExif(
            imageToUpload
        ) {
            encryptImage(
                imageToUpload
            ) {
                if (isBackSide) {
                    session.backCardImage = imageToUpload
                } else {
                    session.frontCardImage = imageToUpload
                }
                onCompleted()
            }
        }
    }

    override fun saveQrImage(
        qrImage: TVImageClass?,
        onCompleted: () -> Unit
    ) {
        // A null QR image still records a TVCardQr with an empty image list, so cardQr keeps the
        // detection flag for the side.
        if (qrImage != null) {
            saveExif(
                qrImage
            ) {
                encryptImage(
                    qrImage
                ) {
                    if (isBackSide) {
                        session.backIdQr =
                            TVCardQr(
                                shouldDetectQrCode,
                                listOf(qrImage)
                            )
                    } else {
                        session.frontIdQr =
                            TVCardQr(
                                shouldDetectQrCode,
                                listOf(qrImage)
                            )
                    }
                    onCompleted()
                }
            }
        } else {
            if (isBackSide) {
                session.backIdQr = TVCardQr(shouldDetectQrCode, emptyList())
            } else {
                session.frontIdQr = TVCardQr(shouldDetectQrCode, emptyList())
            }
            onCompleted()
        }
    }

    /**
     * Skipping the confirm screen ends the step directly; otherwise the user confirms the capture
     * on the confirm screen.
     */
    private fun finishCapturing() {
        if (configurationByHostApp.isSkipConfirmScreen) {
            view?.finishCurrentStep()
        } else {
            view?.openConfirmFragment()
        }
    }
}
