/*
 * Turns raw detector output rows into boxes with landmarks in input-image pixels by scaling each
 * row against its anchor. It keeps only rows whose sigmoid confidence is above 0.7. Each kept row
 * is wrapped as a Recognition and paired with six landmark points in a LandmarkedRecognition.
 */
package com.ralnonex.tvcoresdk.tflite

import android.graphics.PointF
import android.graphics.RectF

import java.util.Vector

import kotlin.math.exp

object DetectionDecoder {
    /**
     * Reads exactly 896 rows, so outputLocations, outputScores and anchors must each have at least
     * 896 entries, and each location row needs at least 16 floats: 4 box values, then 6 x/y
     * landmark pairs. A null anchors list throws at the first row.
     */
    fun decodeDetections(
        outputLocations: Array<FloatArray>,
        outputScores: Array<FloatArray>,
        anchors: ArrayList<Anchor>?,
        labels: Vector<String?>,
        inputSize: Int
    ): ArrayList<ObjectDetector.LandmarkedRecognition> {
        val recognitions = ArrayList<ObjectDetector.LandmarkedRecognition>()
        val NUM_DETECTIONS = 896
        for (i in 0 until NUM_DETECTIONS) {
            val cx = outputLocations[i][0]
            val cy = outputLocations[i][1]
            val w = outputLocations[i][2]
            val h = outputLocations[i][3]
            // Offsets are divided by inputSize, scaled by the anchor, and added to the anchor
            // centre in normalized units; x uses the anchor's height and y its width. Example:
            // inputSize 128, cx 0, anchor x 0.5 and height 1 give xCenter 0.5.
            val xCenter = cx / (inputSize * 1.0f) * anchors!![i].height + anchors[i].x
            val yCenter = cy / (inputSize * 1.0f) * anchors[i].width + anchors[i].y
            val H = h / (inputSize * 1.0f) * anchors[i].width
            val W = w / (inputSize * 1.0f) * anchors[i].height
            val ymin: Float = yCenter - H / 2
            val xmin: Float = xCenter - W / 2
            val ymax: Float = yCenter + H / 2
            val xmax: Float = xCenter + W / 2
            // Normalized corners are multiplied back to pixels. Example: xCenter 0.5, w 32,
            // inputSize 128, anchor height 1 give W 0.25, so the box spans x 48 to 80.
            val detection = RectF(
                xmin * inputSize, ymin * inputSize,
                xmax * inputSize, ymax * inputSize
            )
            // The logit is clamped to [-100, 100] before the sigmoid so exp cannot overflow for
            // extreme values.
            var score = outputScores[i][0]
            if (score < -100) {
                score = -100f
            }
            if (score > 100) {
                score = 100f
            }
            val confidence = (1 / (1.0 + exp(-score * 1.0))).toFloat()
            // A confidence above 0.7 means a raw score above about 0.847 (ln(0.7/0.3)).
            if (confidence > 0.7f) {
                // The row index becomes the title and every detection gets the first label.
                val rec = ObjectDetector.Recognition(
                    "" + i,
                    labels[0],
                    confidence,
                    detection
                )
                val landmarks = Array(6) { PointF() }
                for (j in landmarks.indices) {
                    val lx: Float = outputLocations[i][4 + 2 * j + 0]
                    val ly: Float = outputLocations[i][4 + 2 * j + 1]
                    // Landmarks use the same anchor scaling as the box centre but have no width or
                    // height term.
                    val landmarkX = (anchors[i].x + lx / inputSize * anchors[i].height) * inputSize
                    val landmarkY = (anchors[i].y + ly / inputSize * anchors[i].width) * inputSize
                    landmarks[j] = PointF(landmarkX, landmarkY)
                }
                recognitions.add(
                    ObjectDetector.LandmarkedRecognition(rec, landmarks)
                )
            }
        }
        return recognitions
    }
}
