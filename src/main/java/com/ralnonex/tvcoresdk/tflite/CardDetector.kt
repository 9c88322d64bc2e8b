/*
 * Detects an identity card and its four corner markers in a camera frame using a TensorFlow Lite
 * detection model, reached through the process-wide instance from getInstance(). loadModel() must
 * run first: it builds the interpreter once, reads the input size and preallocates the pixel,
 * input and output buffers that later calls reuse. detect() pads the frame with a black border,
 * scales it to the model input, runs recognizeImage(), splits the results into corners (classes
 * 0–3) and cards, maps them back to frame coordinates and accepts the best-scoring card only if
 * matchCorners() finds a corner set centred on it. Most methods are synchronized on the instance
 * because they share those buffers.
 */
package com.ralnonex.tvcoresdk.tflite

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.PointF
import android.os.Trace

import com.ralnonex.apisdk.utils.Log
import com.ralnonex.tvcoresdk.external.LoggerManager
import com.ralnonex.tvcoresdk.external.TVCommonUtils
import com.ralnonex.tvcoresdk.external.TVSDKConfiguration
import com.ralnonex.tvcoresdk.internal.TVAppState

import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.Collections

import kotlin.math.min
import kotlin.math.roundToInt
import kotlin.math.sqrt

import org.tensorflow.lite.Interpreter

class CardDetector {
    /**
     * Class ids 0–3 are corner labels that matchCorners() groups by exact string, and ids 4–38 are
     * card labels. parseDetections() looks ids up after rounding, so an id missing from this map
     * makes its !! throw.
     */
    private val labelMap = HashMap<Int, String>()

    init {
        // 0 - card corner
        labelMap[0] = "top-left"
        labelMap[1] = "top-right"
        labelMap[2] = "bottom-right"
        labelMap[3] = "bottom-left"

        // 1 - cards
        labelMap[4] = "cccd.front"
        labelMap[5] = "passport"
        labelMap[6] = "cmnd_old.front"
        labelMap[7] = "cmnd_old.back"
        labelMap[8] = "cmnd_new.front"
        labelMap[9] = "cmnd_new.back"
        labelMap[10] = "cccd_new.front"
        labelMap[11] = "cccd_new.back"
        labelMap[12] = "aadhaar_front"
        labelMap[13] = "aadhaar_back"
        labelMap[14] = "voter_front"
        labelMap[15] = "voter_back"
        labelMap[16] = "pan"
        labelMap[17] = "dl"
        labelMap[18] = "india_spassport"
        labelMap[19] = "aadhaar_letter"
        labelMap[20] = "pan_back"
        labelMap[21] = "passport_back"
        labelMap[22] = "unseen"
        labelMap[23] = "other"

        labelMap[24] = "BUREAU OF INTERNAL REVENUE"
        labelMap[25] = "COMMISSION ON ELECTIONS"
        labelMap[26] = "COVID VACCINATION CARD"
        labelMap[27] = "DRIVERS LICENSE"
        labelMap[28] = "HEALTH INSURANCE PHILHEALTH"
        labelMap[29] = "PAG-IBIG LOYALTY CARD"
        labelMap[30] = "PASSPORT"
        labelMap[31] = "PHILIPPINE IDENTIFICATION CARD"
        labelMap[32] = "POSTAL IDENTITY CARD"
        labelMap[33] = "PROFESSIONAL IDENTIFICATION CARD"
        labelMap[34] = "RESIDENT IDENTIFICATION CARD"
        labelMap[35] = "SOCIAL SECURITY SYSTEM"
        labelMap[36] = "UNIFIED MULTI PURPOSE ID"
        labelMap[37] = "VN_biz_license"
        labelMap[38] = "new_voter_front"
    }

    /**
     * Tensor indices read in loadModel() and only logged; recognizeImage() addresses the outputs
     * by position 0, 1 and 2 instead.
     */
    private var inputIndex = 0

    private var boxesIndex = 0

    private var classesIndex = 0

    private var scoresIndex = 0

    /**
     * Taken from dimensions 1 and 2 of input tensor 0 in loadModel(); detect() resizes every frame
     * to this size, and both values size the preallocated buffers.
     */
    private var inputWidth = 0

    private var inputHeight = 0

    /**
     * Holds one ARGB int per model-input pixel; recognizeImage() fills it from the bitmap, so that
     * bitmap must be exactly inputWidth by inputHeight pixels.
     */
    private lateinit var intValues: IntArray

    /**
     * Output buffers shaped for a batch of 1 with 10 detections, reused and overwritten on every
     * run; parseDetections() reads exactly these 10 slots.
     */
    private lateinit var outputBoxes: Array<Array<FloatArray>>
    private lateinit var outputScores: Array<FloatArray>
    private lateinit var outputClasses: Array<FloatArray>

    private var interpreter: Interpreter? = null

    /**
     * Direct buffer of inputWidth*inputHeight*3 floats of 4 bytes each in native order, refilled
     * from intValues before each run.
     */
    private lateinit var imgData: ByteBuffer

    /**
     * Keeps the detections among the 10 fixed output slots whose score is strictly above 0.3, and
     * multiplies each raw box by the size of the bitmap passed in (in detect(), the resized
     * model-input bitmap). Slots 0 and 2 take raw columns 0 and 2 times the height, and slots 1
     * and 3 take raw columns 3 and 1 times the width; buildCard(), detect() and matchCorners() all
     * read this order. Example: size 320 by 320 and raw row [0.25, 0.1, 0.75, 0.9] give [80, 288,
     * 240, 32].
     */
    @Synchronized
    private fun parseDetections(
        boxes: Array<FloatArray>, classes: FloatArray, scores: FloatArray,
        originalBitmapWidth: Int, originalBitmapHeight: Int,
    ): List<Decoder> {
        val decoderList: MutableList<Decoder> = ArrayList()
        val numDetections = 10
        val scoreThreshold = 0.3f

        for (i in 0 until numDetections) {
            if (scores[i] > scoreThreshold) {
                val Decoder = Decoder()
                Decoder.score = scores[i]
                Decoder.clazz = classes[i]
                Decoder.label = labelMap[classes[i].roundToInt()]!!
                val bbox = boxes[i].let {
                    floatArrayOf(
                        it[0] * originalBitmapHeight,
                        it[3] * originalBitmapWidth,
                        it[2] * originalBitmapHeight,
                        it[1] * originalBitmapWidth
                    )
                }
                Decoder.box = bbox
                Log.d("lfweightTFCard", "decoder: $Decoder")
                decoderList.add(Decoder)
            }
        }
        return decoderList
    }

    /**
     * Maps a card box from model-input pixels back to frame pixels: each coordinate is multiplied
     * by its axis factor, shifted by the border width and clamped to 0..frame size. Callers pass
     * the horizontal factor as widthScale, the vertical factor as heightScale, and the frame's
     * width and height as inputWidth and inputHeight.
     */
    @Synchronized
    private fun buildCard(
        r: Decoder, inputWidth: Int, inputHeight: Int,
        widthScale: Float, heightScale: Float, padding: Int
    ): CardDetection {
        val (top, left, bottom, right) = r.box
        val card_detection = CardDetection()
        card_detection.box = floatArrayOf(
            clampValue((top * heightScale - padding), inputHeight.toFloat()),
            clampValue((left * widthScale - padding), inputWidth.toFloat()),
            clampValue((bottom * heightScale - padding), inputHeight.toFloat()),
            clampValue((right * widthScale - padding), inputWidth.toFloat())
        )
        card_detection.score = r.score
        card_detection.label = r.label
        Log.d("lfweightTFCard", "cards: $card_detection")
        return card_detection
    }

    /**
     * Accepts the card when at least one combination of one corner per label has both diagonal
     * midpoints near the card centre, and records every such combination in card.cornerGroups,
     * which it creates on first use. Width is box[1] minus box[3], following the slot order set in
     * parseDetections(). Returns false at once when any of the four labels has no corner.
     */
    @Synchronized
    fun matchCorners(card: CardDetection, corners: List<Corner>, originalBitmap: Bitmap): Boolean {
        val box = card.box
        val card_center = PointF((box[1] + box[3]) / 2.0f, (box[0] + box[2]) / 2)
        Log.d("lfweightTFCard", "centerPoint" + card_center.toString())
        val card_height = box[2] - box[0]
        val card_width = box[1] - box[3]
        Log.d("lfweightTFCard", "cardHeight $card_height")
        Log.d("lfweightTFCard", "cardWidth $card_width")
        val tl_corners: MutableList<Corner> = ArrayList()
        val tr_corners: MutableList<Corner> = ArrayList()
        val br_corners: MutableList<Corner> = ArrayList()
        val bl_corners: MutableList<Corner> = ArrayList()
        for (c in corners) {
            when (c.label) {
                "top-left" -> tl_corners.add(c)
                "top-right" -> tr_corners.add(c)
                "bottom-right" -> br_corners.add(c)
                "bottom-left" -> bl_corners.add(c)
            }
        }
        if (tl_corners.isEmpty() || tr_corners.isEmpty() || bl_corners.isEmpty() || br_corners.isEmpty())
            return false

        // Each combination is read as top-left, top-right, bottom-right, bottom-left at indices 0
        // to 3, the order of the lists passed here.
        val corners_combination = TFLiteUtils.cartesianProduct(tl_corners, tr_corners, br_corners, bl_corners)
        Log.e(
            "lfweightTFCard",
            "number of combinations of corners  = ${corners_combination.size}"
        )
        for (corner_set in corners_combination) {
            val corner_tl_pt = corner_set[0].location
            val corner_tr_pt = corner_set[1].location
            val corner_br_pt = corner_set[2].location
            val corner_bl_pt = corner_set[3].location
            val tl_br =
                PointF(((corner_tl_pt.x + corner_br_pt.x) / 2), ((corner_tl_pt.y + corner_br_pt.y) / 2))
            Log.d("lfweightTFCard", "tl_br $tl_br")

            val tr_bl =
                PointF(((corner_tr_pt.x + corner_bl_pt.x) / 2), ((corner_tr_pt.y + corner_bl_pt.y) / 2))
            Log.d("lfweightTFCard", "tr_bl $tr_bl")

            val tl_br_dists = TFLiteUtils.euclideanDistances(card_center, tl_br)
            val tr_bl_dists = TFLiteUtils.euclideanDistances(card_center, tr_bl)

            Log.d("lfweightTFCard", "tl_br_dists $tl_br_dists")
            Log.d("lfweightTFCard", "tr_bl_dists $tr_bl_dists")
            // A set passes only if the square root of both returned values is at most (height +
            // width) / 8; for a 400 by 240 card that bound is 80.
            if ((sqrt(tl_br_dists.toDouble()) > (card_height + card_width) / 8 ||
                        sqrt(tr_bl_dists.toDouble()) > (card_height + card_width) / 8)
            ) {
                continue
            }
            card.cornerGroups = card.cornerGroups ?: ArrayList()
            card.cornerGroups!!.add(corner_set)
        }
        // True only when at least one corner set has been recorded; a null list also gives false.
        return card.cornerGroups?.isEmpty()?.not() ?: false
    }

    /**
     * Runs the model on a bitmap already resized to the model input and returns the detections
     * above the score threshold, with boxes in that bitmap's pixels. Output map keys 0, 1 and 2
     * must follow the model's output order of boxes, classes and scores, the same order in which
     * loadModel() reads the tensor indices.
     */
    @Synchronized
    private fun recognizeImage(bitmap: Bitmap): List<Decoder> {
        // Log image processing execution time.
        Trace.beginSection("recognizeImage")
        Trace.beginSection("preprocessBitmap")
        bitmap.getPixels(
            intValues, 0, bitmap.width, 0, 0, bitmap.width, bitmap
                .height
        )
        //clear & rewind
        imgData.rewind()

        // The rewind just above resets the position left by the previous frame, so the shared
        // buffer is refilled from its start.
        TFLiteUtils.toFloat32(intValues, imgData, inputWidth, inputHeight)
        Trace.endSection() // preprocessBitmap

        // Copy the input data into TensorFlow.
        Trace.beginSection("feed")
        val inputArray = arrayOf<Any>(imgData)
        val outputMap = HashMap<Int, Any>()
        outputMap[0] = outputBoxes
        outputMap[1] = outputClasses
        outputMap[2] = outputScores
        interpreter!!.runForMultipleInputsOutputs(inputArray, outputMap)
        Trace.endSection() // feed

        // Only batch entry 0 exists, because the output arrays were allocated with a batch of 1.
        val boxes = outputBoxes[0]
        val classes = outputClasses[0]
        val scores = outputScores[0]
        // Parse boxes, classes, and scores
        val paddedWidth = bitmap.width
        val paddedHeight = bitmap.height
        val decoders = parseDetections(boxes, classes, scores, paddedWidth, paddedHeight)

        // Closes the outer recognizeImage section; trace sections must end in the reverse order of
        // opening.
        Trace.endSection()
        return decoders
    }

    /**
     * Limits a value to 0..limit: -5 becomes 0, 700 with limit 640 becomes 640, and values in
     * range pass through unchanged.
     */
    private fun clampValue(value: Float, limit: Float): Float {
        return if (value < 0) 0f else min(value, limit)
    }

    /**
     * True when the host app's configuration asks for the card back; with no configuration it is
     * false. Only used to tag model-load log events.
     */
    private val isBackSide: Boolean
        get() {
            val tvLibConfig = TVAppState.configurationByHostApp

            return tvLibConfig?.cardSide == TVSDKConfiguration.TVCardSide.BACK
        }

    // Add padding to the image
    @Synchronized
    private fun createPadding(original: Bitmap, ratio: Double): Bitmap {
        // Border width is (width + height) * 0.5 * ratio for ratios below 1 and 0 otherwise; a 640
        // by 480 frame with ratio 0.1 gets 56 pixels per side, giving a 752 by 592 bitmap with the
        // frame drawn at (56, 56).
        var paddingSize = 0
        if (ratio < 1.0f) {
            // Determine the padding size
            paddingSize = ((original.width + original.height) * 0.5 * ratio).toInt()
        }

        // Calculate the new dimensions
        val newWidth = original.width + 2 * paddingSize
        val newHeight = original.height + 2 * paddingSize

        // Create a new bitmap with the new dimensions
        val newBitmap = Bitmap.createBitmap(newWidth, newHeight, Bitmap.Config.ARGB_8888)

        // Create a canvas to draw on
        val canvas = Canvas(newBitmap)
        canvas.drawColor(Color.BLACK) // Fill the background with black color

        // Draw the original bitmap in the center of the new bitmap
        val left = paddingSize.toFloat()
        val top = paddingSize.toFloat()
        canvas.drawBitmap(original, left, top, null)
        return newBitmap
    }

    /**
     * Returns the best-scoring card with its matched corner groups, or null when the model is not
     * loaded, fewer than 4 corners or no card are found, or no corner set matches. Returned
     * coordinates are in pixels of the caller's bitmap.
     */
    @Synchronized
    fun detect(bitmap: Bitmap, ratio: Float): CardDetection? {
        // Nothing can be detected until loadModel() has set up the interpreter and buffers.
        if (interpreter == null || !::outputScores.isInitialized) return null
        val bitmapClone = Bitmap.createBitmap(
            bitmap, 0, 0,
            bitmap.width, bitmap.height
        )
        val originalBitmapWidth = bitmap.width
        val originalBitmapHeight = bitmap.height
        val croppedBitmap = createPadding(bitmapClone, ratio.toDouble())
        // Same formula as the border createPadding() adds; it is subtracted below to shift
        // detections back into frame coordinates.
        val padding = ((originalBitmapWidth + originalBitmapHeight) * 0.5 * ratio).toInt()
        // Factors from model-input pixels to padded-bitmap pixels: widthScale is the vertical
        // factor (padded height / inputHeight) and heightScale the horizontal one (padded width /
        // inputWidth). Example: a 752 by 592 padded bitmap and a 320 by 320 input give heightScale
        // 2.35 and widthScale 1.85.
        val widthScale = croppedBitmap.height.toFloat() / inputHeight
        val heightScale = croppedBitmap.width.toFloat() / inputWidth
        val croppedBitmapResized =
            Bitmap.createScaledBitmap(croppedBitmap, inputWidth, inputHeight, true)
        val decoders = recognizeImage(croppedBitmapResized)
        val corners: MutableList<Corner> = ArrayList()
        val cards: MutableList<CardDetection> = ArrayList()
        for (r in decoders) {
            // Class ids 0–3 are the corner labels in labelMap; every higher id is treated as a
            // card.
            if (r.clazz <= 3) // check if corner or card
            {
                val corner = Corner()

                // Extract bounding box coordinates
                val (top, left, bottom, right) = r.box

                // Calculate the center point of the bounding box
                val centerX = (left + right) / 2.0f
                val centerY = (top + bottom) / 2.0f

                // Set the location of the corner
                val location = PointF(
                    clampValue((centerX * heightScale - padding), originalBitmapWidth.toFloat()),
                    clampValue((centerY * widthScale - padding), originalBitmapHeight.toFloat())
                )
                // Location is the box centre scaled to the padded bitmap, minus the border,
                // clamped to the frame: with the factors above and padding 56, a centre at (160,
                // 160) maps to (320, 240), the middle of a 640 by 480 frame.
                corner.location = location

                // Set the padded image point for the corner
                val paddedImagePoint = PointF(
                    clampValue(centerX, croppedBitmap.width.toFloat()),
                    clampValue(centerY, croppedBitmap.height.toFloat())
                )
                // Unlike location, this is the box centre in model-input pixels, only clamped to
                // the padded bitmap's size.
                corner.pointInPaddedImage = paddedImagePoint

                // Set the score, label, and class of the corner
                corner.score = r.score
                corner.clazz = r.clazz
                corner.label = r.label
                TVCommonUtils.logFrameD("lfweightTFCard", "corner: $corner")
                // Add the created corner to the list of corners
                corners.add(corner)
            } else {
                // Argument order puts the horizontal factor, held here in heightScale, into
                // buildCard's widthScale parameter, and the vertical one into its heightScale.
                val card = buildCard(
                    r,
                    originalBitmapWidth, originalBitmapHeight,
                    heightScale,
                    widthScale, padding
                )
                cards.add(card)
            }
        }
        // Negating compareTo orders by score from highest to lowest, so index 0 after sorting is
        // the most confident prediction.
        val descendingCornerComparator = Comparator<Prediction> { o1, o2 -> -o1.score.compareTo(o2.score) }
        // At least 4 corners are required here, and matchCorners() further needs at least one of
        // each label.
        if (corners.size >= 4) {
            if (cards.size > 0) {
                Collections.sort(corners, descendingCornerComparator)
                Collections.sort(cards, descendingCornerComparator)
                // Only the top-scoring card is tried; if its corners fail to match, no other card
                // is considered and null is returned.
                val card_info = cards[0]
                if (matchCorners(card_info, corners, bitmap)) {
                    TVCommonUtils.logFrameD(
                        "lfweightTFCard",
                        "card_info $card_info"
                    )
                    return card_info
                }
                TVCommonUtils.logFrameD(
                    "lfweightTFCard",
                    "Not qualified."
                )
            } else {
                TVCommonUtils.logFrameD("lfweightTFCard", "No cards detected")
            }
        }
        return null
    }

    /**
     * Compares the axis-aligned bounding box of the corner locations with the area card_height *
     * card_width and passes when the ratio is at least 0.3. Example: corners spanning 300 by 200
     * against 640 by 480 give 60000 / 307200 ≈ 0.195, so false. The list must not be empty,
     * because corners[0] seeds the extremes.
     */
    @Synchronized
    fun isAreaSufficient(
        corners: List<Corner>, card_height: Int,
        card_width: Int,
    ): Boolean {
        var min_x = corners[0].location.x
        var max_x = min_x
        var min_y = corners[0].location.y
        var max_y = min_y
        for (corner in corners) {
            min_x = kotlin.math.min(min_x, corner.location.x)
            min_y = kotlin.math.min(min_y, corner.location.y)
            max_x = kotlin.math.max(max_x, corner.location.x)
            max_y = kotlin.math.max(max_y, corner.location.y)
        }

        val card_roi_area = (max_y - min_y)*(max_x - min_x)

        val card_area = card_height * card_width

        // A Float divided by an Int gives a Float, so the ratio is not truncated to an integer.
        val ratio = card_roi_area/card_area

        TVCommonUtils.logFrameD("lfweightTFCard",
            "Card area/Original Bitmap area ratio $ratio"
        )

        return if (ratio < 0.3) {
            false
        } else
            true
    }

    /**
     * Builds the interpreter only when none exists, so later calls keep the first model whatever
     * file name they pass, yet still re-read the tensor shapes and replace every buffer. Any
     * exception is logged and swallowed; detect() then returns null while the interpreter or the
     * output buffers are missing.
     */
    @Synchronized
    fun loadModel(modelFileName: String, context: Context) {
        Log.i("id_card", "load model")
        val startModelLoadingTime = System.currentTimeMillis()
        try {
            val options = Interpreter.Options()
            if (interpreter == null) {
                interpreter = Interpreter(
                    TFLiteUtils.loadModelByteBufferFromAsset(context, modelFileName),
                    Interpreter.Options()
                )
            }
            LoggerManager.logLoadTFModel(
                LoggerManager.getIdEventTag(isBackSide), "success", startModelLoadingTime, null
            )

            //get the index of the input tensor
            inputIndex = interpreter!!.getInputTensor(0).index()
            //get the index of the boxes output tensor
            boxesIndex = interpreter!!.getOutputTensor(0).index()
            //get the index of the classes output tensor
            classesIndex = interpreter!!.getOutputTensor(1).index()
            //get the index of the scores output tensor
            scoresIndex = interpreter!!.getOutputTensor(2).index()
            //width of the input image
            inputWidth = interpreter!!.getInputTensor(0).shape()[1]
            //height of the input image
            inputHeight = interpreter!!.getInputTensor(0).shape()[2]
            Log.d("lfweightTFCard", "inputIndex " + inputIndex)
            Log.d("lfweightTFCard", "boxesIndex " + boxesIndex)
            Log.d("lfweightTFCard", "classesIndex " + classesIndex)
            Log.d("lfweightTFCard", "scoresIndex " + scoresIndex)
            Log.d("lfweightTFCard", "inputWidth " + inputWidth)
            Log.d("lfweightTFCard", "inputHeight " + inputHeight)

            // pre-allocate memory for model input/output
            intValues = IntArray(inputWidth * inputHeight)
            // 3 channels of 4-byte floats per pixel for one image, e.g. 320*320*3*4 = 1,228,800
            // bytes.
            imgData = ByteBuffer.allocateDirect(
                1 * inputWidth * inputHeight * 3 * 4
            )
            imgData.order(ByteOrder.nativeOrder())

            // Sized for 10 detections, the count parseDetections() iterates; these shapes must
            // match the model's output tensors for the run to fill them.
            outputBoxes = Array(1) { Array(10) { FloatArray(4) } }
            outputClasses = Array(1) { FloatArray(10) }
            outputScores = Array(1) { FloatArray(10) }
        } catch (e: Exception) {
            LoggerManager.logLoadTFModel(LoggerManager.getIdEventTag(isBackSide), "fail",
                startModelLoadingTime, e.message)
            Log.e("lfweightTFCard", "loadModel", e)
        }
    }

    companion object {
        // Start singleton 
        @Volatile
        private var instance: CardDetector? = null

        @JvmStatic
        fun getInstance(): CardDetector {
            // Double-checked locking: the outer check skips the lock once the instance exists, the
            // inner check stops two threads from both creating one, and @Volatile makes the
            // published instance visible to other threads.
            if (instance == null) {
                synchronized(this) {
                    if (instance == null) {
                        instance = CardDetector()
                    }
                }
            }

            return instance!!
        }

        // End singleton
    }
}
