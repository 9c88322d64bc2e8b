/*
 * Handles the bitmap from a camera snapshot. It retries failed shots through the fragment's
 * numRetry counter, then crops the accepted picture to a centered square of at most 400px. It
 * hands the result to the fragment as a SelfieImage labelled with fragment.mediaLabel, and then
 * lets the fragment finish if it is ready.
 */
package com.ralnonex.tvcoresdk.external.selfie

import android.graphics.Bitmap
import android.graphics.Matrix

import com.otaliastudios.cameraview.BitmapCallback
import com.ralnonex.tvcoresdk.external.SelfieImage
import com.ralnonex.tvcoresdk.external.TVImageClass

class BaseFaceDetectorPictureCallback(private val fragment: BaseFaceDetectorFragment<*>) : BitmapCallback {
    override fun onBitmapReady(picture: Bitmap?) {
        // A black picture is retaken until numRetry reaches 3 and then accepted; a null picture is
        // always retaken.
        if (picture != null && (!fragment.isBlackImage(picture) || fragment.numRetry >= 3)) {
            if (picture != null) {
                val width = picture.width
                var height = picture.height

                val matrix = Matrix()
                val bitmap: Bitmap

                // A picture that is already square and at most 400px is copied with the identity
                // matrix, with no crop or scaling.
                if (width == height && width <= 400 && height <= 400) {
                    bitmap = Bitmap.createBitmap(picture, 0, 0, width, height, matrix, false)
                } else {
                    // Crop a centered square and scale it down to at most 400px
                    val xCrop: Int
                    val yCrop: Int
                    // Example: a 1080x1920 portrait picture gives yCrop = (1920 - 1080) / 2 = 420,
                    // xCrop = 0 and side 1080; a 1920x1080 landscape picture gives xCrop = 420 and
                    // side 1080.
                    if (width > height) {
                        xCrop = (width - height) / 2
                        yCrop = 0
                    } else {
                        yCrop = (height - width) / 2
                        height = width
                        xCrop = 0
                    }

                    if (height > 400 ||
                        height > 400
                    ) {
                        // For a side of 1080, the scale is 400 / 1080 ≈ 0.37, so the 1080x1080
                        // crop comes out as about 400x400.
                        val scale = Math.min(
                            400,
                            400
                        ).toFloat() / height
                        matrix.postScale(scale, scale)
                    }
                    bitmap = Bitmap.createBitmap(picture, xCrop, yCrop, height, height, matrix, false)
                }

                fragment.onCameraCapturedPicture(
                    SelfieImage(
                        FaceDetectionType(1),
                        null,
                        TVImageClass(fragment.mediaLabel, bitmap)
                    )
                )
                // Runs only after the image has been delivered.
                fragment.finishFaceDetectingIfReady()
            }
        } else {
            // Each retry takes another snapshot, which calls back into this method.
            fragment.numRetry = fragment.numRetry + 1
            fragment.mCameraView?.takePictureSnapshot()
        }
    }
}
