/*
 * Declares what a QR capture screen must do beyond BaseView. It reports loading, a missing QR, an
 * invalid QR or a valid decode with its image. It also says whether the device is landscape, crops
 * a bitmap to the on-screen mask, saves frames and sends a tagged batch of frames with string
 * metadata to the host app through an optional listener.
 */
package com.ralnonex.tvcoresdk.external.qr.capturing

import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.RectF

import com.ralnonex.tvcoresdk.external.BaseDetectionFragment
import com.ralnonex.tvcoresdk.external.BaseView
import com.ralnonex.tvcoresdk.external.FrameBatchShippingListener
import com.ralnonex.tvcoresdk.external.QRDecoder
import com.ralnonex.tvcoresdk.external.TVFrameClass
import com.ralnonex.tvcoresdk.external.TVImageClass

interface BaseQRDetectorView : BaseView {
    fun showLoading(isForceShow: Boolean)
    fun onNoQrDetected()
    fun onQrInvalid()
    fun openConfirmFragment(qrImage: TVImageClass)
    fun onValidQrDetected(qrImage: TVImageClass, result: QRDecoder.Result)
    fun finishCurrentStep()

    fun isDeviceLandscape(): Boolean
    fun cropMask(bitmap: Bitmap, isAddPadding: Boolean): RectF
    fun cropBitmapFollowingView(bitmap: Bitmap, isAddPadding: Boolean): Bitmap
    /**
     * The matrix is nullable, so callers may save a frame without any transform.
     */
    fun saveFrameIfReady(bitmap: Bitmap, quality: Int, matrix: Matrix?, frameTag: BaseDetectionFragment.FrameTag)
    fun sendFrameBatchToHostApp(frameTag: BaseDetectionFragment.FrameTag, frames: ArrayList<TVFrameClass>, metadata: Map<String, String>, listener: FrameBatchShippingListener?)
}
