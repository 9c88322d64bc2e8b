/*
 * Finds an ID card in a camera frame, checks where it sits, its size and its type on the calling
 * thread, then passes the frame to a background task that looks for a face on the card's left side
 * and crops the card. The constructor sets up the card detector, pipeline, optional blur and glare
 * detectors and side classifier only when the configured model asset exists; otherwise
 * cardDetector stays null and detect returns null. detect reports early failures straight to
 * listener and returns null; on success it starts CropAndValidateTask on the pipeline with a
 * DetectionCallback and returns the detection before that task finishes. detect, closeModel and
 * notifySuccess all lock on the same detector instance. horizontalPadding and verticalPadding
 * default to 0 and must be set before detect to require margins around the card.
 */
package com.ralnonex.tvcoresdk.internal

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.PointF
import android.util.Pair
import com.google.android.gms.common.util.CollectionUtils
import com.ralnonex.apisdk.utils.Log
import com.ralnonex.tvcoresdk.external.TVCardType
import com.ralnonex.tvcoresdk.external.TVCommonUtils
import com.ralnonex.tvcoresdk.external.TVGraphicsUtils
import com.ralnonex.tvcoresdk.external.TVIdCardImage
import com.ralnonex.tvcoresdk.external.TVImageBlur
import com.ralnonex.tvcoresdk.external.idcard.CoreIDDetectorFragment
import com.ralnonex.tvcoresdk.tflite.CardDetection
import com.ralnonex.tvcoresdk.tflite.CardDetector
import com.ralnonex.tvcoresdk.tflite.Corner
import com.ralnonex.tvcoresdk.tflite.ObjectDetector
import com.ralnonex.tvcoresdk.tflite.TensorFlowFaceDetector
import java.util.concurrent.Callable

class IDCardDetector(
    context: Context,
    enableFaceDetector: Boolean,
    enableGlareDetector: Boolean,
    private val cardTypes: List<TVCardType>,
    private val backSide: Boolean
) {
    /**
     * Country config, read in init for modelFile and in detect for the detection threshold.
     */
    private val configLazy = lazy { ConfigDecider.getCountry() };
    private val config get() = configLazy.value;
    private var cardDetector: CardDetector? = null;
    private var pipeline: AsyncTaskRunner? = null;
    private var faceDetector: ImageBlurDetector? = null;
    private var glareDetector: GlareDetector? = null;
    var listener: IdCardDetectionListener? = null;
    private var sideClassifier: TensorFlowFaceDetector? = null;

    /**
     * Picked by the constructor's backSide, so the side classifier is fixed for this instance,
     * while the face rules in CropAndValidateTask follow the isBackSide passed to each detect
     * call.
     */
    private val modelAssetName get() = if (backSide) "id_back" else "id_front"

    /**
     * Any exception here is logged and swallowed; fields set before the failure keep their values
     * and the rest stay null.
     */
    init {
        try {
            if (!TVFileUtils.assetExists(context, config.modelFile)) {
                Log.e(TAG, "id_card_model file is not exists. Init is failed");
            } else {
                Log.d(TAG, "found id_card_model file in asset folder");
                cardDetector = CardDetector.getInstance();
                cardDetector?.loadModel(config.modelFile, context);
                pipeline = AsyncTaskRunner();
                if (enableFaceDetector) {
                    faceDetector = ImageBlurDetector(context);
                }
                if (enableGlareDetector) {
                    glareDetector = GlareDetector(FrameBitmapUtils.getGlareThreshold());
                }
                sideClassifier = TensorFlowFaceDetector.create(context.assets, modelAssetName) as TensorFlowFaceDetector;
            }
        } catch (e: Exception) {
            Log.e(TAG, e.message, e);
        }
    }

    @Synchronized
    fun closeModel() {
        try {
            cardDetector?.apply {
                synchronized(this) {
                    try {
                        Log.i("id_card", "close model");
                    } catch (e: Exception) {
                        e.printStackTrace();
                    }
                }
            }
            pipeline?.cancelCurrentTask();
        } catch (e: java.lang.Exception) {
            Log.e(TAG, "#closeModel error: ", e);
        }
    }

    /**
     * Runs under this detector's lock, so it cannot overlap closeModel or notifySuccess on the
     * same instance.
     */
    fun detect(bitmap: Bitmap, isBackSide: Boolean): CardDetection? {
        synchronized(this) {
            if (cardDetector == null) return null;
            val res = cardDetector!!.detect(bitmap, config.threshold);
            var detectError: Error? = null;
            if (res != null) {
                // The first corner group that passes both the padding and the area check becomes
                // res.corners and clears any earlier error; if none passes, the first group's
                // error wins. For example, groups [incomplete, too small] report CARD_INCOMPLETE,
                // and [too small, valid] report nothing.
                for (corners in res.cornerGroups!!) {
                    val cornerPair = findCorners(corners);
                    val topLeft = cornerPair.first;
                    val bottomRight = cornerPair.second;
                    val cornerError: Error?;
                    if (!isValidPadding(topLeft, bottomRight, bitmap)) {
                        cornerError = Error.CARD_INCOMPLETE;
                    } else if (!cardDetector!!.isAreaSufficient(
                            corners,
                            bitmap.width,
                            bitmap.height
                        )
                    ) {
                        cornerError = Error.CARD_TOO_SMALL;
                    } else {
                        cornerError = null;
                    }
                    if (cornerError == null) {
                        // we found a valid card
                        res.corners = corners;
                        detectError = null;
                        break;
                    }
                    // report the first failure when no candidate is valid
                    if (detectError == null) {
                        detectError = cornerError;
                    }
                }
                if (detectError == null) {
                    // Every field on the line just below is a fallback.
                    val nationalId = cardTypes.firstOrNull{it.cardId.contains("national_id")};
                    val detectCardType = res.label.split(".").firstOrNull() ?: "";
                    // The label's text before its first '.' (a label such as "abc.front" gives
                    // "abc") is looked up as a substring of the allowed card ids; when nothing
                    // matches, the first id containing "national_id" is used, and if that is also
                    // absent the card type is rejected.
                    val cardType = cardTypes.firstOrNull{it.cardId.contains(detectCardType)} ?: nationalId;
                    if(cardType == null) {
                        detectError = Error.NOT_ALLOWED_CARD_TYPES;
                    } else {
                        res.cardType = cardType
                    }
                }
            } else {
                // No detection at all gives the side-specific error chosen by the isBackSide
                // argument.
                detectError = if (isBackSide) Error.NO_BACK_CARD else Error.NO_FRONT_CARD
            }
            if (detectError != null) {
                listener?.onDetectionFailed(detectError);
                return null;
            } else {
                // The task and the callback share this bitmap and res; the task reads the
                // res.corners chosen above.
                pipeline!!.execute(CropAndValidateTask(bitmap, res!!, isBackSide, sideClassifier!!), DetectionCallback(this, bitmap, res));
            }
            return res;
        }
    }

    /**
     * Each gap between the card's bounding box and a frame edge, as a fraction of that frame
     * dimension, must be at least the matching padding. With width 1000, horizontalPadding 0.05
     * and topLeft.x 40, the left gap is 0.04, so this returns false and detect reports
     * CARD_INCOMPLETE.
     */
    private fun isValidPadding(topLeft: PointF, bottomRight: PointF, frameBitmap: Bitmap): Boolean {
        val width = frameBitmap.width;
        val height = frameBitmap.height;
        val res =
            topLeft.x / width >= horizontalPadding && topLeft.y / height >= verticalPadding && (height - bottomRight.y) / height >= verticalPadding
                    && (width - bottomRight.x) / width >= horizontalPadding;
        TVCommonUtils.logFrameD(TAG, "isValidPadding $res");
        return res;
    }

    /**
     * Fractions of the frame size; at 0 the check only needs the box to lie within the frame.
     */
    var horizontalPadding = 0.0;
    var verticalPadding = 0.0;

    companion object {
        private val TAG = IDCardDetector::class.java.simpleName;

        @JvmStatic
        fun notifySuccess(
            detector: IDCardDetector,
            image: Bitmap,
            blur: TVImageBlur?,
            glare: TVIdCardImage.Glare?,
            detection: CardDetection
        ) {
            // Locks the detector so the listener callback cannot overlap a running detect on the
            // same instance.
            synchronized(detector) {
                detector.listener?.onDetectSuccess(image, blur, glare, detection)
            }
        }

        @JvmStatic
        fun notifyFailure(detector: IDCardDetector, code: Error) {
            detector.listener?.onDetectionFailed(code)
        }

        @JvmStatic
        fun getFaceDetector(detector: IDCardDetector) = detector.faceDetector

        @JvmStatic
        fun getGlareDetector(detector: IDCardDetector) = detector.glareDetector

        /**
         * Gives the axis-aligned bounding box of the corners, with each coordinate truncated to
         * Int first. Corners (10.7,20), (110,15.2), (105,90) and (12,95) give top-left (10,15) and
         * bottom-right (110,95). The list must not be empty, because get(0) is read first.
         */
        fun findCorners(corners: List<Corner>): Pair<PointF, PointF> {
            var topLeftX = corners.get(0).location.x.toInt();
            var topLeftY = corners.get(0).location.y.toInt();
            var bottomRightX = topLeftX;
            var bottomRightY = topLeftY;

            for (corner in corners) {
                topLeftX = Math.min(topLeftX, corner.location.x.toInt());
                topLeftY = Math.min(topLeftY, corner.location.y.toInt());
                bottomRightX = Math.max(bottomRightX, corner.location.x.toInt());
                bottomRightY = Math.max(bottomRightY, corner.location.y.toInt());
            };

            return Pair(PointF(topLeftX.toFloat(), topLeftY.toFloat()), PointF(bottomRightX.toFloat(), bottomRightY.toFloat()))
        }
    }

    /**
     * Implements CoreIDDetectorFragment.AlertCode, so each value can be passed wherever that type
     * is expected.
     */
    enum class Error : CoreIDDetectorFragment.AlertCode {
        CARD_INVALID_ANGLE, CARD_TOO_SMALL, CARD_INCOMPLETE, NO_FRONT_CARD, FRONT_CARD_NO_FACE, FRONT_CARD_MULTIPLE_FACE, FRONT_CARD_OTHER_FACE_ERROR, NO_BACK_CARD, BACK_CARD_HAS_FACE, GLARE, BLUR, NOT_ALLOWED_CARD_TYPES,
    }

    /**
     * Runs on the pipeline and returns a DetectionResult that holds either a rejection error or
     * the cropped card.
     */
    class CropAndValidateTask(
        private val bitmap: Bitmap,
        private val card: CardDetection, private val isBackSide: Boolean, private val faceDetector: ObjectDetector
    ): Callable<Any> {
        override fun call(): Any {
            val croppedCorner = findCorners(card.corners!!);
            val topLeft = croppedCorner.first;
            val bottomRight = croppedCorner.second;
            val tlx = topLeft.x;
            val tly = topLeft.y;
            val brx = bottomRight.x;
            val bry = bottomRight.y;
            // left third of the card, skipping its top fifth
            val cardBitmap = Bitmap.createBitmap(bitmap,
                tlx.toInt(),
                tly.toInt() + ((bry - tly) / 5).toInt(),
                 ((brx - tlx) / 3).toInt(),
                (bry - tly).toInt() * 4 / 5
            );

            // validate
            if (ConfigDecider.isEnableCheckCardSideValidation()) {

                // The strip is scaled to fit 128x128 with its aspect ratio kept, drawn from the
                // top-left over a transparent background. A 100x160 strip gives scale min(1.28,
                // 0.8) = 0.8 and fills 80x128.
                val faceSize = 128;
                val frameBmp = if (cardBitmap.width == cardBitmap.height) {
                    TVGraphicsUtils.resizeAndGC(cardBitmap, faceSize, faceSize);
                } else {
                    val newBitmap = Bitmap.createBitmap(faceSize, faceSize, Bitmap.Config.ARGB_8888);
                    val scaleFactor = Math.min(faceSize.toFloat() / cardBitmap.width, faceSize.toFloat() / cardBitmap.height);
                    val matrix = Matrix();
                    matrix.setScale(scaleFactor, scaleFactor);
                    val canvas = Canvas(newBitmap);
                    canvas.drawColor(Color.TRANSPARENT);
                    canvas.drawBitmap(cardBitmap, matrix, null);
                    newBitmap;
                }

                val results: List<ObjectDetector.LandmarkedRecognition?>? = faceDetector.detect(frameBmp);
                val faceRecognitions: MutableList<ObjectDetector.LandmarkedRecognition> = ArrayList()
                if (!CollectionUtils.isEmpty(results)) {
                    for (`object` in results!!.filterNotNull()) {
                        val recognition = `object`.getRecognition()!!;
                        // Box area over the frame's pixel count; with a 128x128 frame, 0.025 needs
                        // about 410 px², so a 21x20 box (420) passes if confidence is at least
                        // 0.9.
                        val ratio = recognition.getLocation().width() * recognition.getLocation().height() / (frameBmp.width * frameBmp.height);
                        if ((recognition.getConfidence()!! >= 0.9f) && ratio >= 0.025f) {
                            faceRecognitions!!.add(`object`)
                        }
                    }
                }

                var detectError: Error? = null;
                // The back side fails on any qualifying face; the front needs exactly one. Since
                // size != 1 means zero or more than one, the initial FRONT_CARD_OTHER_FACE_ERROR
                // is always replaced by FRONT_CARD_NO_FACE or FRONT_CARD_MULTIPLE_FACE.
                if (isBackSide) {
                    if (!CollectionUtils.isEmpty(faceRecognitions)) {
                        detectError = Error.BACK_CARD_HAS_FACE;
                    }
                } else {
                    if (CollectionUtils.isEmpty(faceRecognitions) || faceRecognitions!!.size != 1) {
                        detectError = Error.FRONT_CARD_OTHER_FACE_ERROR;
                        if (CollectionUtils.isEmpty(faceRecognitions)) {
                            detectError = Error.FRONT_CARD_NO_FACE;
                        } else if (faceRecognitions.size > 1) {
                            detectError = Error.FRONT_CARD_MULTIPLE_FACE;
                        }
                    }
                }

                if (detectError != null) {
                    return DetectionResult(detectError);
                }
            }

            // crop the card's bounding box, trimmed by 4% on each side
            val corners = card.corners!!;
            // Same bounding box as findCorners. A 300x200 box gives paddings 12 and 8, so the crop
            // starts at (minX+12, minY+8) and is 276x184.
            var minX = corners.get(0).location.x.toInt();
            var minY = corners.get(0).location.y.toInt();
            var maxX = minX;
            var maxY = minY;
            for (corner in corners) {
                minX = Math.min(minX, corner.location.x.toInt());
                minY = Math.min(minY, corner.location.y.toInt());
                maxX = Math.max(maxX, corner.location.x.toInt());
                maxY = Math.max(maxY, corner.location.y.toInt());
            }
            val cardWidth = maxX - minX;
            val cardHeight = maxY - minY;
            val paddingWidth = (cardWidth * 0.04f).toInt();
            val paddingHeight = (0.04f * cardHeight).toInt();
            val cropBmp = Bitmap.createBitmap(
                bitmap,
                minX + paddingWidth,
                minY + paddingHeight,
                cardWidth - paddingWidth * 2,
                cardHeight - paddingHeight * 2
            );
            return DetectionResult(cropBmp);
        }

        /**
         * Each constructor sets exactly one of bitmap or error, and the private setters keep the
         * other null.
         */
        class DetectionResult {
            var bitmap: Bitmap? = null
                private set
            var error: Error? = null
                private set
            constructor(bmp: Bitmap) {
                bitmap = bmp;
            }
            constructor(e: Error) {
                error = e;
            }
        }
    }
}
