/*
 * Contract for the presenter behind the ID-card detection screen. The view reads its config-style
 * flags (QR, NFC, API calls, card checker) and calls its hooks through the capture lifecycle:
 * setup, frame batches, QR detection, capture, reset and finishing.
 */
package com.ralnonex.tvcoresdk.external.idcard

import android.graphics.Bitmap

import com.otaliastudios.cameraview.size.Size
import com.ralnonex.tvcoresdk.external.BaseDetectionFragment
import com.ralnonex.tvcoresdk.external.FrameBatchShippingListener
import com.ralnonex.tvcoresdk.external.TVCardQr
import com.ralnonex.tvcoresdk.external.TVFrameClass
import com.ralnonex.tvcoresdk.external.TVImageClass

import org.json.JSONException
import org.json.JSONObject

interface IDDetectorPresenter {

    val cardQr: TVCardQr?
    val qrRatio: Float
    val shouldCallApi: Boolean
    val shouldScanNfc: Boolean
    val idCardImageClass: TVImageClass
    val isEnableCardChecker: Boolean
    val shouldDetectQrCodeViaStep: Boolean
    val mediaLabel: String
    val shouldDetectQrCodeViaImage: Boolean

    fun onActivityCreated()
    fun logEventIdQr(eventName: String?, log: JSONObject?)
    fun onDestroy()
    fun onViewCreated()

    /**
     * Saving can finish asynchronously, so implementations signal completion through onCompleted
     * instead of returning a result.
     */
    fun saveIdCardBitmap(imageToUpload: TVImageClass, onCompleted: () -> Unit)
    fun onStartFlow()

    fun saveQrImage(qrImage: TVImageClass?, onCompleted: () -> Unit)

    fun onFrameBatchReadyToShip(
        frameTag: BaseDetectionFragment.FrameTag, frames: ArrayList<TVFrameClass>,
        listener: FrameBatchShippingListener?,
    )

    /**
     * Implementations may build JSON from the decoded QR source, which is why JSONException can
     * escape to the caller.
     */
    @Throws(JSONException::class)
    fun onValidQrDetected(source: String, previewSize: Size, qrBitmap: Bitmap)
    fun onErrorMessageChanged(alertCode: CoreIDDetectorFragment.AlertCode)
    fun onFinishAutoCapturing()

    fun onSetupView()
    fun onReset(resetReason: BaseDetectionFragment.ResetReason)
    fun onFinishIDCapturing()

    fun onClickCaptureButton()
    fun onPrepareToFinishCapturing()
}
