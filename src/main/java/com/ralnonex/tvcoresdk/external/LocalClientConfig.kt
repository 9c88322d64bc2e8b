/*
 * Holds the SDK's default behaviour settings as open members with defaults that a subclass
 * overrides. Most are fixed values, but a few are computed. Back-card detection combines the
 * front-card flag with the card type. The capture-animation flag reads the current theme from
 * BaseTrustVisionSDK on every access. UI-only status follows tvSdkMode, which is a var, so
 * isUiOnly can change after construction.
 */
package com.ralnonex.tvcoresdk.external

import com.ralnonex.tvcoresdk.internal.TvSdkMode
import com.ralnonex.tvcoresdk.internal.deps.ServiceLocator

/**
 * Override any of these config variables to change behaviors on the TrustVision SDK
 */
@Suppress("VariableNaming")
abstract class LocalClientConfig {
    /**
     * True only when front-card detection is on and TVCommonUtils does not report cardType as a
     * passport card, so overriding enableFrontCardDetection also changes this result.
     */
    open fun enableBackCardDetection(cardType: String?): Boolean {
        return enableFrontCardDetection && !TVCommonUtils.isPassportCard(cardType)
    }

    open val isEnableScanQrFlow: Boolean = false

    open val shouldShowCaptureAnimation: Boolean
        get() {
            // The safe-call chain yields null when the theme or any nested part is unset. For
            // example, isHidden false gives false, while isHidden true or a missing theme gives
            // true; the theme is read on each access, so later theme changes apply.
            val isProgressbarHidden =
                BaseTrustVisionSDK.theme?.selfieCapturingTheme?.progressTheme?.isHidden
            // Shown when there is no progress theme or its progress bar is hidden
            return isProgressbarHidden != false
        }

    open val shouldSaveSelfieFrames = false

    open val enableFrontCardDetection = false

    open val enableIdCardGlareChecking = false

    open val enableIdCardBlurChecking = false

    open val uiConfig = ClientUiConfig()

    open val enableSelfieVerticalChecking = false

    open val shouldSaveIDFrames: Boolean = false

    open val compressImageQuality = 100

    /**
     * Image variants quantity to be taken in active selfie flow
     */
    open val quantitySelfieImageToTakeActiveMode = 4

    /**
     * Image variants quantity to be taken in passive selfie flow
     */
    open val quantitySelfieImageToTakePassiveMode = 1

    /**
     * Image variants quantity to be taken in none selfie flow
     */

    open val quantityPictureToTakeNoneMode = 1

    open val isAlwaysEnableLivenessCaptureButton : Boolean = false

    open val saveSelfieFramesIntervalMs : Int = 190

    open val selfieVerticalCheckingThreshold: Int = 40

    open val livenessPromptMessagePlacement: String = ""

    open val livenessMaskViewType: String = "circle"

    open val shouldTerminateIfNoFace: Boolean = false

    open val takeOnePictureTime: Long = 1_000

    /**
     * Computed from tvSdkMode on each read and not open, so a subclass changes it only through
     * tvSdkMode.
     */
    val isUiOnly: Boolean
        get() = tvSdkMode == TvSdkMode.UI_ONLY

    /**
     * Open and mutable: a subclass may replace the UI_ONLY default, and code holding the config
     * may reassign it at runtime.
     */
    open var tvSdkMode: TvSdkMode = TvSdkMode.UI_ONLY

    open val useFaceTracking : Boolean = false

    open val shouldLimitIdCapturingTime : Boolean = false

    open val shouldLimitLivenessCheckingTime :  Boolean = false

    open val idCardMaxUploadBiggerSide: Int = 1000

    open val idCardMaxUploadSmallerSide: Int = 660

    open val isDisableIdCardCaptureButtonIfAlert: Boolean = true

    open val shouldUploadSelfieVideo: Boolean = false

    open val saveIdFramesIntervalMs : Int = 190

    open val idCardWaitForBestImageTimeMs: Int = 3_000

    open val qrCodeMaxScanningTimeSeconds: Int = 15

    open val nfcCodeMaxScanningTimeSeconds: Int = 1_800

    open val isEnableCallApiOcrNfcFlow= false

    open val isEnableOcrAtSdkFlow= false

    open val isEnableCacheFrontCard: Boolean = false

    open val isEnableScanQrViaImage: Boolean = true

    open val isEnableScanQrViaStep: Boolean = true

    open val isEnableScanNfcFlow: Boolean = true

    open val isEnableSelfieFrameLogging = false

    open val shouldSupportNonGeometrySensorDevices: Boolean = false

    /**
     * Override to change DI of SDK
     */
    open val diRegistration: (ServiceLocator) -> Unit
        get() = {  }
    open val isRequestReadImageNfcFlow: Boolean = true
    open val isRequestCloneDetectionNfcFlow: Boolean = true
    open val isRequestIntegrityCheckNfcFlow: Boolean = true
    open val isEnableCheckCardSideValidation: Boolean = true
    open val isEnableCheckValidQRCode: Boolean = true
    /**
     * Initialized once when the config is constructed, so each read returns the same instance
     * unless a subclass overrides the property.
     */
    open val resourceSDK : BaseResourceSDK = BaseResourceSDK()

    open val passiveLivenessWaitForBestImageTimeMs: Int = 3_000

    /**
     * Internal and mutable, so only code in this module can read or replace it, unlike the public
     * open settings above.
     */
    internal var securityPublicKey : String = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAz7v7asxMnjL3/jGEdM3Tj0hXbhr/mN2Bmj/Ye6Iy1TtgESWjrVYZJka+TL+L0Unhi8lWx2wRs+NiuYfg+BUbseyLjGBqNtzxHZKvdhdiroyRyCSfpmfhQCPsKq/yk1mAe/91WYJblKhWYqW02IG/ghrz0biYXCb5m6sRo7eJp4Fe21UNQWOoyV2M9o+nGl0P+VAIzqZmlPwwvwBilfXeWVPx96f2cAIhS2bWffdX3wpc1CEmcv9VEfojjiXO7InkuPtH4W2EPZ08Cz3+eQ2kDzcjP98QTpuw2EXCS1wskZC21jL8jzXHaW3BqOhsVG9TFSyclFgenrGsZithllK/tQIDAQAB"
}
