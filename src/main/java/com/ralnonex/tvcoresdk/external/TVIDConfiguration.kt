package com.ralnonex.tvcoresdk.external

import com.ralnonex.tvcoresdk.external.TVSDKConfiguration.TVCardSide
import java.io.Serializable

/**
 * What the host app asks of ID-card capturing; TVSDKConfiguration(TVIDConfiguration) reads each
 * field. Shaped as TVSelfieConfiguration.
 */
data class TVIDConfiguration(
    val enableSound: Boolean = false,
    val isReadBothSide: Boolean = false,
    val cardTypes: List<TVCardType>? = null,
    val cardSide: TVCardSide? = TVCardSide.FRONT,
    val isEnableSanityCheck: Boolean = false,
    val isEnableTiltChecking: Boolean = false,
    val isEnableReadCardInfo: Boolean = true,
    val isEnablePhotoGalleryPicker: Boolean = false,
    val isSkipConfirmScreen: Boolean = false,
    val isEnableDetectIdCardTampering: Boolean = false,
    val idTamperingLevel: String? = null,
    val isIdCaptureOnlyMode: Boolean = false,
    val isEnableScanQr: Boolean = true,
    val isEnableScanNfc: Boolean = false,
    val isRequestReadImageNfc: Boolean = true,
    val isRequestCloneDetectionNfc: Boolean = true,
    val isRequestIntegrityCheckNfc: Boolean = true,
    val isEnableCallApiOcrNfc: Boolean = true,
    val nfcMaxRetries: Int? = null,
    val requestCode: Int? = null,
    val isEnableVerifyNfc: Boolean = true,
    val isEnableCheckNfcData: Boolean = true,
    val isEnableUploadImages: Boolean = true,
    val isEnableUploadFrames: Boolean = true,
    val isAutoShowGuideline: Boolean = true,
    val isShowProgressBarHeader: Boolean = true,
) : Serializable {

    class Builder {
        fun build(): TVIDConfiguration = TVIDConfiguration()
    }
}
