/*
 * Holds one factory lambda for each screen fragment of the flow, covering NFC, ID scanning and
 * capturing, QR capturing and passive, active and flash face checks. Each default builds the SDK's
 * own fragment, so a caller can replace any one factory and keep the rest. ID and QR factories
 * receive the card side, and face factories receive a liveness mode.
 */
package com.ralnonex.tvcoresdk.external

import com.ralnonex.tvcoresdk.external.idcard.CoreIDDetectorFragment
import com.ralnonex.tvcoresdk.external.nfc.BaseNfcFragment
import com.ralnonex.tvcoresdk.external.qr.capturing.BaseQRDetectorFragment
import com.ralnonex.tvcoresdk.external.selfie.BaseFaceDetectorActiveFragment
import com.ralnonex.tvcoresdk.external.selfie.BaseFaceDetectorPassiveFragment
import com.ralnonex.tvcoresdk.external.selfie.flash.FlashFaceFragment

/**
 * Factories for the fragments shown in the flow; each one defaults to the built-in UI.
 */
data class ClientUiConfig(
    val createNfcUi: () -> BaseNfcFragment = { BaseNfcFragment() },
    val createScanningIdUi: () -> BaseScanningFragment = { BaseScanningFragment() },
    val createIdCapturingUi: (isBackSide: Boolean) -> CoreIDDetectorFragment = { isBackSide ->
        CoreIDDetectorFragment().apply {
            // The side flag is assigned before the fragment is returned, so callers get it already
            // set for the requested card side.
            this.isBackSide = isBackSide
        }
    },
    val createQrCapturingUi: (isBackSide: Boolean) -> BaseQRDetectorFragment = {isBackSide -> BaseQRDetectorFragment.getInstance(
        isBackSide
    )},
    val createPassiveUi: (livenessMode: TVSDKConfiguration.TVLivenessMode) -> BaseFaceDetectorPassiveFragment = { BaseFaceDetectorPassiveFragment() },
    val createActiveUi: (livenessMode: TVSDKConfiguration.TVLivenessMode) -> BaseFaceDetectorActiveFragment = { BaseFaceDetectorActiveFragment() },
    val createFlashUi: (livenessMode: TVSDKConfiguration.TVLivenessMode) -> FlashFaceFragment = {
        FlashFaceFragment().apply {
            // Only this face factory passes its liveness mode to the fragment, because the passive
            // and active defaults ignore their argument.
            setLivenessMode(it)
        }
    }
)
