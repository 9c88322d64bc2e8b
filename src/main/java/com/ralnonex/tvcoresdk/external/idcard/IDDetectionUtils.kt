/*
 * Helpers for an ID-card capture flow: they compare a captured bitmap's size to the camera
 * preview, open an image picker, decide whether to scan NFC, and pull an ID number out of OCR
 * text. The nested classes wrap detection, OCR, QR decoding and blur checking as Callables, so
 * each can be handed to an executor and run off the calling thread. Each task holds its inputs
 * from construction and only reads them in call().
 */
package com.ralnonex.tvcoresdk.external.idcard

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.RectF

import androidx.fragment.app.Fragment

import com.otaliastudios.cameraview.CameraView
import com.ralnonex.apisdk.utils.Log
import com.ralnonex.tvcoresdk.external.QRDecoder
import com.ralnonex.tvcoresdk.external.QRFrame
import com.ralnonex.tvcoresdk.external.TVCommonUtils
import com.ralnonex.tvcoresdk.external.TVGraphicsUtils
import com.ralnonex.tvcoresdk.external.TVImageBlur
import com.ralnonex.tvcoresdk.internal.StringTrimUtils
import com.ralnonex.tvcoresdk.internal.ConfigDecider
import com.ralnonex.tvcoresdk.internal.TesseractOcrEngine
import com.ralnonex.tvcoresdk.internal.IDCardDetector
import com.ralnonex.tvcoresdk.internal.ImageBlurDetector
import com.ralnonex.tvcoresdk.tflite.CardDetection
import com.ralnonex.tvcoresdk.tflite.Corner

import java.util.concurrent.Callable
import java.util.regex.Pattern

import kotlin.math.min

object IDDetectionUtils {
    private const val TAG = "IDDetectionUtils"

    /**
     * Uses the smaller of the two axis ratios so a crop scaled by it fits both dimensions. For
     * example, a 1080x1920 bitmap over a 540x1200 view gives width 2.0 and height 1.6, so the
     * result is 1.6.
     */
    fun getNeededRatioForCropping(bitmap: Bitmap, cameraView: CameraView): Double {
        val widthRatio = getWidthRatioBitmapAndCameraView(bitmap, cameraView)
        TVCommonUtils.logFrameD(TAG, "#getNeededRatioForCropping widthRatio : $widthRatio")
        val heightRatio = getHeightRatioBitmapAndCameraView(bitmap, cameraView)
        TVCommonUtils.logFrameD(TAG, "#getNeededRatioForCropping heightRatio : $heightRatio")
        val neededRatioForCropping = min(heightRatio, widthRatio)
        TVCommonUtils.logFrameD(
            TAG,
            "#getNeededRatioForCropping neededRatioForCropping : $neededRatioForCropping"
        )
        return neededRatioForCropping
    }

    /**
     * The Int width is divided by a Double, so the fractional part of the ratio is kept rather
     * than truncated.
     */
    fun getWidthRatioBitmapAndCameraView(bitmap: Bitmap, cameraView: CameraView): Double {
        return bitmap.width / cameraView.width.toDouble()
    }

    fun getHeightRatioBitmapAndCameraView(bitmap: Bitmap, cameraView: CameraView): Double {
        return bitmap.height / cameraView.height.toDouble()
    }

    /**
     * Builds an ACTION_GET_CONTENT intent for any image type and wraps it in a chooser with an
     * empty title. The picked image comes back through the activity's onActivityResult with
     * requestCode. The !! throws if activity is null.
     */
    fun openGallery(activity: Activity?, requestCode: Int) {
        val intent = Intent()
        intent.type = "image/*"
        intent.action = Intent.ACTION_GET_CONTENT
        activity!!.startActivityForResult(Intent.createChooser(intent, ""), requestCode)
    }

    /**
     * Same picker intent as the Activity overload, but the result is delivered to this fragment's
     * onActivityResult.
     */
    fun openGallery(fragment: Fragment, requestCode: Int) {
        val intent = Intent()
        intent.type = "image/*"
        intent.action = Intent.ACTION_GET_CONTENT
        fragment.startActivityForResult(Intent.createChooser(intent, ""), requestCode)
    }

    /**
     * True only when all three checks pass: the label is non-empty after trimming, the config
     * enables the NFC flow, and the label contains the configured allowed label. A null label
     * fails the last check through the == true comparison.
     */
    fun shouldScanNfc(configDecider: ConfigDecider, label: String?): Boolean {
        return "" != StringTrimUtils.trim(label)
                && configDecider.isEnableScanNfcFlow
                && label?.contains(configDecider.allowScanNfcCardLabel) == true
    }

    /**
     * Null input returns an empty string, but text with no run of 12 or more digits returns null,
     * so callers see two different "not found" values. Example: "ID: 0O1 234 567 8910" becomes
     * "10:0012345678910", and the result is "012345678910".
     */
    fun extractIDNumber(fulltext: String?): String? {
        if (fulltext == null) {
            return ""
        }
        // Map characters OCR commonly confuses with digits, then strip separators
        var modified = fulltext
        modified = modified
            .replace("O", "0")
            .replace("o", "0")
            .replace("Q", "0")
            .replace("U", "0")
            .replace("D", "0")
            .replace("I", "1")
            .replace("Z", "2")
            .replace("B", "8")
            .replace(" ", "")
            .replace(".", "")

        Log.i("ocr result replace: $modified")

        // Greedy and only the first match is used: a run longer than 12 digits keeps just its last
        // 12, and any later runs are ignored.
        val p = Pattern.compile("\\d{12,}")
        val m = p.matcher(modified)

        return when {
            m.find() -> {
                // The ID number is the last 12 digits of the run
                val idString = m.group(0)
                idString.substring(idString.length - 12)
            }

            else -> {
                null
            }
        }
    }

    /**
     * Crops to the MRZ area on the back side and to the ID-number area on the front, then runs OCR
     * on the crop only.
     */
    class OcrTask(
        private val mOcrEngine: TesseractOcrEngine, private val mBitmap: Bitmap,
        private val mIsBackSide: Boolean,
    ) : Callable<String?> {
        override fun call(): String {
            val croppedImage: Bitmap = if (mIsBackSide) {
                TVGraphicsUtils.cropBitmapMrz(mBitmap)
            } else {
                TVGraphicsUtils.cropBitmapIDNumberArea(mBitmap)
            }
            return mOcrEngine.recognize(croppedImage)
        }
    }

    /**
     * Passes the side flag so the detector knows which face of the card it is looking at.
     */
    class IdDetectionTask(
        private val mDetector: IDCardDetector, private val mBitmap: Bitmap,
        private val mIsBackSide: Boolean,
    ) : Callable<CardDetection?> {
        override fun call(): CardDetection? {
            return mDetector.detect(mBitmap, mIsBackSide)
        }
    }

    /**
     * Decodes a QR code from the bitmap within the given crop area, using the frame passed in.
     */
    class QRCodeDecoderTask(
        private val mDecoder: QRDecoder, private val mBitmap: Bitmap,
        private val mFrame: QRFrame, private val mCropArea: RectF,
    ) : Callable<QRDecoder.Result> {
        override fun call(): QRDecoder.Result {
            return mDecoder.decodeQrCode(mBitmap, mFrame, mCropArea)
        }

    }

    /**
     * The !! throws when call() runs with a null detector. Corners may be null and are passed
     * through unchanged along with the card label.
     */
    class CaptureIdHandlingTask(
        private val detector: ImageBlurDetector?,
        private val bitmap: Bitmap, private val corners: List<Corner>?, private val cardLabel: String
    ) : Callable<TVImageBlur?> {
        override fun call(): TVImageBlur {
            return detector!!.checkCardBlur(bitmap, corners, cardLabel)
        }
    }

}
