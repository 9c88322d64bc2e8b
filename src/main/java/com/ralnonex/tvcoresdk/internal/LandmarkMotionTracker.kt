package com.ralnonex.tvcoresdk.internal

import kotlin.math.sqrt

/**
 * This is used to compute an estimation of how
 * much the head moved from frame-s to frame-(s-1).
 * GIVEN: Position (x, y) of landmarks on current frame.
 *        Bounding box on current frame.
 *        Landmarks and timestamp of the previous frame are kept from the last call.
 * RETURN: Estimation for head moment between two frames.
*/
internal class LandmarkMotionTracker {

    /**
     * Only the first SIZE (6) landmarks are used. Inputs shorter than that make copyInto throw.
     */
    private val xLandmarks = FloatArray(SIZE)
    private val yLandmarks = FloatArray(SIZE)
    private val xLandmarksPrevious = FloatArray(SIZE)
    private val yLandmarksPrevious = FloatArray(SIZE)
    private val displacement = FloatArray(SIZE)
    private val displacementsPrevious = FloatArray(SIZE)

    private var previousUpdateTime = 0L
    private var lastUpdateTime = 0L
    // Becomes non-zero once a first frame has been stored
    private var frameCount = 0

    /**
     * Returns 0.0 on the first call, when there is no previous frame. Every call, the first
     * included, becomes the baseline for the next one.
     */
    fun computeDisplacement(
        xLandmarks: FloatArray,
        yLandmarks: FloatArray,
        boundingBoxes: FloatArray
    ): Double {
        lastUpdateTime = System.currentTimeMillis()

        // Only indices 0 and 2 are read. For example, 100 and 340 give a width of 240.
        val defaultBoxWidth: Float =
            boundingBoxes[2] - boundingBoxes[0]

        // Copy landmarks of the current frame
        xLandmarks.copyInto(this.xLandmarks, endIndex = SIZE)
        yLandmarks.copyInto(this.yLandmarks, endIndex = SIZE)

        var headMovements = 0.0f

        if (frameCount != 0) {
            // Compute pixel distance between landmarks at (s-1) vs landmarks (s)
            for (i in 0 until SIZE) {
                displacement[i] = sqrt(
                    (this.yLandmarks[i] - this.yLandmarksPrevious[i])
                            * (this.yLandmarks[i] - this.yLandmarksPrevious[i])
                            + (this.xLandmarks[i] - this.xLandmarksPrevious[i])
                            * (this.xLandmarks[i] - this.xLandmarksPrevious[i])
                )
            }

            // Normalize it: normalization = time delta * default box width
            for (i in 0 until SIZE) {
                // Example: a 12 px shift over 40 ms with a 240 px box gives 12 / (40 * 240) =
                // 0.00125.
                displacement[i] = displacement[i] / ((lastUpdateTime - previousUpdateTime) * defaultBoxWidth)
            }

            // Put them together
            for (i in 0 until SIZE) {
                headMovements += displacement[i]
            }
            // The result is the mean normalized displacement over the SIZE landmarks.
            headMovements /= SIZE.toFloat()
        }

        // This must run after the distances are computed, because it overwrites the previous
        // landmarks and time.
        saveState()
        return headMovements.toDouble()
    }

    fun saveState() {
        previousUpdateTime = lastUpdateTime
        xLandmarks.copyInto(xLandmarksPrevious, endIndex = SIZE)
        yLandmarks.copyInto(yLandmarksPrevious, endIndex = SIZE)
        if (frameCount > 0) {
            displacement.copyInto(displacementsPrevious, endIndex = SIZE)
        } else {
            // frameCount never goes past 1; it only marks that a baseline exists.
            frameCount++
        }
    }

    companion object {
        private const val SIZE = 6
    }
}
