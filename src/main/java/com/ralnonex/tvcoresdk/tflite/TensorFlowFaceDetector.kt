/*
 * Detects faces in a bitmap with a TensorFlow Lite model and returns the detections left after
 * overlapping boxes are merged. create reads the label map asset, fixes the input size at 128,
 * builds the anchors, loads the interpreter, selects float input and allocates the buffers. detect
 * then packs the pixels into imgData and runs the model into two outputs: 896 rows of 16 values
 * and 896 single scores. It decodes them with DetectionDecoder against the anchors and labels,
 * then removes overlapping boxes. imgData, intValues and the output arrays are fields reused on
 * every call, which is why detect is synchronized.
 */
package com.ralnonex.tvcoresdk.tflite

import android.content.res.AssetManager
import android.graphics.Bitmap
import android.graphics.RectF
import android.os.Trace
import com.ralnonex.tvcoresdk.external.LoggerManager
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.Vector
import kotlin.math.max
import kotlin.math.min
import org.tensorflow.lite.Interpreter

class TensorFlowFaceDetector private constructor() : ObjectDetector {
    /**
     * Chooses one byte per channel or normalized floats per channel; create only ever sets it
     * false, and imgData is sized for floats.
     */
    private var isQuantized: Boolean = false
    private lateinit var imgData: ByteBuffer
    private var tfLite: Interpreter? = null
    private lateinit var intValues: IntArray
    private lateinit var outputLocations: Array<Array<FloatArray>>
    private lateinit var outputClasses: Array<Array<FloatArray>>
    private var inputSize: Int = 0
    /**
     * Filled from the label map asset, one entry per line, and passed to the decoder on every
     * detect.
     */
    private val labels = Vector<String?>()
    private var anchors: ArrayList<Anchor>? = null

    @Synchronized
    override fun detect(bitmap: Bitmap): List<ObjectDetector.LandmarkedRecognition> {
        Trace.beginSection("recognizeImage")

        Trace.beginSection("preprocessBitmap")
        // The loop reads intValues as rows of inputSize pixels, so the pixels go in as rows of
        // inputSize: a bitmap narrower or lower than inputSize x inputSize (128 x 128) fills the
        // top left of the input. A larger bitmap does not fit in intValues.
        bitmap.getPixels(intValues, 0, inputSize, 0, 0, bitmap.width, bitmap.height)
        // Writing must restart at position 0 on each call; otherwise a second call would run past
        // the buffer's capacity.
        imgData.rewind()
        for (i in 0 until inputSize) {
            for (j in 0 until inputSize) {
                // Pixels are ARGB ints in row-major order; the shifts take red, green and blue in
                // that order and drop alpha.
                val pixelValue = intValues[i * inputSize + j]
                if (isQuantized) {
                    imgData.put((pixelValue shr 16 and 0xFF).toByte())
                    imgData.put((pixelValue shr 8 and 0xFF).toByte())
                    imgData.put((pixelValue and 0xFF).toByte())
                } else {
                    // Maps 0..255 to about [-1, 1): 0 gives -1, 128 gives 0 and 255 gives
                    // 0.9921875.
                    imgData.putFloat((((pixelValue shr 16 and 0xFF)) - 128f) / 128.0f)
                    imgData.putFloat(((((pixelValue shr 8 and 0xFF)) - 128f) / 128.0f))
                    imgData.putFloat((((pixelValue and 0xFF)) - 128f) / 128.0f)
                }
            }
        }
        Trace.endSection()

        Trace.beginSection("feed")
        // New arrays are made on each call, and the interpreter fills them by output index 0 and 1
        // as keyed in outputMap.
        outputLocations = Array(1) { Array(896) { FloatArray(16) } }
        outputClasses = Array(1) { Array(896) { FloatArray(1) } }
        val inputArray = arrayOf<Any>(imgData)
        val outputMap = HashMap<Int, Any>()
        outputMap[0] = outputLocations
        outputMap[1] = outputClasses
        Trace.endSection()

        Trace.beginSection("run")
        // tfLite is assigned in create before the detector is returned, so the assertion holds for
        // any instance built there.
        tfLite!!.runForMultipleInputsOutputs(inputArray, outputMap)
        Trace.endSection()

        val locations = outputLocations[0]
        val classes = outputClasses[0]
        val rawDetections = DetectionDecoder.decodeDetections(locations, classes, anchors, labels, inputSize)

        // Post process: NMS filter
        val finalDetections = ArrayList<ObjectDetector.LandmarkedRecognition>()
        // Marks detections already absorbed into an earlier group, or already kept, so that none
        // is output twice.
        val suppressed = BooleanArray(rawDetections.size)
        for (i in 0 until rawDetections.size) {
            if (suppressed[i]) {
                continue
            }
            val detection = rawDetections[i].getRecognition()
            // A raw detection without a recognition is dropped rather than kept.
            val confidence = detection?.getConfidence() ?: continue
            var scoreOfMaxConfidence = confidence
            var detectionWithMaxConfidence = i
            // Every later unsuppressed detection whose box overlaps detection i by IoU above 0.3
            // joins i's group and is suppressed. Overlap is always measured against i, not against
            // the current best. For example, if i has confidence 0.6 and j has 0.9 with IoU 0.5, j
            // is suppressed, yet j is the one added.
            for (j in i + 1 until rawDetections.size) {
                val detected = rawDetections[j].getRecognition()
                val confidenceDetected = detected?.getConfidence() ?: continue
                if (suppressed[j]) {
                    continue
                }
                val iouScore = calculateIOU(detection.getLocation(), detected.getLocation())
                val iouScoreMax = 0.3f
                if (iouScore > iouScoreMax) {
                    suppressed[j] = true
                    if (confidenceDetected > scoreOfMaxConfidence) {
                        detectionWithMaxConfidence = j
                        scoreOfMaxConfidence = confidenceDetected
                    }
                }
            }
            finalDetections.add(rawDetections[detectionWithMaxConfidence])
            suppressed[detectionWithMaxConfidence] = true
        }

        Trace.endSection()
        // Recognition result with landmarks.
        return finalDetections
    }

    /**
     * Returns intersection area over union area. For boxes (0,0,10,10) and (5,0,15,10), the
     * intersection is 5*10=50 and the union is 100+100-50=150, giving 0.333, which is above the
     * 0.3 threshold. Disjoint boxes give 0; two zero-area boxes give NaN, which fails the > test.
     */
    private fun calculateIOU(r1: RectF, r2: RectF): Float {
        val iOULeft = max(r1.left, r2.left)
        val iOURight = min(r1.right, r2.right)
        val width = iOURight - iOULeft
        val iOUTop = max(r1.top, r2.top)
        val iOUBottom = min(r1.bottom, r2.bottom)
        val height = iOUBottom - iOUTop
        val area = if (width > 0 && height > 0) width * height else 0f
        val area1 = r1.height() * r1.width()
        val area2 = r2.height() * r2.width()
        return area / (area1 + area2 - area)
    }

    private fun useDefaultInputSize() {
        inputSize = 128
    }

    private fun disableQuantization() {
        isQuantized = false
    }

    companion object {
        @Throws(IOException::class)
        fun create(assetManager: AssetManager, logTag: String): ObjectDetector {
            val d = TensorFlowFaceDetector()

            val actualFilename = "face_detection_front_labelmap.txt"
            val labelsInput = assetManager.open(actualFilename)
            val br = BufferedReader(InputStreamReader(labelsInput))
            while (true) {
                val line = br.readLine() ?: break
                d.labels.add(line)
            }
            br.close()

            // This must run before the buffer allocation below, because the buffer sizes are
            // computed from inputSize.
            d.useDefaultInputSize()
            d.anchors = AnchorGenerator().generateAnchors()

            // Pre-load TF Lite model
            val modelFilename = "face_detection_front.tflite"
            var startTime = System.currentTimeMillis()
            // Any failure to load is logged with its start time and rethrown wrapped, so create
            // never returns a detector without an interpreter.
            d.tfLite = try {
                TFLiteUtils.loadInterpreter(modelFilename, InterpreterLoader(assetManager))
            } catch (e: Exception) {
                LoggerManager.logLoadTFModel(logTag, "fail", startTime, e.message)
                throw RuntimeException(e)
            }
            LoggerManager.logLoadTFModel(logTag, "success", startTime, null)

            d.disableQuantization()

            // Pre-allocate buffers.
            val numBytesPerChannel = 4 // Float.SIZE / Byte.SIZE;
            // 1*128*128*3*4 = 196,608 bytes, one float per channel. Native byte order lets the
            // interpreter read the floats as putFloat wrote them.
            d.imgData = ByteBuffer.allocateDirect(1 * d.inputSize * d.inputSize * 3 * numBytesPerChannel)
            d.imgData.order(ByteOrder.nativeOrder())
            d.intValues = IntArray(d.inputSize * d.inputSize)

            // These are placeholders until the first detect, which replaces them.
            d.outputLocations = Array(1) { Array(896) { FloatArray(16) } }
            d.outputClasses = Array(1) { Array(896) { FloatArray(1) } }
            return d
        }
    }
}
