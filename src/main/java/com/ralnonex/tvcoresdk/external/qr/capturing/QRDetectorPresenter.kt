/*
 * Declares the presenter side of QR capture, to pair with the capture view's callbacks. It has
 * getter and setter pairs for the detecting, frame-processing and stopped flags. It takes camera
 * frames through process, decodes a bitmap region cropped from a QR frame, and handles a valid
 * decode with the preview size. It also ships frame batches, logs events and follows view
 * lifecycle hooks.
 */
package com.ralnonex.tvcoresdk.external.qr.capturing

import android.graphics.Bitmap
import android.graphics.RectF

import com.otaliastudios.cameraview.frame.Frame
import com.otaliastudios.cameraview.size.Size
import com.ralnonex.tvcoresdk.external.BaseDetectionFragment
import com.ralnonex.tvcoresdk.external.FrameBatchShippingListener
import com.ralnonex.tvcoresdk.external.QRDecoder
import com.ralnonex.tvcoresdk.external.QRFrame
import com.ralnonex.tvcoresdk.external.TVFrameClass
import com.ralnonex.tvcoresdk.external.TVImageClass

import org.json.JSONException
import org.json.JSONObject

interface QRDetectorPresenter {
    fun isDetecting(): Boolean
    fun setDetecting(detecting: Boolean)
    fun isFrameProcessing(): Boolean
    fun setFrameProcessing(frameProcessing: Boolean)
    fun isStopped(): Boolean
    fun setStopped(stopped: Boolean)
    fun shouldCancel(): Boolean
    fun startQrReading()
    fun process(frame: Frame)
    /**
     * Declared to throw JSONException, so callers of an implementation must be ready to catch it.
     */
    @Throws(JSONException::class)
    fun onValidQrDetected(result: QRDecoder.Result, previewSize: Size, qrBitmap: Bitmap)
    fun doQRDecoder(qrBitmap: Bitmap, frame: QRFrame, cropArea: RectF)
    fun onFrameBatchReadyToShip(frameTag: BaseDetectionFragment.FrameTag, frames: ArrayList<TVFrameClass>, listener: FrameBatchShippingListener?)
    fun getQrRatio(): Float
    fun logEventQr(eventName: String?, log: JSONObject?)
    fun onPrepareToFinish(imageToUpload: TVImageClass)
    fun onViewCreated()
    fun onStop()
    fun onDestroy()
    val shouldCallApi: Boolean
}
