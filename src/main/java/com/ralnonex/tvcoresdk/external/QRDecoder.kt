/*
 * Tries to read QR text through a fallback chain. First it uses a Bitmap, with the WeChat detector
 * and then ZXing, then the same bitmap in grayscale, then the raw camera frame from QRFrame
 * cropped to a detection area. Frame bytes are rotated 90° clockwise before ZXing sees them, so
 * the crop area must be given in rotated coordinates. Each decode failure yields null instead of
 * an exception, and Result records the last stage that was tried.
 */
package com.ralnonex.tvcoresdk.external

import android.graphics.Bitmap
import android.graphics.RectF
import android.media.Image

import com.google.zxing.BinaryBitmap
import com.google.zxing.PlanarYUVLuminanceSource
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import com.ralnonex.apisdk.utils.Log

class QRDecoder {

    class Result(val qr: String?, val source: String)

    private val TAG = "QRDecoder"

    /**
     * Returns null without a detection area, so the YUV stage needs both a frame and an area.
     */
    private  fun  decodeYUV(frame: QRFrame, detectArea: RectF?): String? {
        if (detectArea == null){
            return  null;
        }

        var rotatedData: ByteArray? = null
        var planarScource: PlanarYUVLuminanceSource? = null
        val width = frame.size.width
        val height = frame.size.height
        if (frame.dataClass == ByteArray::class.java) {
            val w = frame.size.width
            val h = frame.size.height
            val data = frame.getData<ByteArray>()


            // Sized for one luma byte per pixel plus half as many bytes of interleaved chroma.
            rotatedData = ByteArray(w * h * 3 / 2)

            val framesize: Int = w * h
            var index = 0
            // Rotates luma 90° clockwise: each source column, read bottom to top, becomes an
            // output row of h bytes. With w=4, h=2, output starts data[4], data[0], data[5],
            // data[1].
            for (x in 0 until w) {
                for (y in h - 1 downTo 0) {

                    rotatedData[index] = data[y * w + x]
                    ++index
                }
            }
            // Copies the interleaved chroma that follows the w*h luma bytes, taking pairs from the
            // right and filling the buffer backwards; ZXing's luminance source reads only the luma
            // bytes.
            index = framesize * 3 / 2 - 1
            for (i in w - 1 downTo 1 step 2) {
                for (j in 0 until h / 2) {
                    rotatedData[index] = data[i + framesize + j * w]
                    --index
                    rotatedData[index] = data[i - 1 + framesize + j * w]
                    --index
                }
            }
        } else if (frame.dataClass == Image::class.java) {

            val image = frame.getData<Image>()
            // Only the luma plane is decoded: it is rotated as above, row and pixel strides applied.
            val luma = image.planes[0]
            // Only the first width*height bytes are filled here; the chroma tail stays zero.
            rotatedData = ByteArray(width * height * 3 / 2)
            var index = 0
            for (x in 0 until width) {
                for (y in height - 1 downTo 0) {
                    rotatedData[index++] = luma.buffer.get(y * luma.rowStride + x * luma.pixelStride)
                }
            }
        }

        // Width and height are swapped because the data is rotated. The crop rectangle must fit
        // inside height×width, or the constructor throws outside the try block below.
        planarScource = PlanarYUVLuminanceSource(rotatedData, height, width, detectArea!!.left.toInt(),
            detectArea!!.top.toInt(),
            detectArea!!.right.toInt() - detectArea!!.left.toInt(),
            detectArea!!.bottom.toInt() - detectArea!!.top.toInt(), false);

        val bitmap = BinaryBitmap(HybridBinarizer(planarScource))

        var result: com.google.zxing.Result? = null
        val reader = QRCodeReader()
        // A failed decode (no code found, checksum or format error) is printed and returns null.
        try {
            result = reader.decode(bitmap)
        } catch (e: Exception) {
            e.printStackTrace()
        }


        return result?.text
    }

    /**
     * Runs the stages in order and stops at the first non-null text. If all stages fail, source is
     * "yuv" when a frame was passed and "grayscale" otherwise.
     */
    fun decodeQrCode(bitmap: Bitmap, frame: QRFrame?, detectArea: RectF?): Result {
        var source = "bitmap"
        var qr: String? = decodeQrCode(bitmap);
        if (qr != null) {
            Log.e(TAG, "bitmap $qr")
        }

///////////// Grey
        if (qr == null) {
            // The grayscale stage always runs when the original bitmap yields nothing, and it sets
            // source even if it also fails.
            qr = decodeQrCode(TVGraphicsUtils.convertToGrayscaleBitmap(bitmap))

            Log.e(TAG, "grayscale $qr")
            source = "grayscale"
        }

/////////// YUV
        if (qr == null && frame != null) {
            qr = decodeYUV(frame, detectArea);
            Log.e(TAG, "from yuv frame $qr")
            source = "yuv"
        }

        return  Result(qr, source)
    }
    /**
     * Reads the ARGB pixels and tries the WeChat detector first, keeping its first result and
     * swallowing any Throwable. It then falls back to ZXing binarization of those same pixels.
     */
    fun  decodeQrCode(bitmap: Bitmap): String? {
        val  bitmapHeight :Int = bitmap.height;
        val bitmapWidth:Int = bitmap.width;

        val pixels:IntArray =  IntArray(bitmap.height * bitmap.width);
        bitmap.getPixels(pixels, 0, bitmapWidth, 0, 0, bitmapWidth, bitmapHeight);
        var qrcode: String? = null
        try {
            qrcode = WeChatQRCodeDetector.detectAndDecode(bitmap).firstOrNull()
        } catch (err: Throwable) {

        }
        if (qrcode != null) {
            return  qrcode
        }

        val source = RGBLuminanceSource(bitmapWidth, bitmapHeight, pixels)

        val bitmap1 = BinaryBitmap(HybridBinarizer(source))
        var result: com.google.zxing.Result? = null
        val reader = QRCodeReader()
        try {
            result = reader.decode(bitmap1)
        } catch (e: Exception) {
            e.printStackTrace()
        }


        return result?.text
    }

}
