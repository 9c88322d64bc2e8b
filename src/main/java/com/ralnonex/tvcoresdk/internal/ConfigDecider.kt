/*
 * Resolves each runtime SDK setting from three sources: the optional server TVClientSettings held
 * by BaseTrustVisionSDK, and the host app's TVSDKConfiguration and LocalClientConfig held by
 * TVAppState. Nothing is cached. Each getter walks the nullable server tree again on every read,
 * so results follow whatever those shared objects hold at that moment. Tuning values mostly take
 * the server value when present and fall back to a local or fixed default. Feature switches mostly
 * AND a server-or-local decision with a host-app flag. Many API-backed features are also gated by
 * isEnableUploadImages, so UI-only mode turns them off.
 */
package com.ralnonex.tvcoresdk.internal

import com.ralnonex.apisdk.data.TVClientSettings
import com.ralnonex.apisdk.data.TVClientSettings.SDKSettings.ActiveLivenessSettings
import com.ralnonex.apisdk.data.TVClientSettings.SDKSettings.ActiveLivenessSettings.LimitTimeLivenessCheckSettings
import com.ralnonex.apisdk.data.TVClientSettings.SDKSettings.IDDetectionSettings
import com.ralnonex.apisdk.data.TVClientSettings.SDKSettings.LivenessSettings
import com.ralnonex.apisdk.data.TVClientSettings.SDKSettings.LivenessSettings.VerticalCheck
import com.ralnonex.apisdk.data.TVClientSettings.SDKSettings.PassiveLivenessSettings.AutoCaptureSettings
import com.ralnonex.apisdk.data.settings.flows.ApiFlowSettings
import com.ralnonex.apisdk.data.settings.flows.IdFlowCaseSettings
import com.ralnonex.apisdk.data.settings.nfc.TVNFCLocation
import com.ralnonex.tvcoresdk.external.BaseTrustVisionSDK
import com.ralnonex.tvcoresdk.external.LocalClientConfig
import com.ralnonex.tvcoresdk.external.TVCardType
import com.ralnonex.tvcoresdk.external.TVSDKConfiguration
import com.ralnonex.tvcoresdk.external.TVSDKConfiguration.TVCardSide
import com.ralnonex.tvcoresdk.external.TVSDKConfiguration.TVLivenessMode

/**
 * Holds no state of its own. Callers may read any member repeatedly, but a value can change
 * between reads if the server settings or TVAppState change.
 */
object ConfigDecider {

    /**
     * Null when no server configuration is present. Every server lookup below then yields null,
     * and the local or hard-coded defaults apply.
     */
    private val configurationByServer: TVClientSettings?
        get() = BaseTrustVisionSDK.configurationByServer

    /**
     * Common root for most server lookups. A null anywhere on the settings path collapses the
     * whole chain to null.
     */
    private fun getServerSDKSettings(): TVClientSettings.SDKSettings? {
        return configurationByServer?.settings?.sdkSettings
    }

    /**
     * Picks which server id flow variant idFlowSetting returns.
     */
    private val idFlowIndex: Int
        get() = TVAppState.idFlowIndex

    private val configurationByHostApp: TVSDKConfiguration
        get() = TVAppState.configurationByHostApp

    private val configurationByLocal: LocalClientConfig
        get() = TVAppState.configurationByLocal

    /**
     * A missing country is treated as "vn". Any code matching neither PHILIPPINE nor INDIA yields
     * VIETNAM, so an unknown server code still resolves.
     */
    fun getCountry(): CountryIdModel {
        val country = configurationByServer?.country ?: "vn"
        return when (country) {
            CountryIdModel.PHILIPPINE.code -> CountryIdModel.PHILIPPINE
            CountryIdModel.INDIA.code -> CountryIdModel.INDIA
            else -> CountryIdModel.VIETNAM
        }
    }

    /**
     * A null or empty host-app list is replaced by a one-element list holding the default card
     * type for the resolved country.
     */
    val cardTypes: List<TVCardType>
        get() = configurationByHostApp.cardTypes.takeIf { it.isNullOrEmpty() == false } ?: listOf(TVCardType.default(getCountry()))

    val scanQrCodeLimitTime: Int
        get() = run {
            // When server QR settings exist, the per-step limit wins over their general limit. The
            // local maximum is used only when the server sends no QR settings at all.
            val scanQrSettings = getServerIdCapturingSettings()?.scanQrSettings
            scanQrSettings?.let {
                return@run scanQrSettings.scanViaStep?.limitTimeSeconds ?: scanQrSettings.limitTimeSeconds
            }
            configurationByLocal.qrCodeMaxScanningTimeSeconds
        }

    val isEnableCheckValidQRCode: Boolean
        get() = configurationByLocal.isEnableCheckValidQRCode

    /**
     * The host app can only narrow the QR flow: its flag and the server-or-local decision must
     * both be true.
     */
    val isEnableScanQRFlow: Boolean
        get() = configurationByHostApp.isEnableScanQr && isEnableScanQrFlowFromServer

    val isEnableScanQrFlowFromServer: Boolean
        get() = getServerIdCapturingSettings()?.scanQrSettings?.enable
            ?: configurationByLocal.isEnableScanQrFlow

    /**
     * Elvis binds tighter than &&, so a missing server step flag counts as true. The result still
     * needs the overall QR flow and the local step flag, and a server value of false makes it
     * false even when the other two are true.
     */
    val isEnableScanQRViaStep: Boolean
        get() = isEnableScanQRFlow &&
                getServerIdCapturingSettings()?.scanQrSettings?.scanViaStep?.enable ?: true &&
                configurationByLocal.isEnableScanQrViaStep

    /**
     * Same structure as the step variant, using the image sub-setting.
     */
    val isEnableScanQRViaImage: Boolean
        get() = isEnableScanQRFlow &&
                getServerIdCapturingSettings()?.scanQrSettings?.scanViaImage?.enable ?: true &&
                configurationByLocal.isEnableScanQrViaImage

    /**
     * As with QR, the host app and the server-or-local decision must both allow NFC.
     */
    val isEnableScanNfcFlow: Boolean
        get() = configurationByHostApp.isEnableScanNfc && isEnableScanNfcFlowFromServer

    val isEnableScanNfcFlowFromServer: Boolean
        get() = getServerIdCapturingSettings()?.scanNfcSettings?.enable
            ?: configurationByLocal.isEnableScanNfcFlow

    val scanNfcCodeLimitTime: Int
        get() = run {
            // Non-positive server limits are rejected. For example, 0 or -5 give the local
            // maximum, 20 gives 20, and a missing value also gives the local maximum.
            getServerIdCapturingSettings()?.scanNfcSettings?.limitTimeSeconds?.let {
                if (it <= 0) return@run configurationByLocal.nfcCodeMaxScanningTimeSeconds
                it
            } ?: configurationByLocal.nfcCodeMaxScanningTimeSeconds
        }

    /**
     * Whenever the server vertical-check block exists, it overrides the local flag.
     */
    val shouldSupportNonGeometrySensorDevices: Boolean
        get() = getServerLivenessVerticalSettings()?.isSupportNonGeomagneticSensorDevices() ?: configurationByLocal.shouldSupportNonGeometrySensorDevices

    val idCardAutoCaptureWaitForBestImageTimeMs: Int
        get() = getServerIdCapturingSettings()?.autoCapture?.waitForBestImageTimeMs ?: configurationByLocal.idCardWaitForBestImageTimeMs

    val idFlowSetting: IdFlowCaseSettings?
        get() = run {
            // Only indices 1 and 2 map to flow1 and flow2. Any other index, or missing idFlows,
            // yields null, which sends the per-side checks below to their global fallbacks.
            configurationByServer?.settings?.sdkSettings?.idFlows?.let {
                when (idFlowIndex) {
                    1 -> it.flow1
                    2 -> it.flow2
                    else -> null
                }
            }
        }

    /**
     * A missing value and a server value of 0 both yield 50 KB. Any other server value is returned
     * unchanged.
     */
    val imageMaxSizeKb: Int
        get() = getServerSDKSettings()?.resultSettings?.imageMaxSizeKb?.let {
            if (it == 0) return@let 50
            return@let it
        } ?: 50

    val faceTrackingMaxInterval: Int
        get() {
        // The plain let, not ?.let, runs even when the value is null. So null and non-positive
        // values both become the 2000 ms default, while 500 stays 500.
        return getServerActiveLivenessSettings()?.faceTrackingSetting?.maxIntervalMs.let {
            if (it == null || it <= 0)
                return@let DEFAULT_FACE_TRACKING_MAX_INTERVAL_IN_MILL_SECOND
            return@let it
        }
    }

    val flowIntervalTimeForActiveLiveness: Int
        get() = getServerActiveLivenessSettings()?.flowIntervalTimeMs?.let {
            if (it > DEFAULT_FLOW_INTERVAL_TIME) {
                it
            } else DEFAULT_FLOW_INTERVAL_TIME
        } ?: DEFAULT_FLOW_INTERVAL_TIME

    /**
     * Shared entry to the active-liveness server subtree, used by the selfie frame, video and
     * time-limit getters.
     */
    fun getServerActiveLivenessSettings(): ActiveLivenessSettings? {
        return getServerSDKSettings()?.activeLivenessSettings
    }

    /**
     * Whenever the save-frames block exists, its enable flag decides. The local flag applies only
     * without that block.
     */
    val shouldSaveSelfieFrames: Boolean
        get() = getServerActiveLivenessSettings()?.saveEncodedFramesSettings?.isEnable()
            ?: configurationByLocal.shouldSaveSelfieFrames

    val shouldUploadSelfieVideo: Boolean
        get() = getServerActiveLivenessSettings()?.recordVideoSettings?.isEnable()
            ?: configurationByLocal.shouldUploadSelfieVideo

    val saveSelfieFramesIntervalMs: Int
        get() {
        // The let only passes the value through, so the result is the server interval, else the
        // local interval.
        return getServerActiveLivenessSettings()?.saveEncodedFramesSettings?.framesIntervalMs?.let {
            return@let it
        } ?: configurationByLocal.saveSelfieFramesIntervalMs
    }

    val saveSelfieFramesQuality: Int
        get() {
        // Falls back to a fixed quality of 90, not to local config.
        return getServerActiveLivenessSettings()?.saveEncodedFramesSettings?.qualityAndroid?.let {
            return@let it
        } ?: 90
    }

    val selfieFramesBatchLen: Int
        get() {
        // Falls back to a fixed batch length of 10 when the server gives none.
        return getServerActiveLivenessSettings()?.saveEncodedFramesSettings?.framesBatchLen?.let {
            return@let it
        } ?: 10
    }

    val isEnableSelfieFrameLogging: Boolean
        get() = getServerActiveLivenessSettings()?.saveEncodedFramesSettings?.isEnableLogging()
            ?: configurationByLocal.isEnableSelfieFrameLogging

    val takeOnePictureTime: Long
        get() {
        // The server capture time wins whenever liveness settings exist.
        return getServerLivenessSettings()?.takeOnePictureTime ?: configurationByLocal.takeOnePictureTime
    }

    val livenessMaskViewType: String
        get() = getServerLivenessSettings()?.maskViewType ?: configurationByLocal.livenessMaskViewType

    val livenessPromptMessagePlacement: String
        get() = getServerLivenessSettings()?.promptMessagePlacement
            ?: configurationByLocal.livenessPromptMessagePlacement

    val isEnableSelfieVerticalCheck: Boolean
        get() = getServerLivenessVerticalSettings()?.isEnable() ?: configurationByLocal.enableSelfieVerticalChecking

    /**
     * Uses the same vertical-check block as isEnableSelfieVerticalCheck, so the server threshold
     * applies whenever that block is present.
     */
    val selfieVerticalCheckThreshold: Int
        get() = getServerLivenessVerticalSettings()?.threshold ?: configurationByLocal.selfieVerticalCheckingThreshold

    /**
     * Exif recording on selfies and the passive blur check come only from the server, so both are
     * off without server settings.
     */
    val enableSelfieRecordExifData: Boolean
        get() = getServerSDKSettings()?.livenessSettings?.exifDataSettings?.isEnable() ?: false

    val enablePassiveLivenessBlurCheck: Boolean
        get() = getServerSDKSettings()?.passiveLivenessSettings?.blurCheck?.isEnable() ?: false

    /**
     * A frontal face is required unless the server says otherwise.
     */
    val passiveLivenessIsRequiredFrontalFace: Boolean
        get() = getServerSDKSettings()?.passiveLivenessSettings?.isRequiredFrontalFace() ?: true

    private fun getServerPassiveLivenessAutoCaptureSettings(): AutoCaptureSettings? {
        return getServerSDKSettings()?.passiveLivenessSettings?.autoCapture
    }

    /**
     * Passive auto-capture comes only from the server and defaults to off.
     */
    val enablePassiveLivenessAutocapture: Boolean
        get() = getServerPassiveLivenessAutoCaptureSettings()?.isEnable() ?: false

    val passiveLivenessAutoCaptureWaitForBestImageTimeMs: Int
        get() {
        return getServerPassiveLivenessAutoCaptureSettings()?.waitForBestImageTimeMs?.let {
            return@let it
        } ?: configurationByLocal.passiveLivenessWaitForBestImageTimeMs
    }

    /**
     * With server limit settings: disabled gives Int.MAX_VALUE, and enabled gives the limit if
     * positive or 45 if 0 or less (enabled with 60 gives 60). Without server settings, the local
     * flag picks 45 or Int.MAX_VALUE.
     */
    val activeLivenessLimitTimeSecond: Int
        get() {
            getServerActiveLivenessSettings()?.limitTimeLivenessCheckSettings?.let {
                return getLimitTimeLivenessCheckByServerConfig(it)
            }
            return getLimitTimeLivenessCheckByLocalConfig()
        }

    private fun getLimitTimeLivenessCheckByServerConfig(limitTimeLivenessCheckSettings: LimitTimeLivenessCheckSettings): Int {
        return if (limitTimeLivenessCheckSettings.isEnable())
            if (limitTimeLivenessCheckSettings.limitTimeSecond > 0) limitTimeLivenessCheckSettings.limitTimeSecond
            else DEFAULT_LIVENESS_LIMIT_TIME_IN_SECOND
        else Int.MAX_VALUE
    }

    private fun getLimitTimeLivenessCheckByLocalConfig(): Int {
        return if (configurationByLocal.shouldLimitLivenessCheckingTime) DEFAULT_LIVENESS_LIMIT_TIME_IN_SECOND else Int.MAX_VALUE
    }

    val shouldLimitTimeLivenessCheck: Boolean
        get() {
        // Mirrors activeLivenessLimitTimeSecond: this is false exactly when that property returns
        // Int.MAX_VALUE, because both check the same server block and then the same local flag.
        return getServerActiveLivenessSettings()?.limitTimeLivenessCheckSettings?.let {
            return@let (it.isEnable())
        } ?: configurationByLocal.shouldLimitLivenessCheckingTime
    }

    /**
     * Used only when the server sends no limit time. It gives 30 s if the local flag is on,
     * otherwise Int.MAX_VALUE.
     */
    private fun getLimitTimeIdCapturingByLocalConfig(): Int {
        return if (configurationByLocal.shouldLimitIdCapturingTime) DEFAULT_ID_CAPTURING_LIMIT_TIME_IN_SECOND else Int.MAX_VALUE
    }

    private fun getServerIdCapturingSettings(): IDDetectionSettings? {
        return getServerSDKSettings()?.idDetectionSettings
    }

    private fun getServerLivenessVerticalSettings(): VerticalCheck? {
        return getServerLivenessSettings()?.verticalCheck
    }

    private fun getServerLivenessSettings(): LivenessSettings? {
        return getServerSDKSettings()?.livenessSettings
    }

    /**
     * Reads only the enable flag. idCapturingLimitTimeSecond returns the server seconds whatever
     * this flag says.
     */
    val shouldLimitIDCapturingTimeMs: Boolean
        get() = getServerIdCapturingSettings()?.limitTimeSettings?.isEnable()
            ?: configurationByLocal.shouldLimitIdCapturingTime

    fun getSaveIdFramesQuality(): Int {
        // Falls back to a fixed quality of 80, unlike the frame interval, which falls back to
        // local config.
        return getServerIdCapturingSettings()?.saveFramesSettings?.qualityAndroid
            ?: 80
    }

    fun getSaveIdFramesIntervalMs(): Int {
        return getServerIdCapturingSettings()?.saveFramesSettings?.framesIntervalMs ?: configurationByLocal.saveIdFramesIntervalMs
    }

    fun getIdFramesBatchLen(): Int {
        // Falls back to a fixed batch length of 10.
        return getServerIdCapturingSettings()?.saveFramesSettings?.framesBatchLen ?: 10
    }

    val shouldSaveIdFrames: Boolean
        get() = getServerIdCapturingSettings()?.saveFramesSettings?.isEnable() ?: configurationByLocal.shouldSaveIDFrames

    val enableIdRecordExifData: Boolean
        get() = getServerSDKSettings()?.idDetectionSettings?.exifDataSettings?.isEnable() ?: false

    val idCapturingLimitTimeSecond: Int
        get() {
        // A server timeSecond is returned as sent, with no positivity check and whether or not the
        // limit is enabled. Only its absence triggers the local rule.
        return getServerIdCapturingSettings()?.limitTimeSettings?.timeSecond
            ?: getLimitTimeIdCapturingByLocalConfig()
    }

    val flowIntervalTimeMsForIdCapturing: Int
        get() = getServerIdCapturingSettings()?.flowIntervalTimeMs?.let {
            if (it > DEFAULT_FLOW_INTERVAL_TIME) {
                it
            } else DEFAULT_FLOW_INTERVAL_TIME
        } ?: DEFAULT_FLOW_INTERVAL_TIME

    val isAutoShowGuideline : Boolean
        get() = configurationByHostApp.isAutoShowGuideline

    val quantitySelfieImagesToTake: Int
        get() = when (configurationByHostApp.livenessMode) {
            TVLivenessMode.ACTIVE -> configurationByLocal.quantitySelfieImageToTakeActiveMode
            TVLivenessMode.PASSIVE -> configurationByLocal.quantitySelfieImageToTakePassiveMode
            else -> configurationByLocal.quantityPictureToTakeNoneMode
        }

    val isDisableIdCardCaptureButtonIfAlert: Boolean
        get() = getServerIdCapturingSettings()?.isDisableCaptureButtonIfAlert()
            ?: configurationByLocal.isDisableIdCardCaptureButtonIfAlert

    val isEnableGlareChecker: Boolean
        get() = getServerIdCapturingSettings()?.glareCheck?.isEnable() ?: configurationByLocal.enableIdCardGlareChecking

    val isEnableBlurChecker: Boolean
        get() = getServerIdCapturingSettings()?.blurCheck?.isEnable() ?: configurationByLocal.enableIdCardBlurChecking

    fun isEnableCardChecker(isBackSide: Boolean, cardType: String?): Boolean {
        // The side and card type matter only when the server has no idDetection block. Then the
        // back side may depend on the card type, while the front uses a single local flag.
        return getServerIdCapturingSettings()?.idDetection?.isEnable()
            ?: if (isBackSide) configurationByLocal.enableBackCardDetection(cardType) else configurationByLocal.enableFrontCardDetection
    }

    val shouldReturnLabels: Boolean
        get() = getServerIdCapturingSettings()?.idDetection?.let {
            if (!it.isEnable()) return false
            return it.isReturnLabels()
        } ?: false

    val isShowCaptureIdButton: Boolean
        get() {
            // The button can be hidden only when server auto-capture is enabled and says so.
            // Disabled or missing auto-capture leaves it shown.
            getServerIdCapturingSettings()?.autoCapture?.let {
                if (it.isEnable()) return it.isShowCaptureButton()
            }
            return true
        }

    val isEnableAutoCapture: Boolean
        get() = getServerIdCapturingSettings()?.autoCapture?.isEnable()
            ?: false

    val allowScanNfcCardLabel: String
        get() {
        // A fixed label applies when the server sends none.
        getServerIdCapturingSettings()?.scanNfcSettings?.allowCardLabel?.let { return it }
        return "cccd_new.back"
    }

    fun isEnableSkipButton(): Boolean {
        // A missing server flag counts as true, and the host app must also allow the skip button.
        return getServerIdCapturingSettings()?.scanNfcSettings?.isEnableSkipButton() ?: true &&
                configurationByHostApp.isEnableSkipButtonNfc
    }

    fun isEnableShowTimeoutNfcScreen(): Boolean {
        return getServerIdCapturingSettings()?.scanNfcSettings?.isEnableShowTimeoutScreen()
            ?: true
    }

    fun isEnableShowMaxRetriesNfcScreen(): Boolean {
        return getServerIdCapturingSettings()?.scanNfcSettings?.isEnableShowMaxRetriesScreen()
            ?: true
    }

    val nfcMaxRetriesFlowFromServer: Int?
        get() = getServerIdCapturingSettings()?.scanNfcSettings?.maxRetries

    val nfcMaxRetries: Int
        get() {
        // Unlike most values here, the host app's value takes precedence over the server's. The
        // default of 10 applies only when both are null.
        return configurationByHostApp.nfcMaxRetries ?: nfcMaxRetriesFlowFromServer ?: DEFAULT_NFC_MAX_RETRIES
    }

    fun isRequestReadImageNfc(): Boolean {
        // The host app can disable reading the NFC image but cannot enable it against the
        // server-or-local decision.
        return configurationByHostApp.isRequestReadImageNfc && isRequestReadImageNfcFlowFromServer
    }

    val isRequestReadImageNfcFlowFromServer: Boolean
        get() = getServerIdCapturingSettings()?.scanNfcSettings?.isRequestReadImage
            ?: configurationByLocal.isRequestReadImageNfcFlow

    fun isEnableCallApiOcrNfc(): Boolean {
        // Also requires image upload, so UI-only mode disables the OCR call for NFC even when both
        // flags are on.
        return configurationByHostApp.isEnableCallApiOcrNfc && isEnableCallApiOcrNfcFlowFromServer && isEnableUploadImages
    }

    val isEnableCallApiOcrNfcFlowFromServer: Boolean
        get() = getServerIdCapturingSettings()?.scanNfcSettings?.isEnableCallApiOcr
            ?: configurationByLocal.isEnableCallApiOcrNfcFlow

    fun isEnableOcrAtSdk(): Boolean {
        // Same host-app AND server-or-local rule as the other NFC switches.
        return configurationByHostApp.isEnableOcrAtSdk && isEnableOcrAtSdkFlowFromServer
    }

    val isEnableOcrAtSdkFlowFromServer: Boolean
        get() = getServerIdCapturingSettings()?.scanNfcSettings?.isEnableOcrAtSdk
            ?: configurationByLocal.isEnableOcrAtSdkFlow

    fun isRequestCloneDetectionNfc(): Boolean {
        return configurationByHostApp.isRequestCloneDetectionNfc && isRequestCloneDetectionNfcFlowFromServer
    }

    val isRequestCloneDetectionNfcFlowFromServer: Boolean
        get() = getServerIdCapturingSettings()?.scanNfcSettings?.isRequestCloneDetection
            ?: configurationByLocal.isRequestCloneDetectionNfcFlow

    fun isRequestIntegrityCheckNfc(): Boolean {
        return configurationByHostApp.isRequestIntegrityCheckNfc && isRequestIntegrityCheckNfcFlowFromServer
    }

    val isRequestIntegrityCheckNfcFlowFromServer: Boolean
        get() = getServerIdCapturingSettings()?.scanNfcSettings?.isRequestIntegrityCheck
            ?: configurationByLocal.isRequestIntegrityCheckNfcFlow

    fun isEnableGuideline(): Boolean {
        // The NFC guideline shows by default, and its duration defaults to 10 seconds.
        return getServerIdCapturingSettings()?.scanNfcSettings?.isEnableGuideline ?: true
    }

    val nfcGuidelineTimeSecond: Int
        get() = getServerIdCapturingSettings()?.scanNfcSettings?.guidelineTimeSecond
            ?: DEFAULT_NFC_GUIDELINE_TIME_SECOND

    val nfcLocation: TVNFCLocation?
        get() {
        // Read from the top-level settings, not from sdkSettings.
        return configurationByServer?.settings?.nfcLocation
    }

    fun isEnableCheckCardSideValidation(): Boolean {
        return configurationByLocal.isEnableCheckCardSideValidation
    }

    val isShowProgressBarHeader: Boolean
        get() = configurationByHostApp.isShowProgressBarHeader

    val isEnableFullNfc: Boolean
        get() = configurationByServer?.settings?.sdkSettings?.idFlows?.isEnableFullNfc ?: false

    val isEnableAlwaysPass: Boolean
        get() = configurationByServer?.settings?.sdkSettings?.idFlows?.isEnableAlwaysPass
            ?: false

    val isVirtualCamCheck: Boolean
        get() = getServerIdCapturingSettings()?.virtualCamSettings?.mobile ?: false

    fun isEnableIDSanityCheck(cardSide: TVCardSide? = null): Boolean {
        // FRONT reads the shared idFlows flag, and BACK reads the selected flow's flag. A null
        // side, or a null at the side level, falls back to the global server flag and then false;
        // for example, BACK with idFlowIndex 3 has no flow and uses the global flag.
        val isEnableIDSanityChecking = when (cardSide) {
            TVCardSide.FRONT -> {
                configurationByServer?.settings?.sdkSettings?.idFlows?.isEnableVerifyFrontIdCardSanity
            }

            TVCardSide.BACK -> {
                idFlowSetting?.isEnableBackIDSanityChecking
            }

            else -> {
                null
            }
        } ?: configurationByServer?.settings?.isEnableIDSanityChecking ?: false
        // Even when the server allows it, the check also needs the host-app flag and image upload.
        return (isEnableIDSanityChecking) && configurationByHostApp.isEnableIDSanityCheck && isEnableUploadImages
    }

    val isEnableSelfieSanityCheck: Boolean
        get() = (configurationByServer?.settings?.isEnableSelfieSanityChecking ?: false) && configurationByHostApp.isEnableSelfieSanityCheck && isEnableUploadImages

    val isEnableCheckNfcData: Boolean
        get() = configurationByHostApp.isEnableCheckNfcData

    fun isEnableVerifyNfc(): Boolean {
        // Unlike the liveness and face checks, NFC verification does not depend on image upload.
        return (configurationByServer?.settings?.isEnableVerifyNfc ?: false) && (configurationByHostApp.isEnableVerifyNfc)
    }

    fun isEnableVerifyLiveness(): Boolean {
        return (configurationByServer?.settings?.isEnableVerifyFaceLiveness ?: false) && configurationByHostApp.isEnableVerifyLiveness && isEnableUploadImages
    }

    fun isEnableFaceAuthentication(): Boolean {
        return configurationByHostApp.isEnableFaceAuthentication && (configurationByServer?.settings?.isEnableFaceAuthentication
            ?: false) && isEnableUploadImages
    }

    fun isEnableBothSidesReadIdCardInfo(): Boolean {
        // Both-sides options exist only in the selected id flow. Without a flow they are off, with
        // no global fallback.
        val readIdCardInfoFlow = idFlowSetting?.isEnableReadBothSidesIdCardInfo ?: false
        return readIdCardInfoFlow && (configurationByHostApp.isEnableReadCardInfo) && isEnableUploadImages
    }

    fun isEnableBothSidesIDSanityCheck(): Boolean {
        val isIDSanityCheckFlow = idFlowSetting?.isEnableBothSidesIDSanityChecking ?: false
        return isIDSanityCheckFlow && configurationByHostApp.isEnableIDSanityCheck && isEnableUploadImages
    }

    val isShouldCallApi: Boolean
        get() = configurationByLocal.isUiOnly.not()

    fun isEnableFaceRegistration(): Boolean {
        return configurationByHostApp.isEnableFaceRegistration && (configurationByServer?.settings?.isEnableFaceRegistration
            ?: false) && isEnableUploadImages
    }

    fun isEnableReadIdCardInfo(cardSide: TVCardSide? = null): Boolean {
        // Unlike the sanity check, both sides here read the selected flow. A missing flow or flag
        // falls back to the global read flag, then false.
        val readIdCardInfoFlow = when (cardSide) {
            TVCardSide.FRONT -> {
                idFlowSetting?.isEnableReadFrontIdCardInfo
            }

            TVCardSide.BACK -> {
                idFlowSetting?.isEnableReadBackIdCardInfo
            }

            else -> {
                null
            }
        } ?: configurationByServer?.settings?.isEnableReadIdCardInfo ?: false
        return readIdCardInfoFlow && configurationByHostApp.isEnableReadCardInfo && isEnableUploadImages
    }

    val isEnableDetectIdCardTamperingApiFlow: Boolean
        get() = apiFlow?.let {
            return@let it.isEnableDetectIdCardTampering
        } ?: configurationByServer?.settings?.isEnableDetectIdCardTampering ?: false

    fun isEnableDetectIdCardTampering(cardSide: TVCardSide? = null): Boolean {
        // Same per-side then global fallback as isEnableReadIdCardInfo, then gated by the host-app
        // flag and image upload.
        val isEnableDetectIdCardTampering = when (cardSide) {
            TVCardSide.FRONT -> {
                idFlowSetting?.isEnableDetectFrontIdCardTampering
            }

            TVCardSide.BACK -> {
                idFlowSetting?.isEnableDetectBackIdCardTampering
            }

            else -> {
                null
            }
        } ?: configurationByServer?.settings?.isEnableDetectIdCardTampering ?: false
        return isEnableDetectIdCardTampering && configurationByHostApp.isEnableDetectIdCardTampering && isEnableUploadImages
    }

    fun isEnableReadIdCardInfoApiFlow(): Boolean {
        // Api-flow counterpart of the read switch, with the same fallback order as the tampering
        // api-flow property.
        return apiFlow?.let {
            return@let it.isEnableReadIdCardInfo
        } ?: configurationByServer?.settings?.isEnableReadIdCardInfo ?: false
    }

    val isShowPasssiveLivenessCaptureButton: Boolean
        get() = getServerPassiveLivenessAutoCaptureSettings()?.let {
            if (it.isEnable().not()) return@let true
            return@let it.isShowCaptureButton()
        } ?: true

    private val apiFlow: ApiFlowSettings?
        get() = configurationByServer?.settings?.sdkSettings?.apiFlow

    val isEnableUploadFrames: Boolean
        get() = isShouldCallApi && configurationByHostApp.isEnableUploadFrames

    val isEnableUploadImages: Boolean
        get() = isShouldCallApi && configurationByHostApp.isEnableUploadImages

    val isEnableServerLog: Boolean
        get() = getServerSDKSettings()?.serverLogSettings?.enable ?: false

    fun isEnableValidateFullCardNumber(): Boolean {
        // Validation stays on unless the server's NFC settings explicitly turn it off.
        return getServerIdCapturingSettings()?.let { it.scanNfcSettings?.isEnableValidateFullCardNumber }
            ?: true
    }

    /**
     * Fixed defaults used when neither server nor local config supplies a value. The 2000 ms
     * interval floor is shared by active liveness and ID capturing.
     */
    private const val DEFAULT_NFC_MAX_RETRIES = 10

    private const val DEFAULT_NFC_GUIDELINE_TIME_SECOND = 10

    private const val DEFAULT_LIVENESS_LIMIT_TIME_IN_SECOND = 45

    private const val DEFAULT_ID_CAPTURING_LIMIT_TIME_IN_SECOND = 30

    private const val DEFAULT_FACE_TRACKING_MAX_INTERVAL_IN_MILL_SECOND = 2000

    private const val DEFAULT_FLOW_INTERVAL_TIME = 2000

}
