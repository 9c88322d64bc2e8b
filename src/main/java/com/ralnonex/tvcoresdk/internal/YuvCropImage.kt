package com.ralnonex.tvcoresdk.internal

import android.graphics.Bitmap

/**
 * Builds a greyscale bitmap from the Y (luminance) plane only. Source rows are stride bytes apart,
 * and the crop starts at the top-left corner.
 */
class YuvCropImage(
    private val yuvData: ByteArray, // Y Image
    private val stride: Int,
    imageHeight: Int,
    cropWidth: Int,
    cropHeight: Int,
) : Dimensions(cropWidth, cropHeight) {
    private val cropTop = 0
    private val cropLeft = 0

    init {
        // Each crop row must fit within one stride, and the crop must not have more rows than the
        // image.
        require(cropWidth <= stride && cropHeight <= imageHeight) {
            "Crop rectangle does not fit within image data."
        }
    }

    fun toBitmap(): Bitmap {
        val pixels = IntArray(width * height)
        val data = yuvData
        var dataOffset = cropTop * stride + cropLeft
        for (row in 0 until height) {
            val pixelOffset = row * width
            for (i in 0 until width) {
                // Get the next byte that represents one pixel
                val pixelColor = data[dataOffset + i].toInt() and 0xFF

                // Expand the grey value to RGB
                pixels[pixelOffset + i] = -0x1000000 or (pixelColor * 0x00010101);
            }
            dataOffset += stride // Advance to the next row of the source data
        }

        return Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).apply {
            setPixels(pixels, 0, width, 0, 0, width, height)
        }
    }
}
