/*
 * Callable that turns a snapshot of a bitmap into a string. It copies the input when built,
 * applies the optional matrix in call, then encodes through the SDK image encryption when that is
 * configured, or through plain Base64 otherwise, and finally recycles both bitmaps.
 */
package com.ralnonex.tvcoresdk.external

import android.graphics.Bitmap
import android.graphics.Matrix

import java.util.concurrent.Callable

open class BaseEncryptBitmapTask(bitmap: Bitmap, private val quality: Int, private val matrix: Matrix?) :
    Callable<String?> {
    /**
     * Copied when the task is built, so the caller may reuse or recycle its bitmap after queuing
     * the task.
     */
    private val bitmap: Bitmap = bitmap.copy(bitmap.config, false)

    override fun call(): String? {
        val scaledBitmap = Bitmap.createBitmap(
            bitmap,
            0, 0,
            bitmap.width,
            bitmap.height,
            matrix,
            false
        )
        val base64String = encryptBitmap(scaledBitmap, quality)
        // createBitmap may return the source object itself, so the isRecycled checks prevent
        // recycling it twice.
        if (bitmap.isRecycled.not()) {
            bitmap.recycle()
        }
        if (scaledBitmap.isRecycled.not()) {
            scaledBitmap.recycle()
        }
        return base64String
    }
    protected open fun encryptBitmap(bitmapForSaving: Bitmap, quality: Int): String? {
        // Falls back to Base64 when imageEncryption is absent or encrypt returns null.
        BaseTrustVisionSDK.imageEncryption?.let { imageEncryption ->
            val base64String = imageEncryption.encrypt(imageEncryption.convertBitmapToByteArray(bitmapForSaving, quality))
            if (base64String != null) {
                return base64String
            }
        }
        return TVGraphicsUtils.convertToBase64(bitmapForSaving, quality)
    }


}
