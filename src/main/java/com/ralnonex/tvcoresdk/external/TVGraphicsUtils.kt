/*
 * Stateless Android image and geometry helpers, gathered in one singleton object with no shared
 * mutable state. They cover plane geometry (distances, line coefficients, projection), bitmap
 * scaling, cropping, rotation and JPEG/Base64 encoding, and conversion of camera `Image` frames. A
 * camera frame reaches a `Bitmap` along two paths. The JPEG/NV21 path goes imageToByteArray, then
 * YUV_420_888toNV21 and NV21toJPEG, then decoding. The per-pixel path goes convertYUV, then
 * fillBytes, then convertYUV420ToARGB8888 and YUV2RGB, and yields packed ARGB ints.
 */
package com.ralnonex.tvcoresdk.external

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.graphics.ImageFormat
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PointF
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.YuvImage
import android.media.Image
import android.util.Base64
import android.util.DisplayMetrics

import androidx.annotation.ColorInt
import androidx.constraintlayout.solver.widgets.Rectangle
import androidx.core.content.ContextCompat

import com.ralnonex.apisdk.utils.Log

import java.io.ByteArrayOutputStream
import java.nio.ByteBuffer

import kotlin.jvm.JvmStatic
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min
import kotlin.math.pow
import kotlin.math.sqrt

@Suppress("unused", "unused")
object TVGraphicsUtils {

    /**
     * Log tag taken from the object's class simple name; convertToBase64 logs under a literal
     * string instead.
     */
    private val TAG = TVGraphicsUtils::class.java.simpleName
    /**
     * Upper clip for YUV2RGB channels, 2^18 - 1. Channels are computed at 1024x scale (10
     * fractional bits), so shifting right by 10 leaves exactly 8 bits.
     */
    const val kMaxChannelValue = 262143

    //-------------------
    // line functions
    //-------------------

    private fun dotProduct(v1: PointF, v2: PointF): Float {
        // 2D dot product; projection divides it by both vector lengths to get a cosine.
        return v1.x * v2.x + v1.y * v2.y
    }

    /**
     * Euclidean distance, computed in double and narrowed back to float.
     */
    internal fun distance(point1: PointF, point2: PointF): Float {
        return sqrt((point1.x - point2.x).toDouble().pow(2.0) + (point1.y - point2.y).toDouble().pow(2.0)).toFloat()
    }

    /**
     * Perpendicular distance from a point to the line Ax+By+C=0. Example: line x-y=0 and point
     * (1,0) give |1|/sqrt(2) ≈ 0.707. A line with A=B=0 divides by zero.
     */
    internal fun distance(point: PointF, line: LineF): Float {
        //f(x,y)=Ax+By+C
        //d = |Ax+By+C|/sqrt(A^2+B^2)
        return abs(line.a * point.x + line.b * point.y + line.c) /
                sqrt(line.a.toDouble().pow(2.0) + line.b.toDouble().pow(2.0)).toFloat()
    }

    /**
     * Coefficients are A=y2-y1, B=x1-x2 and C=y1*x2-y2*x1, with no normalisation. Example: (0,0)
     * and (1,1) give (1,-1,0), the line x-y=0, which distance(point, line) can consume directly.
     */
    internal fun linefrom2Points(point1: PointF, point2: PointF): LineF {
        //y=y1 + (x-x1)*(y2-y1)/(x2-x1)
        //-y1*(x2-x1)
        //y*(x2-x1)
        //x*(y2-y1)
        //-y*(x2-x1)-y1*(x2-x1)+x*(y2-y1)-x1*(y2-y1)=0
        //x*(y2-y1)-y*(x2-x1)+y2*x1-y1*x2=0
        return LineF(
            point2.y - point1.y,
            point1.x - point2.x,
            point1.y * point2.x - point2.y * point1.x
        )
    }

    /**
     * Foot of the perpendicular from p onto the infinite line through v1 and v2. The result is
     * truncated toward zero to whole coordinates.
     */
    internal fun projection(
        p: PointF,
        v1: PointF,
        v2: PointF
    ): PointF {
        // Direction of the segment; its length dis1 later turns the signed distance d back into
        // coordinates.
        val line1 = PointF(v2.x - v1.x, v2.y - v1.y) // vector1 = [v2-v1]
        val line2 = PointF(p.x - v1.x, p.y - v1.y) // vector2 = [p-v1]

        // The cosine is NaN when p equals v1, which is why d is forced to 0 in that case.
        val cosAngle = dotProduct(
            line1,
            line2
        ) / (sqrt((line1.x * line1.x + line1.y * line1.y).toDouble()) * sqrt(
            (line2.x * line2.x + line2.y * line2.y).toDouble()
        ))
        val dis2 = sqrt((line2.x * line2.x + line2.y * line2.y).toDouble())
        // Signed length of p-v1 along the segment, |p-v1|*cos. Example: v1=(0,0), v2=(10,0),
        // p=(3,4) gives cos 0.6 and dis2 5, so d=3 and the result is (3,0).
        val d = if (dis2 == 0.0) 0.0 else cosAngle * dis2

        val dis1 = sqrt((line1.x * line1.x + line1.y * line1.y).toDouble())
        return PointF(
            (v1.x + line1.x * d / dis1).toInt().toFloat(),
            (v1.y + line1.y * d / dis1).toInt().toFloat()
        )
    }

    //-----------------------
    // operation functions
    //-----------------------
    fun getStatusBarHeight(context: Context): Int {
        var result = 0
        // Looks up the platform's internal dimen by name at runtime; an id of 0 means not found,
        // so the method then returns 0.
        val resourceId = context.resources.getIdentifier("status_bar_height", "dimen", "android")
        if (resourceId > 0) {
            result = context.resources.getDimensionPixelSize(resourceId)
        }
        return result
    }

    /**
     * Exposed as a static method for Java callers.
     */
    @JvmStatic
    fun base64ToImage(base64String: String?): Bitmap? {
        val decodedString: Bitmap?
        try {
            // Any thrown error, including one from null or malformed input, is caught below and
            // yields null. Bytes that decode as Base64 but are not an image make decodeByteArray
            // return null without throwing.
            val decodedBytes =
                Base64.decode(base64String, android.util.Base64.DEFAULT)
            decodedString = BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.size)
        } catch (e: Throwable) {
            Log.d(
                TAG,
                "#base64ToImage input is not correct"
            )
            return null
        }
        return decodedString
    }

    /**
     * Pads to a square by drawing the source at the top-left of a transparent ARGB_8888 canvas, so
     * extra space lies right or below. Example: 300x200 becomes 300x300 with an empty band at the
     * bottom. An already square input is returned as the same instance.
     */
    fun squareUp(bitmap: Bitmap): Bitmap {
        if (bitmap.width == bitmap.height) {
            return bitmap
        }
        val size = max(bitmap.width, bitmap.height)
        val bitmapResult = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmapResult)
        canvas.drawBitmap(bitmap, 0f, 0f, null)
        return bitmapResult
    }

    /**
     * Example with density 2.0: 100 px becomes 50 dp. The result is not rounded.
     */
    fun dpFromPx(context: Context, px: Int): Float {
        val density: Float = context.resources.displayMetrics.density
        return px / density
    }

    fun pxFromDp(context: Context, dp: Float): Float {
        val density: Float = context.resources.displayMetrics.density
        return dp * density
    }

    /**
     * A null context throws at the assertion. Only a missing drawable returns null, and the bitmap
     * takes the drawable's intrinsic size.
     */
    fun getBitmapFromVectorDrawable(context: Context?, drawableId: Int): Bitmap? {
        val drawable = ContextCompat.getDrawable(context!!, drawableId) ?: return null
        val bitmap = Bitmap.createBitmap(
            drawable.intrinsicWidth,
            drawable.intrinsicHeight,
            Bitmap.Config.ARGB_8888
        )
        val canvas = Canvas(bitmap)
        drawable.setBounds(0, 0, canvas.width, canvas.height)
        drawable.draw(canvas)
        return bitmap
    }

    /**
     * Uses an identity matrix, so no pixels are transformed. It keeps the top rows and trims
     * height to at most the width: 480x640 becomes 480x480, while 640x480 is returned at full
     * size.
     */
    @JvmStatic
    fun flipFacingBitmap(bm: Bitmap): Bitmap {
        val matrix = Matrix()
        val width = bm.width
        val height = bm.height
        val newHeight = if (width < height) width else height
        return Bitmap.createBitmap(bm, 0, 0, width, newHeight, matrix, false)
    }

    /**
     * A non-positive bound disables resizing. A dimension equal to its bound counts as needing a
     * resize, so an 800x600 image with bounds 800x800 is rescaled even though it already fits.
     */
    private fun isNeedToResize(
        image: Bitmap,
        maxWidth: Int,
        maxHeight: Int
    ): Boolean {
        return maxWidth > 0 && maxHeight > 0 &&
                (image.width >= maxWidth || image.height >= maxHeight)
    }

    /**
     * Only delegates to resizeKeepOriginal; it does not free the input bitmap.
     */
    @JvmStatic
    fun resizeAndGC(
        image: Bitmap,
        maxWidth: Int,
        maxHeight: Int
    ): Bitmap {
        return resizeKeepOriginal(image, maxWidth, maxHeight)
    }

    /**
     * Fits the image inside maxWidth x maxHeight keeping its aspect ratio. The input instance is
     * returned unchanged when isNeedToResize says no.
     */
    fun resizeKeepOriginal(
        image: Bitmap,
        maxWidth: Int,
        maxHeight: Int
    ): Bitmap {
        var currentImage: Bitmap = image

        if (isNeedToResize(image, maxWidth, maxHeight)) {
            val ratio: Float =
                currentImage.width.toFloat() / currentImage.height.toFloat()
            val maxWidthF = maxWidth.toFloat()
            val maxHeightF = maxHeight.toFloat()
            var width = maxWidth
            var height = maxHeight
            // The box is relatively wider than the image, so height is the limit. Example:
            // 2000x1000 (ratio 2) into 800x800: 1 is not greater than 2, so height=800/2=400 and
            // the result is 800x400. Because of this rule, small images are scaled up when one
            // side equals a bound.
            if (maxWidthF / maxHeightF > ratio) {
                width = (maxHeightF * ratio).toInt()
            } else {
                height = (maxWidthF / ratio).toInt()
            }

            currentImage = Bitmap.createScaledBitmap(currentImage, width, height, true)
        }

        return currentImage
    }

    @JvmStatic
    fun toByteArray(bitmap: Bitmap, quality: Int): ByteArray {
        val stream = ByteArrayOutputStream()
        // JPEG output discards alpha. Quality is the 0–100 scale of Bitmap.compress.
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, stream)
        return stream.toByteArray()
    }

    internal fun isContainsRect(rect1: Rect, rect2: Rect): Boolean {
        // Strict containment: rect2 must lie wholly inside rect1 with no shared edge, so identical
        // rects return false.
        return rect2.left + rect2.width() < rect1.left + rect1.width() && rect2.left > rect1.left &&
                rect2.top > rect1.top && rect2.top + rect2.height() < rect1.top + rect1.height()
    }

    internal fun isContainsRect(outsideRect: RectF, insideRect: RectF, marginRatio: Float): Boolean {
        // Margins are measured from 0 using only the outer rect's width and height; its left and
        // top offsets are not used. Example: outer width 100 and ratio 0.1 need inside.left > 10
        // and inside.right < 90.
        return insideRect.left > outsideRect.width() * marginRatio &&
                insideRect.right < outsideRect.width() * (1 - marginRatio) &&
                insideRect.top > outsideRect.height() * marginRatio &&
                insideRect.bottom < outsideRect.height() * (1 - marginRatio)

    }

    fun getScreenWidth(activity: Activity): Int {
        val displayMetrics = DisplayMetrics()
        // Fills DisplayMetrics from the activity's default display; the reported size may exclude
        // system decorations depending on the platform version.
        activity.windowManager.defaultDisplay.getMetrics(displayMetrics)
        return displayMetrics.widthPixels
    }

    fun getScreenHeight(activity: Activity): Int {
        val displayMetrics = DisplayMetrics()
        activity.windowManager.defaultDisplay.getMetrics(displayMetrics)
        return displayMetrics.heightPixels
    }

    fun bitmapFromFile(filePath: String): Bitmap {
        // BitmapFactory.decodeFile returns null when the file cannot be read or decoded.
        return BitmapFactory.decodeFile(filePath)
    }

    internal fun convertToBase64(bitmap: Bitmap, quality: Int): String? = try {
        // Encodes to JPEG first, so the Base64 string always carries JPEG bytes at the given
        // quality.
        val byteArray = toByteArray(bitmap, quality)
        /** Following code print message in logcat */
        val sizeInKb = byteArray.size / 1024f
        val decimalFormat = "%.2f"
        // Formatted with the default locale, so the decimal separator can vary.
        val megaBytesString = String.format(decimalFormat, sizeInKb)
        Log.d("TVGraphicsUtils", "base64 size in kb = $megaBytesString")
        /** END */
        Base64.encodeToString(byteArray, Base64.NO_WRAP)
    } catch (e: Exception) {
        null
    }

    /**
     * Overlap of two rectangles in long arithmetic, so x + width cannot overflow an int. Disjoint
     * inputs give zero or negative extents instead of an empty marker.
     */
    internal fun intersection(r1: Rectangle, r2: Rectangle): Rectangle {
        var tx1 = r1.x.toLong()
        var ty1 = r1.y.toLong()
        val rx1 = r2.x.toLong()
        val ry1 = r2.y.toLong()
        var tx2 = tx1 + r1.width
        var ty2 = ty1 + r1.height
        val rx2 = rx1 + r2.width
        val ry2 = ry1 + r2.height
        // Take the larger start edges and, below, the smaller end edges. Example: (0,0,10,10) and
        // (5,5,10,10) give starts 5,5 and ends 10,10, so extents 5x5.
        if (tx1 < rx1) tx1 = rx1
        if (ty1 < ry1) ty1 = ry1
        if (tx2 > rx2) tx2 = rx2
        if (ty2 > ry2) ty2 = ry2
        tx2 -= tx1
        ty2 -= ty1

        // tx2,ty2 will never overflow (they will never be
        // larger than the smallest of the two source w,h)
        // they might underflow, though...
        if (tx2 < Integer.MIN_VALUE) tx2 = Integer.MIN_VALUE.toLong()
        if (ty2 < Integer.MIN_VALUE) ty2 = Integer.MIN_VALUE.toLong()
        val dest = Rectangle()

        // Arguments are x, y, width and height, matching the extents just computed.
        dest.setBounds(tx1.toInt(), ty1.toInt(), tx2.toInt(), ty2.toInt())
        return dest
    }

    /**
     * Returns the bytes of a JPEG frame as is, or re-encodes a YUV_420_888 frame to JPEG. Any
     * other format yields null.
     */
    internal fun imageToByteArray(image: Image): ByteArray? {
        var data: ByteArray? = null
        if (image.format == ImageFormat.JPEG) {
            val buffer: ByteBuffer = image.planes[0].buffer
            // Sized by capacity, and the get below starts from the buffer's current position.
            data = ByteArray(buffer.capacity())
            buffer[data]
            return data
        } else if (image.format == ImageFormat.YUV_420_888) {
            data = NV21toJPEG(
                YUV_420_888toNV21(image),
                image.width, image.height
            )
        }
        return data
    }

    private fun NV21toJPEG(nv21: ByteArray, width: Int, height: Int): ByteArray {
        val out = ByteArrayOutputStream()
        val yuv = YuvImage(nv21, ImageFormat.NV21, width, height, null)
        // Quality 100 over the whole frame; the result is JPEG bytes, not NV21.
        yuv.compressToJpeg(Rect(0, 0, width, height), 100, out)
        return out.toByteArray()
    }

    /**
     * Concatenates the remaining bytes of the planes in the order Y, V, U. Each get advances that
     * plane buffer's position, so a second call on the same Image sees empty buffers.
     */
    private fun YUV_420_888toNV21(image: Image): ByteArray {
        val yBuffer: ByteBuffer = image.planes[0].buffer // Y
        val uBuffer: ByteBuffer = image.planes[1].buffer // U
        val vBuffer: ByteBuffer = image.planes[2].buffer // V
        val ySize = yBuffer.remaining()
        val uSize = uBuffer.remaining()
        val vSize = vBuffer.remaining()
        val nv21 = ByteArray(ySize + uSize + vSize)
        // NV21 stores V before U
        yBuffer[nv21, 0, ySize]
        vBuffer[nv21, ySize, vSize]
        uBuffer[nv21, ySize + vSize, uSize]
        return nv21
    }


    /**
     * Converts one YUV sample to opaque ARGB using fixed-point coefficients of 1024x the floats in
     * the comment below; for example 1.164*1024 ≈ 1192.
     */
    private fun YUV2RGB(y: Int, u: Int, v: Int): Int {
        // Adjust and check YUV values
        val yFixed = if (y > 16) y - 16 else 0
        // This is the floating point equivalent. We do the conversion in integer
        // because some Android devices do not have floating point in hardware.
        // nR = (int)(1.164 * yFixed + 1.596 * vFixed);
        // nG = (int)(1.164 * yFixed - 0.813 * vFixed - 0.391 * uFixed);
        // nB = (int)(1.164 * yFixed + 2.018 * uFixed);
        var r = 1192 * yFixed + 1634 * (v - 128)
        // Worked values: y=16, u=v=128 gives 0 on every channel, which is opaque black. y=235
        // gives yFixed=219 and r=261048, and 261048>>10 = 254 for red.
        var g = 1192 * yFixed - 833 * (v - 128) - 400 * (u - 128)
        var b = 1192 * yFixed + 2066 * (u - 128)

        // Clipping RGB values to be inside boundaries [0, 262143]
        r = if (r > kMaxChannelValue) kMaxChannelValue else max(r, 0)
        g = if (g > kMaxChannelValue) kMaxChannelValue else max(g, 0)
        b = if (b > kMaxChannelValue) kMaxChannelValue else max(b, 0)
        // Each channel is moved into place and its top 8 of 18 bits kept: r shl 6 lands bits 10–17
        // at 16–23, g shr 2 lands them at 8–15, and b shr 10 lands them at 0–7. The constant sets
        // alpha to 0xFF.
        return -0x1000000 or (r shl 6 and 0xff0000) or (g shr 2 and 0xff00) or (b shr 10 and 0xff)
    }

    /**
     * Writes width*height packed pixels row by row into out, which must hold at least that many.
     * Each 2x2 block of luma shares one chroma sample.
     */
    internal fun convertYUV420ToARGB8888(
        yData: ByteArray,
        uData: ByteArray,
        vData: ByteArray,
        width: Int,
        height: Int,
        yRowStride: Int,
        uvRowStride: Int,
        uvPixelStride: Int,
        out: IntArray
    ) {
        var yp = 0
        for (j in 0 until height) {
            val pY = yRowStride * j
            // Chroma rows are half as many as luma rows, so rows 2k and 2k+1 read the same chroma
            // row.
            val pUV = uvRowStride * (j shr 1)
            for (i in 0 until width) {
                // Example: pixel i=5, j=3 reads chroma at uvRowStride*1 + 2*uvPixelStride. The
                // same offset indexes both the U and V arrays.
                val uv_offset = pUV + (i shr 1) * uvPixelStride
                out[yp++] =
                    YUV2RGB(yData[pY + i].toInt() and 0xff, uData[uv_offset].toInt() and 0xff, vData[uv_offset].toInt() and 0xff)
            }
        }
    }

    /**
     * Copies each plane into yuvBytes[i], allocating only null slots at the buffer's capacity so
     * that repeated calls can reuse arrays. yuvBytes needs at least as many slots as there are
     * planes.
     */
    internal fun fillBytes(
        planes: Array<Image.Plane>,
        yuvBytes: Array<ByteArray?>
    ) {
        // Because of the variable row stride it's not possible to know in
        // advance the actual necessary dimensions of the yuv planes.
        for (i in planes.indices) {
            val buffer: ByteBuffer = planes[i].buffer
            if (yuvBytes[i] == null) {
                yuvBytes[i] = ByteArray(buffer.capacity())
            }
            // Bulk get fills from the buffer's current position and advances it.
            buffer[yuvBytes[i]!!]
        }
    }

    /**
     * Returns one ARGB int per pixel of the image. Only plane 1's row and pixel strides are read,
     * so both chroma planes are assumed to share that layout.
     */
    internal fun convertYUV(image: Image): IntArray {
        val yuvBytes = arrayOfNulls<ByteArray>(3)
        val argbBytes = IntArray(image.width * image.height)
        fillBytes(image.planes, yuvBytes)
        val yRowStride: Int = image.planes[0].rowStride
        val uvRowStride: Int = image.planes[1].rowStride
        val uvPixelStride: Int = image.planes[1].pixelStride
        convertYUV420ToARGB8888(
            yuvBytes[0]!!,
            yuvBytes[1]!!,
            yuvBytes[2]!!,
            image.width,
            image.height,
            yRowStride,
            uvRowStride,
            uvPixelStride,
            argbBytes
        )
        return argbBytes
    }

    fun byteArrayToBitmap(byteArray: ByteArray): Bitmap? {
        // Returns null when the bytes do not decode to an image.
        return BitmapFactory.decodeByteArray(byteArray, 0, byteArray.size)
    }

    fun getResizedBitmap(bm: Bitmap, newWidth: Int, newHeight: Int): Bitmap {
        // Stretches to the exact target size without keeping aspect ratio and without filtering.
        return Bitmap.createScaledBitmap(bm, newWidth, newHeight, false)
    }

    /**
     * Keeps the bottom half at full width. With an odd height, the last row is left out: height
     * 101 keeps rows 50–99.
     */
    fun cropBitmapMrz(srcBmp: Bitmap): Bitmap {
        val newWidth = srcBmp.width
        val newHeight: Int = srcBmp.height / 2
        return Bitmap.createBitmap(srcBmp, 0, srcBmp.height / 2, newWidth, newHeight)
    }

    /**
     * Example 800x400: x=200, y=100 and width 400+50=450, so the crop spans columns 200–649 and
     * rows 100–299.
     */
    fun cropBitmapIDNumberArea(srcBmp: Bitmap): Bitmap{
        val width = srcBmp.width
        val height = srcBmp.height
        val x = width / 4
        val y = height / 4
        val targetW = width / 2 + x / 4
        val targetH = height / 2
        return Bitmap.createBitmap(srcBmp, x, y, targetW, targetH)

    }

    /**
     * Largest centred square. Example 100x60: the left offset is 50-30=20, so the square covers
     * columns 20–79 at full height.
     */
    internal fun cropCenterSquare(srcBmp: Bitmap): Bitmap {
        return when {
            srcBmp.width >= srcBmp.height -> {
                Bitmap.createBitmap(
                    srcBmp,
                    srcBmp.width / 2 - srcBmp.height / 2,
                    0,
                    srcBmp.height,
                    srcBmp.height
                )
            }
            else -> {
                Bitmap.createBitmap(
                    srcBmp,
                    0,
                    srcBmp.height / 2 - srcBmp.width / 2,
                    srcBmp.width,
                    srcBmp.width
                )
            }
        }
    }

    /**
     * Only portrait images are trimmed, to a width-sized square from the top. Landscape or square
     * inputs are returned as the same instance.
     */
    internal fun cropTopSquare(srcBmp: Bitmap): Bitmap {
        val newBmp: Bitmap = if (srcBmp.height > srcBmp.width) {
            Bitmap.createBitmap(srcBmp, 0, 0, srcBmp.width, srcBmp.width)
        } else
            srcBmp
        return newBmp
    }


    /**
     * Width and height are clamped so the crop stops at the bitmap's right and bottom edges.
     * Example: a 100x100 bitmap with rect (80,80,150,150) gives a 20x20 crop. If nothing remains,
     * the original bitmap is returned.
     */
    fun crop(bitmap: Bitmap, rect: Rect): Bitmap {
        val x = rect.left
        val y = rect.top
        val restrictedWidth = bitmap.width - x
        val restrictedHeight = bitmap.height - y
        val targetW = min(restrictedWidth, rect.width())
        val targetH = min(restrictedHeight, rect.height())
        return if (targetW > 0 && targetH > 0) {
            Bitmap.createBitmap(bitmap, x, y, targetW, targetH)
        } else {
            bitmap
        }
    }

    /**
     * Float counterpart of cropCenterSquare's region. Example 100x60: offset 20, so left=20 and
     * right=80, with top and bottom left at 0 and 60.
     */
    internal fun getCenterSquare(width: Int, height: Int): RectF {
        val result = RectF(0F, 0F, width.toFloat(), height.toFloat())
        val offset = abs(height - width) / 2f
        when {
            width > height -> {
                result.left = offset
                result.right = width - offset
            }
            width < height -> {
                result.top = offset
                result.bottom = height - offset
            }
            else -> {
                // top, right, bottom, left = original size
            }
        }
        return result
    }

    /**
     * Centred square with side min(height, 400). Example 1280x720: a 400x400 crop at (440,160).
     */
    fun cropQRImage(bm: Bitmap): Bitmap {
        val width = bm.width
        val height = bm.height
        val croppedWidth = if (height < 400) height else 400
        return Bitmap.createBitmap(
                bm,
                (width - croppedWidth) / 2,
                (height - croppedWidth) / 2,
                croppedWidth,
                croppedWidth,
                null,
                false
        )
    }

    /**
     * Crops to rect, then scales the crop to fit 400x400 keeping its aspect ratio.
     */
    fun cropQRImage(bm: Bitmap, rect: Rect): Bitmap? {
        val cropImg =  Bitmap.createBitmap(
                bm,
                rect.left,
                rect.top,
                rect.width(),
                rect.height(),
                null,
                false
        )
        return resizeAndGC(cropImg, 400, 400)
    }

    /**
     * A zero-saturation colour matrix turns each pixel grey while the source is drawn onto a new
     * same-size ARGB_8888 bitmap.
     */
    internal fun convertToGrayscaleBitmap(bitmap: Bitmap): Bitmap {
        val bmpGrayscale: Bitmap = Bitmap.createBitmap(bitmap.width, bitmap.height, Bitmap.Config.ARGB_8888)
        val c = Canvas(bmpGrayscale)
        val paint = Paint()
        val cm = ColorMatrix()
        cm.setSaturation(0f)
        val f = ColorMatrixColorFilter(cm)
        paint.colorFilter = f
        c.drawBitmap(bitmap, 0f, 0f, paint)
        return bmpGrayscale
    }

    /**
     * Samples only the central half in each direction, so borders are ignored. Example width 8: x
     * runs over 2–5. Any pixel not exactly opaque black returns false. An image narrower or
     * shorter than 2 px has an empty range and counts as black.
     */
    fun isBlackBitmap(bitmap: Bitmap): Boolean {
        val width = bitmap.width
        val height = bitmap.height
        for (x in width/4 until (width * 3/4)) {
            for (y in height/4 until (height * 3/4))
                if (bitmap.getPixel(x, y) != Color.BLACK) {
                    return false
                }
        }
        return true
    }

    internal fun rotateBitmap(source: Bitmap, angle: Float): Bitmap {
        val matrix = Matrix()
        matrix.postRotate(angle)
        // Filtering is on. For angles that are not multiples of 90, the output bounds grow to hold
        // the rotated corners.
        return Bitmap.createBitmap(source, 0, 0, source.width, source.height, matrix, true)
    }

    internal fun flipHorizontally(source: Bitmap): Bitmap {
        val matrix = Matrix()
        // mirror along the x axis by scaling x with -1
        matrix.postScale(-1f, 1f)
        // createBitmap moves the mirrored result back into positive coordinates, so the output
        // keeps the source size.
        return Bitmap.createBitmap(source, 0, 0, source.width, source.height, matrix, true)
    }

    @ColorInt
    fun parseColor(colorString: String?, @ColorInt defaultValue: Int): Int {
        if (colorString == null) {
            return defaultValue
        }
        return try {
            Color.parseColor(colorString)
        } catch (e: Throwable) {
            defaultValue
        }
    }

    /**
     * Round-trips through JPEG at the given quality, so the result carries compression artefacts
     * and no alpha. decodeByteArray may yield null here despite the non-null return type.
     */
    fun compressBitmap(bitmap: Bitmap, quality: Int): Bitmap {
        val byteArray = toByteArray(bitmap, quality)
        return BitmapFactory.decodeByteArray(byteArray, 0, byteArray.size)
    }

    internal fun pointFString(point: PointF) : String {
        // Renders as "(x,y)" using the default float formatting.
        return "(${point.x},${point.y})"
    }

    /**
     * The assertion throws for any format other than JPEG or YUV_420_888, because imageToByteArray
     * returns null for those.
     */
    internal fun convertImageToBitmap(image: Image): Bitmap {
        val byteArray = imageToByteArray(image)!!
        return BitmapFactory.decodeByteArray(byteArray, 0, byteArray.size)
    }

}
