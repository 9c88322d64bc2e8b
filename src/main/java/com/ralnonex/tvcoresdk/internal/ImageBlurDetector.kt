/*
 * Scores blur on ID-card and face images. For cards, checkCardBlur flattens the card with
 * warpCardImage and picks text regions for the card label. checkBlur then resizes the image to
 * 856x540, smooths it, makes it gray and takes Laplacian responses; their standard deviation over
 * the small-text and large-text regions gives two sharpness scores, each compared with a
 * server-configured threshold. For faces, a score from ImageProccessor.blurScore is compared with
 * its own threshold. Both paths return TVImageBlur with the verdict and the scores.
 */
package com.ralnonex.tvcoresdk.internal

import android.content.Context
import android.graphics.Bitmap
import android.util.Pair
import com.ralnonex.apisdk.utils.Log
import com.ralnonex.tvcoresdk.external.BaseTrustVisionSDK
import com.ralnonex.tvcoresdk.external.TVGraphicsUtils
import com.ralnonex.tvcoresdk.external.TVImageBlur
import com.ralnonex.tvcoresdk.tflite.Corner
import org.opencv.android.Utils
import org.opencv.core.Core
import org.opencv.core.CvType
import org.opencv.core.Mat
import org.opencv.core.Range
import org.opencv.imgproc.Imgproc
import kotlin.math.max
import kotlin.math.pow
import kotlin.math.sqrt

class ImageBlurDetector() {

    /**
     * IMAGE_WIDTH x IMAGE_HEIGHT is the 856x540 frame that checkBlur resizes every card image to,
     * so every region box in checkCardBlur is in those pixel coordinates.
     */
    companion object {
        private const val TAG = "BlurDetector"

        // Card processing configurations
        private const val IMAGE_WIDTH = 856
        private const val IMAGE_HEIGHT = 540
    }

    /**
     * Kept for callers that pass a Context; the argument is ignored and the no-argument
     * constructor runs.
     */
    @Deprecated("Should not use this constructor at all because we won't use context any more")
    constructor(context: Context?): this()

    /**
     * Population standard deviation, dividing by n: for [1, 3] the mean is 2 and the squared sum
     * is 2, giving sqrt(1) = 1. An empty array gives NaN, but checkBlur never passes one.
     */
    fun standardDeviation(data: DoubleArray): Double {
        val m = data.average()
        var sum = 0.0
        data.forEach {
            sum += (it - m).pow(2.0)
        }
        return sqrt(sum / data.size)
    }

    /**
     * Check the image taken from ID Card is blur or not
     *
     * @param bitmap the image to check
     * @return the blur result with the small and large text scores
     */
    fun checkCardBlur(bitmap: Bitmap, corners: List<Corner>?, cardLabel: String) : TVImageBlur {
        // Null corners yield the whole image, with nothing warped.
        val imgGray = warpCardImage(bitmap, corners)

        // Each IntArray is [left, top, right, bottom] in the 856x540 frame; checkBlur reads it as
        // columns left up to right and rows top up to bottom, with both ends excluded. Labels not
        // listed fall to the else set. An empty group makes its score 1e6, so that side never
        // flags blur.
        val roiBoxes = when (cardLabel){
            "cmnd_old.front" -> {
                mapOf(
                    "small_text_bboxes" to arrayOf<IntArray>(),
                    "large_text_bboxes" to arrayOf(
                        intArrayOf(340, 476, 712, 517),
                        intArrayOf(600, 432, 761, 473),
                        intArrayOf(365, 385, 621, 427),
                        intArrayOf(546, 335, 729, 377),
                        intArrayOf(529, 288, 692, 331),
                        intArrayOf(418, 189, 759, 230),
                        intArrayOf(440, 132, 703, 180))
                )
            }
            "cmnd_old.back" -> {
                mapOf(
                    "small_text_bboxes" to arrayOf<IntArray>(),
                    "large_text_bboxes" to arrayOf(
                        intArrayOf(351, 263, 820, 304)
                    )
                )
            }
            "passport.front" -> {
                mapOf(
                    "small_text_bboxes" to arrayOf(
                        intArrayOf(546, 311, 675, 343),
                        intArrayOf(300, 311, 427, 342),
                        intArrayOf(300, 267, 393, 295),
                        intArrayOf(546, 260, 675, 292),
                        intArrayOf(300, 212, 423, 244),
                        intArrayOf(546, 209, 675, 241),
                        intArrayOf(300, 134, 497, 165)
                    ),
                    "large_text_bboxes" to arrayOf(
                        intArrayOf(40, 418, 808, 498)
                    )
                )
            }
            "cccd.front" -> {
                mapOf(
                    "small_text_bboxes" to arrayOf(
                        intArrayOf(180, 492, 302, 529)
                    ),
                    "large_text_bboxes" to arrayOf(
                        intArrayOf(438, 476, 689, 515),
                        intArrayOf(438, 435, 713, 476),
                        intArrayOf(401, 371, 693, 412),
                        intArrayOf(386, 326, 445, 359),
                        intArrayOf(514, 280, 653, 320),
                        intArrayOf(435, 227, 692, 270),
                        intArrayOf(392, 152, 729, 199)
                    )
                )
            }
            "cmnd_new.back" -> {
                mapOf(
                    "small_text_bboxes" to arrayOf(
                        intArrayOf(485, 252, 830, 285)
                    ),
                    "large_text_bboxes" to arrayOf<IntArray>(
                    )
                )
            }
            "cccd_new.front" -> {
                mapOf(
                    "small_text_bboxes" to arrayOf(
                        intArrayOf(51, 506, 135, 533),
                        intArrayOf(135, 475, 159, 533),
                        intArrayOf(159, 475, 237, 511)
                    ),
                    "large_text_bboxes" to arrayOf(
                        intArrayOf(249, 490, 578, 530),
                        intArrayOf(583, 454, 736, 500),
                        intArrayOf(249, 427, 476, 464),
                        intArrayOf(497, 395, 638, 435),
                        intArrayOf(415, 357, 463, 403),
                        intArrayOf(554, 327, 638, 370),
                        intArrayOf(492, 291, 554, 370),
                        intArrayOf(249, 291, 492, 334),
                        intArrayOf(344, 214, 633, 269)
                    )
                )
            }
            "cccd_new.back" -> {
                mapOf(
                    "small_text_bboxes" to arrayOf(
                        intArrayOf(325, 69, 480, 102)
                    ),
                    "large_text_bboxes" to arrayOf(
                        intArrayOf(41, 356, 808, 494)
                    )
                )
            }
            else -> {
                mapOf(
                    "small_text_bboxes" to arrayOf(
                        intArrayOf(172, 487, 299, 529)
                    ),
                    "large_text_bboxes" to arrayOf(
                        intArrayOf(470, 495, 632, 525),
                        intArrayOf(442, 455, 719, 495),
                        intArrayOf(430, 392, 678, 432),
                        intArrayOf(406, 356, 430, 432),
                        intArrayOf(386, 356, 406, 391),
                        intArrayOf(517, 321, 660, 363),
                        intArrayOf(441, 229, 693, 269),
                        intArrayOf(401, 144, 747, 199)
                    )
                )
            }
        }

        // checkBlur resizes, blurs and converts imgGray in place, and imgGray is not used again
        // after this call.
        val blurCheckedResult = checkBlur(roiBoxes, imgGray)
        // Thresholds come from the server configuration and default to 13.0 for the small-text
        // score and 4000.0 for the large-text score when any link in the chain is null.
        val diLap = BaseTrustVisionSDK.configurationByServer?.settings?.sdkSettings?.idDetectionSettings?.blurCheck?.smallBlurryThreshold ?: 13.0
        val lapLap = BaseTrustVisionSDK.configurationByServer?.settings?.sdkSettings?.idDetectionSettings?.blurCheck?.largeBlurryThreshold ?: 4000.0
        // The image is blurry when either score is under its threshold: with the defaults, scores
        // of 10.5 and 5000 flag blur through the small-text side alone.
        val result = blurCheckedResult.first < diLap || blurCheckedResult.second < lapLap
        return TVImageBlur(result, blurCheckedResult.first, blurCheckedResult.second)
    }

    /**
     * Check the image taken from Face is blur or not
     *
     * @param bitmap the image to check
     * @return the blur result with the face blur score
     */
    fun checkFaceBlur(bitmap: Bitmap): TVImageBlur {
        // The timing is measured only for the debug log.
        var t1 = System.currentTimeMillis()
        val kernelResult = ImageProccessor.blurScore(bitmap)
        var t2 = System.currentTimeMillis() - t1
        val threshold = BaseTrustVisionSDK.configurationByServer
            ?.settings?.sdkSettings?.passiveLivenessSettings?.blurCheck?.blurryThreshold ?: 0.3

        Log.d(TAG, "checkBlurForFace in ${t2}(ms): kernelResult: $kernelResult ===== $threshold")
        // The face is blurry when the kernel score is under the threshold, read again here with
        // the same 0.3 default; the first score is fixed at 0.0 and the second carries the kernel
        // score.
        return TVImageBlur(
            kernelResult < (BaseTrustVisionSDK.configurationByServer?.settings?.sdkSettings?.passiveLivenessSettings?.blurCheck?.blurryThreshold ?: 0.3),
            0.0, kernelResult.toDouble())
    }

    /**
     * Returns the pair (small-text score, large-text score), each the standard deviation of
     * Laplacian responses pooled across all boxes in that group.
     */
    private fun checkBlur(roiBoxes: Map<String, Array<IntArray>>, imgCv: Mat) : Pair<Double, Double>{
        var laplaceKernels = doubleArrayOf()

        // These three steps overwrite imgCv: a resize to 856x540 so the box coordinates apply, a
        // 3x3 Gaussian with sigma 0.8 to damp noise, then one gray channel for the Laplacian.
        Imgproc.resize(imgCv, imgCv, org.opencv.core.Size(IMAGE_WIDTH.toDouble(), IMAGE_HEIGHT.toDouble()))
        Imgproc.GaussianBlur(imgCv, imgCv, org.opencv.core.Size(3.0, 3.0), 0.8, 0.8, Core.BORDER_DEFAULT)
        Imgproc.cvtColor(imgCv, imgCv, Imgproc.COLOR_RGB2GRAY)

        val imgLapkp = Mat()

        // Aperture 3 responds to the fine edges of small text; the 64-bit float output keeps
        // negative responses that an 8-bit result would clip.
        Imgproc.Laplacian(imgCv, imgLapkp, CvType.CV_64F, 3)

        for (box in roiBoxes["small_text_bboxes"]!!) {
            // Range ends are exclusive: the box (180, 492, 302, 529) takes rows 492 to 528 and
            // columns 180 to 301, which is 37 x 122 = 4514 values.
            val subMat = imgLapkp.submat(Range(box[1], box[3]), Range(box[0], box[2]))
            val destArray = DoubleArray((subMat.total() * subMat.channels()).toInt())
            subMat.get(0, 0, destArray)
            // Plus on a DoubleArray builds a new array, so the values of all boxes are pooled
            // before a single standard deviation is taken.
            laplaceKernels += destArray
        }

        var diLap = if (laplaceKernels.isNotEmpty())
            standardDeviation(laplaceKernels) else
            1e6
        // The array is cleared so that the large-text score pools only its own boxes.
        laplaceKernels = doubleArrayOf()

        // Aperture 7 overwrites imgLapkp with a coarser response whose values are on a much larger
        // scale than the aperture-3 result.
        Imgproc.Laplacian(imgCv, imgLapkp, CvType.CV_64F, 7)

        for (box in roiBoxes["large_text_bboxes"]!!) {
            val subMat = imgLapkp.submat(Range(box[1], box[3]), Range(box[0], box[2]))
            val destArray = DoubleArray((subMat.total() * subMat.channels()).toInt())
            subMat.get(0, 0, destArray)
            laplaceKernels += destArray
        }

        var lapLap = if (laplaceKernels.isNotEmpty())
            standardDeviation(laplaceKernels) else
            1e6

        return Pair(diLap, lapLap)
    }

    /**
     * With null corners, the whole bitmap is returned as a Mat; otherwise four corners are needed,
     * and a list shorter than four throws IndexOutOfBoundsException.
     */
    private fun warpCardImage(bitmap: Bitmap, corners: List<Corner>?): Mat {
        if (corners == null) {
            val wholeImage = Mat()
            Utils.bitmapToMat(bitmap, wholeImage)
            Imgproc.cvtColor(wholeImage, wholeImage, Imgproc.COLOR_RGB2BGR)
            return wholeImage
        }

        val brCorner = corners[3].location
        val blCorner = corners[2].location
        val trCorner = corners[1].location
        val tlCorner = corners[0].location

        // The output width is the larger of the distances from corner 1 to corner 0 and from
        // corner 2 to corner 3; the height uses corners 2 and 1 and corners 3 and 0, truncated to
        // Int.
        val maxAWidth = TVGraphicsUtils.distance(trCorner, tlCorner).toInt()
        val maxBWidth = TVGraphicsUtils.distance(blCorner, brCorner).toInt()
        val maxWidth = max(maxAWidth, maxBWidth)
        Log.d(TAG, "maxWidth: $maxWidth")

        val maxAHeight = TVGraphicsUtils.distance(blCorner, trCorner).toInt()
        val maxBHeight = TVGraphicsUtils.distance(brCorner, tlCorner).toInt()
        val maxHeight = max(maxAHeight, maxBHeight)
        Log.d(TAG, "maxHeight: $maxHeight")

        val imgCv = Mat()
        Utils.bitmapToMat(bitmap, imgCv)
        // Utils.bitmapToMat fills an RGBA Mat, and this conversion reorders the colour channels
        // before the warp.
        Imgproc.cvtColor(imgCv, imgCv, Imgproc.COLOR_RGB2BGR)

        val sourcePoints = Mat(4, 2 , CvType.CV_32F)
        sourcePoints.put(0, 0, floatArrayOf(0f, 0f))
        sourcePoints.put(1, 0, floatArrayOf(maxWidth - 1f, 0f))
        sourcePoints.put(2, 0, floatArrayOf(maxWidth - 1f, maxHeight - 1f))
        sourcePoints.put(3, 0, floatArrayOf(0f, maxHeight - 1f))

        val destinationPoints = Mat(4, 2 , CvType.CV_32F)
        destinationPoints.put(0, 0, floatArrayOf(brCorner.x.toFloat(), brCorner.y.toFloat()))
        destinationPoints.put(1, 0, floatArrayOf(blCorner.x.toFloat(), blCorner.y.toFloat()))
        destinationPoints.put(2, 0, floatArrayOf(trCorner.x.toFloat(), trCorner.y.toFloat()))
        destinationPoints.put(3, 0, floatArrayOf(tlCorner.x.toFloat(), tlCorner.y.toFloat()))

        // Maps corners 3, 2, 1 and 0 onto (0,0), (w-1,0), (w-1,h-1) and (0,h-1); with w = 428 and
        // h = 270 the result is a 428x270 Mat, which checkBlur later resizes.
        val homographyMatrix = Imgproc.getPerspectiveTransform(destinationPoints, sourcePoints)
        val warpedImage = Mat()
        Imgproc.warpPerspective(
            imgCv,
            warpedImage,
            homographyMatrix,
            org.opencv.core.Size(maxWidth.toDouble(), maxHeight.toDouble())
        )

        return warpedImage
    }
}
