/*
 * Takes the bitmap the camera delivers for a picture and crops it to the fragment's mask view
 * width. It stops if the fragment asks for a retake. Otherwise, under processorLock, it finishes
 * without a QR image if a QR read is in progress, or ends capturing with the crop.
 */
package com.ralnonex.tvcoresdk.external.idcard

import android.graphics.Bitmap
import android.view.View
import com.otaliastudios.cameraview.BitmapCallback
import com.ralnonex.apisdk.utils.Log
import com.ralnonex.tvcoresdk.external.TVCommonUtils

/**
 * Callback to get a bitmap when camera takes a picture
 */
internal class PictureTakenCallback(private val fragment: CoreIDDetectorFragment) : BitmapCallback {
    override fun onBitmapReady(bm: Bitmap?) {
        // A null bitmap is treated as a hard failure and throws rather than being skipped.
        if (bm == null) throw NullPointerException("The taken bitmap is null")
        val originalWidth = bm.width
        val originalHeight = bm.height
        TVCommonUtils.logFrameD(CoreIDDetectorFragment.TAG, "#onBitmapReady original bitmap width = $originalWidth, height = $originalHeight")
        val maskView0: View = fragment.maskView!!
        val croppedBitmap = fragment.cropBitmapFollowingView(bm, maskView0.width.toDouble(), true)
        if (fragment.isRetakingPicture(croppedBitmap)) {
            return
        }

        synchronized(fragment.processorLock) {
            if (fragment.isReadingQRCode) {
                fragment.prepareToFinishWithoutQrImage()
            } else {
                fragment.finishIDCapturing(croppedBitmap)
            }
        }
        Log.e(CoreIDDetectorFragment.TAG, "taskRunner")
    }
}
