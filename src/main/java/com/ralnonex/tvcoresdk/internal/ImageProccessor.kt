package com.ralnonex.tvcoresdk.internal

import android.graphics.Bitmap
import com.ralnonex.tvcoresdk.external.TVGraphicsUtils

/**
 * This object provides image processing methods.
 */
object ImageProccessor {
    init {
        // The shared C++ runtime is loaded before the library that links against it.
        System.loadLibrary("c++_shared")
        System.loadLibrary("trustvision-lib")
    }

    var DEFAULT_BLUR_THRESHOLD = 0.55f

    /**
     * Count the number of glaring pixels in a bitmap.
     * @param bitmap and hsvRange
     * @return Int
     */
    @Synchronized
    external fun countGlaringPixels(bitmap: Bitmap, hsvRange: IntArray): Int

    /**
     * Get bitmap information as IntArray
     * @param bitmap
     * @return IntArray
     */
    @Synchronized
    external fun bitmapToGrayScaleIntArray(bitmap: Bitmap): IntArray

    /**
     * Apply Laplacian convolutional filter into Bitmap
     */
    @Synchronized
    external fun applyLaplacianFilter(bitmap: Bitmap): Float

    /**
     * Calculate blur score of the image by using Laplacian filter in c++ (native code)
     * @param bitmap
     * @return Float
     */
    fun blurScore(bitmap: Bitmap): Float {
        val blurScoreBitmap = TVGraphicsUtils.convertToGrayscaleBitmap(bitmap)
        // isImageBlur treats a score below its threshold as blurred, so lower means blurrier.
        val result = applyLaplacianFilter(blurScoreBitmap)
        // Only the filter needs the grayscale copy. After recycling, it must not be used again.
        blurScoreBitmap.recycle()
        return result
    }

    /**
     * Check if the image is blur or not
     * @param bitmap
     * @return Boolean
     */
    fun isImageBlur(bitmap: Bitmap, threshold: Float): Boolean = blurScore(bitmap) < threshold
}
