/*
 * Operations the presenter drives on the ID-card detection screen. They cover side and label
 * state, QR reading, enabling the capture button, shipping frame batches to the host app, resizing
 * images for upload, and the steps that finish capture or move to confirmation.
 */
package com.ralnonex.tvcoresdk.external.idcard

import android.graphics.Bitmap

import com.ralnonex.tvcoresdk.external.BaseDetectionFragment
import com.ralnonex.tvcoresdk.external.BaseView
import com.ralnonex.tvcoresdk.external.FrameBatchShippingListener
import com.ralnonex.tvcoresdk.external.TVFrameClass
import com.ralnonex.tvcoresdk.external.TVImageClass

interface IDDetectorView : BaseView {
    fun onCallingApi()
    var isBackSide: Boolean
    fun finishCurrentStep()
    /**
     * Hands captured frames to the host app along with string metadata; the listener may be null.
     */
    fun sendFrameBatchToHostApp(
        frameTag: BaseDetectionFragment.FrameTag, frames: ArrayList<TVFrameClass>,
        metadata: Map<String, String>, listener: FrameBatchShippingListener?
    )
    fun prepareToFinishWithoutQrImage()
    val isDeviceSupportNfc: Boolean
    var isReadingQRCode: Boolean
    fun onDeviceOrientationChanged(isFlat: Boolean)
    fun startQRDetection()
    fun enableCaptureButton(isEnable: Boolean)
    /**
     * Returns a smaller bitmap for upload and leaves the original-size bitmap to the caller.
     */
    fun resizeBitmapToReduceUploadingSize(originalSizeBitmap: Bitmap): Bitmap
    val qrImage: TVImageClass?
    fun openConfirmFragment()
    var cardLabel: String
    fun prepareToFinishCapturing()

}
