/*
 * Stateless helpers for camera frames and geometry: toBitmap turns a CameraView Frame into a
 * Bitmap, getGlareThreshold reads a server-configured glare limit, createScaleMatrix builds a
 * downscaling Matrix, and the rest do small PointF arithmetic. No state is shared, so the methods
 * can be called in any order.
 */
package com.ralnonex.tvcoresdk.internal

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.ImageFormat
import android.graphics.Matrix
import android.graphics.PointF
import android.graphics.Rect
import android.graphics.YuvImage
import android.media.Image
import android.os.Build
import android.util.Size
import com.otaliastudios.cameraview.frame.Frame
import com.ralnonex.tvcoresdk.external.BaseTrustVisionSDK
import com.ralnonex.tvcoresdk.external.TVGraphicsUtils
import java.io.ByteArrayOutputStream
import kotlin.math.min
import kotlin.math.pow
import kotlin.math.sqrt

internal object FrameBitmapUtils {

    /**
     * Byte-array frames go from YUV to JPEG at the given quality (0 to 100) and back to a Bitmap;
     * the frame format must be one YuvImage accepts, or its constructor throws.
     */
    fun toBitmap(frame: Frame, quality: Int): Bitmap {
        if (frame.dataClass == ByteArray::class.java) {
            val data = frame.getData<ByteArray>()
            val dataWidth = frame.size.width
            val dataHeight = frame.size.height
            val format = frame.format
            val yuvImage = YuvImage(data, format, dataWidth, dataHeight, null)
            val jpegStream = ByteArrayOutputStream()
            val jpegByteArray: ByteArray
            yuvImage.compressToJpeg(Rect(0, 0, yuvImage.width, yuvImage.height), quality, jpegStream)
            jpegByteArray = jpegStream.toByteArray()
            return BitmapFactory.decodeByteArray(jpegByteArray, 0, jpegByteArray.size)
        }
        // Frames of any other data class are not supported and fail below
        val bitmap: Bitmap? = if (frame.dataClass == Image::class.java) {
            val image = frame.getData<Image>()
            val width = image.width
            val height = image.height
            // JPEG Images are decoded directly; any other Image format is treated as YUV, and its
            // converted pixels fill a new ARGB_8888 bitmap of the same size.
            if (image.format == ImageFormat.JPEG) {
                TVGraphicsUtils.convertImageToBitmap(image)
            } else {
                Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
                    .apply {
                        setPixels(TVGraphicsUtils.convertYUV(image), 0, width, 0, 0, width, height)
                    }
            }
        } else {
            null
        }

        // The bitmap is non-null only in the byte-array and Image cases, so a frame of any other
        // data class throws NullPointerException here.
        return bitmap!!
    }

    /**
     * Falls back to 0.001 when any link of the server configuration chain is null.
     */
    fun getGlareThreshold(): Double {
        return BaseTrustVisionSDK.configurationByServer
            ?.settings?.sdkSettings?.idDetectionSettings?.glareCheck?.threshold ?: 0.001
    }

    /** A utility function to calculate the vector norm  */
    fun vectorLength(vec: PointF) = sqrt(vec.x.toDouble().pow(2.0) + vec.y.toDouble().pow(2.0)).toFloat()

    /** Creates a matrix that scales [currentSize] down to fit within [maxSize] */
    fun createScaleMatrix(currentSize: Size, maxSize: Size): Matrix {
        val matrix = Matrix()
        // The identity matrix comes back unchanged before Lollipop, when maxSize has a zero or
        // negative side, or when currentSize already fits.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (maxSize.width > 0 && maxSize.height > 0) {
                if (currentSize.width > maxSize.width || currentSize.height > maxSize.height) {
                    // One uniform factor keeps the aspect ratio: 1920x1080 into 960x720 gives
                    // min(0.5, 0.667) = 0.5, so the result is 960x540.
                    val scale = min((maxSize.width.toFloat() / currentSize.width), (maxSize.height.toFloat() / currentSize.height))
                    matrix.postScale(scale, scale)
                }
            }
        }
        return matrix
    }

    /** A utility function to calculate the point difference */
    fun pointDifference(point1: PointF, point2: PointF): PointF {
        return PointF(point1.x - point2.x, point1.y - point2.y)
    }

    /** A utility function to calculate the point coordinates center */
    fun centroid(list: List<PointF>): PointF {
        val ret = PointF(.0f, .0f)
        list.forEach { point ->
            ret.x += point.x
            ret.y += point.y
        }
        // An empty list divides 0f by zero, which gives NaN for both coordinates.
        ret.x /= list.size
        ret.y /= list.size

        return ret
    }
}
