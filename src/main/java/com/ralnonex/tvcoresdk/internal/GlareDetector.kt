/*
 * Scores glare on an image by counting glaring pixels inside a region that is inset by a margin on
 * every side, dividing that count by the full image area, and comparing the score with a limit.
 * The no-argument constructor and the single-limit constructor both use a 0.025 margin. Only the
 * no-argument constructor uses a 0.001 limit.
 */
package com.ralnonex.tvcoresdk.internal

import android.graphics.Bitmap
import android.util.Log
import com.ralnonex.tvcoresdk.external.TVIdCardImage
import kotlin.math.floor

class GlareDetector {
    private var glareLimit: Double = 0.toDouble()
    private var roiMarginRatio: Double = 0.toDouble()

    constructor() {
        glareLimit = 0.001
        roiMarginRatio = 0.025
    }

    constructor(glareLimit: Double) : this(glareLimit, 0.025, intArrayOf(245, 245, 245))

    constructor(glareLimit: Double, roiMarginRatio: Double, thresholds: IntArray) {
        this.glareLimit = glareLimit
        this.roiMarginRatio = roiMarginRatio
        // Per-channel thresholds (RGB order); read but not applied to the detection
        val thresholdRed = thresholds[0]
        val thresholdGreen = thresholds[1]
        val thresholdBlue = thresholds[2]
    }

    fun detect(bitmap: Bitmap): TVIdCardImage.Glare {
        val imageHeight = bitmap.height
        val imageWidth = bitmap.width

        // The margin is taken off every edge. For example, a width of 1000 with ratio
        // 0.025 gives roiStartX 25 and roiWidth 950.
        val roiStartX = floor(imageWidth * roiMarginRatio).toInt()
        val roiStartY = floor(imageHeight * roiMarginRatio).toInt()
        val roiWidth = imageWidth - 2 * roiStartX
        val roiHeight = imageHeight - 2 * roiStartY

        val roi = intArrayOf(roiStartX, roiStartY, roiWidth, roiHeight)

        val glarePixelCount =
            ImageProccessor.countGlaringPixels(bitmap, roi)
        Log.e(TAG, "Glare pixel count within roi = $glarePixelCount")

        // The denominator is the whole bitmap area, not the region area; for example, 1000 glaring
        // pixels in a 1000 by 800 image give a score of 0.00125.
        val score = glarePixelCount.toFloat() / (bitmap.height * bitmap.width)
        Log.e(TAG, "Normalized score = $score")

        // A score equal to the limit counts as glare, so 0.00125 against the default 0.001 is
        // reported as glare.
        return TVIdCardImage.Glare(score.toDouble() >= glareLimit, score.toDouble())
    }

    companion object {
        private val TAG = GlareDetector::class.java.simpleName
    }
}
