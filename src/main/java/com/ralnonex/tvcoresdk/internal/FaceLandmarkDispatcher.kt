/*
 * Forwards each face-detection callback (face bitmap, landmark points, bounding box) to the
 * owner's current listener, or drops it when none is set.
 */
package com.ralnonex.tvcoresdk.internal

import android.graphics.Bitmap
import android.graphics.PointF
import android.graphics.RectF

internal class FaceLandmarkDispatcher(
    private val owner: ActiveLivenessDetector,
) : (Bitmap, Array<PointF>, RectF) -> Unit {
    override fun invoke(faceBitmap: Bitmap, landmarks: Array<PointF>, boundingBox: RectF) {
        val listener = owner.listener ?: return
        listener.onFaceLandmarkDetected(faceBitmap, landmarks, boundingBox)
    }
}
