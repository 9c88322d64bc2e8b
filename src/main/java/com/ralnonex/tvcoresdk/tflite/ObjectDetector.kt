/*
 * Declares the detector contract, in which detect maps a bitmap to a list of landmarked results,
 * and the two holder classes that carry those results. Recognition holds a title, label,
 * confidence and box; LandmarkedRecognition pairs one Recognition with its landmark points.
 */
package com.ralnonex.tvcoresdk.tflite

import android.graphics.Bitmap
import android.graphics.PointF
import android.graphics.RectF

interface ObjectDetector {
    fun detect(bitmap: Bitmap): List<LandmarkedRecognition?>?
    class Recognition(
        // Identifier for what has been recognized.
        private val title: String?,
        // Display name for the recognition.
        private val label: String?,
        // Confidence score of the recognition.
        private val confidence: Float?,
        // Optional location within the source image for the location of the recognized object.
        private var location: RectF?
    ) {
        // Returns a new RectF built from the stored box, so changes by the caller do not reach
        // this object.
        fun getLocation(): RectF {
            return RectF(location)
        }

        fun getConfidence(): Float? {
            return confidence
        }

        // Builds "[title] label (confidence%) box" and leaves out each part that is null; a
        // confidence of 0.853 gives "(85.3%)". The trim removes the trailing space. String.format
        // uses the default locale, so the decimal separator can vary.
        override fun toString(): String {
            var resultString = ""
            if (title != null) {
                resultString += "[$title] "
            }
            if (label != null) {
                resultString += "$label "
            }
            if (confidence != null) {
                resultString += String.format("(%.1f%%) ", confidence * 100.0f)
            }
            if (location != null) {
                resultString += "$location "
            }
            return resultString.trim { it <= ' ' }
        }
    }

    class LandmarkedRecognition(
        private val recognition: Recognition?,
        private var landmarks: Array<PointF>
    ) {

        fun getRecognition(): Recognition? {
            return recognition
        }

        /**
         * Returns the stored array itself, not a copy, so changes to its points show in this
         * object.
         */
        fun getLandmarks(): Array<PointF> {
            return landmarks
        }
    }
}
