/*
 * Turns camera preview frames into a bitmap that is cropped to a centred square, rotated, mirrored
 * and capped at 400 pixels on a side. Byte-array frames go through a JPEG round trip. Image frames
 * are either converted to ARGB pixels or decoded as JPEG. Either way the result is stored in the
 * shared lastBitmap, and the final step crops, rotates, flips and scales it into a new bitmap.
 */
package com.ralnonex.tvcoresdk.internal

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.ImageFormat
import android.graphics.Matrix
import android.graphics.Rect
import android.graphics.YuvImage
import android.media.Image
import com.otaliastudios.cameraview.frame.Frame
import com.ralnonex.tvcoresdk.external.CameraSide
import com.ralnonex.tvcoresdk.external.TVGraphicsUtils
import java.io.ByteArrayOutputStream

internal object FrameBitmapConverter {

    /**
     * Holds the latest decoded bitmap between calls. The Image path reuses it as its pixel buffer
     * when it is mutable and the same size, which saves an allocation per frame.
     */
    private var lastBitmap: Bitmap? = null

    fun convertToBitmap(frame: Frame, cameraSide: CameraSide): Bitmap {
        when (frame.dataClass) {
            ByteArray::class.java -> {
                val precaptureData = frame.getData<ByteArray>()
                val width = frame.size.width
                val height = frame.size.height

                // YuvImage accepts only NV21 or YUY2 data, so frame.format must be one of those on
                // this path.
                val yuvImage = YuvImage(precaptureData, frame.format, width, height, null)
                // Convert yuv to bitmap
                val baos = ByteArrayOutputStream()
                yuvImage.compressToJpeg(Rect(0, 0, width, height), 90, baos)
                val jpegArray = baos.toByteArray()
                lastBitmap = BitmapFactory.decodeByteArray(jpegArray, 0, jpegArray.size)
            }

            Image::class.java -> {
                val image = frame.getData<Image>()
                val width = image.width
                val height = image.height

                when {
                    image.format != ImageFormat.JPEG -> {
                        val argbArray = TVGraphicsUtils.convertYUV(image)
                        val bitmap = lastBitmap?.takeIf {
                            it.isMutable && it.width == width && it.height == height
                        } ?: Bitmap.createBitmap(
                            width, height, Bitmap.Config.ARGB_8888
                        )
                        bitmap.setPixels(argbArray, 0, width, 0, 0, width, height)

                        lastBitmap = bitmap
                    }

                    else -> lastBitmap = TVGraphicsUtils.convertImageToBitmap(image)
                }
            }
        }

        // If the frame's data class matches neither branch, the bitmap from the previous call is
        // transformed again.
        lastBitmap!!.let {
            var width = it.width
            var height = it.height
            val matrix = Matrix()
            matrix.postRotate(if (cameraSide === CameraSide.FRONT) -90f else 90f)
            matrix.postScale(-1f, 1f)
            // A square frame of 400 pixels or less skips cropping and scaling and is only rotated
            // and mirrored.
            if (width == height && width <= 400 && height <= 400) {
                return Bitmap.createBitmap(it, 0, 0, width, height, matrix, false)
            }

            val newSquare: Int
            val x: Int
            val y: Int
            // For 640x480, newSquare is 480, x is (640-480)/2 = 80 and y is 0; the scale below is
            // then 400/480, which gives a 400x400 result.
            if (width > height) {
                newSquare = height
                x = (width - height) / 2
                y = 0
            } else {
                newSquare = width
                x = 0
                y = (height - width) / 2
            }
            if (newSquare > 400 || newSquare > 400) {
                val resizeScale: Float = 400.toFloat() / newSquare
                matrix.postScale(resizeScale, resizeScale)
            }
            return Bitmap.createBitmap(
                it, x, y, newSquare,
                newSquare, matrix, false
            )
        }
    }
}
