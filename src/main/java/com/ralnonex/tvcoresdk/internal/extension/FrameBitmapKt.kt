/*
 * Converts a camera frame to an upright bitmap, downscaled when requested.
 */
package com.ralnonex.tvcoresdk.internal.extension

import android.graphics.Bitmap
import android.graphics.Matrix

import com.otaliastudios.cameraview.frame.Frame
import com.ralnonex.tvcoresdk.internal.FrameBitmapUtils

internal fun Frame.toBitmap(mirror: Boolean, width: Int, height: Int): Bitmap {
    val bitmap = FrameBitmapUtils.toBitmap(this, width)

    val bitmapWidth = bitmap.width
    val bitmapHeight = bitmap.height

    var matrix: Matrix? = null
    // Landscape frames are turned upright: rotated 90 degrees, or rotated -90 degrees and then
    // flipped horizontally when mirrored.
    if (bitmapWidth > bitmapHeight) {
        matrix = Matrix()

        if (mirror) {
            matrix.postRotate(-90f)
            matrix.postScale(-1f, 1f)
        } else {
            matrix.postRotate(90f)
        }
    }

    // height caps the shorter side. For example, a 1280x720 frame with height 360 is scaled by
    // 0.5. A height of zero or less, or one not below the shorter side, keeps the size.
    if (height > 0) {
        val lowerSize = minOf(bitmap.width, bitmap.height)
        if (height < lowerSize) {
            // scale to size
            val scale = height.toFloat() / lowerSize.toFloat()
            if (matrix == null) matrix = Matrix()
            matrix.postScale(scale, scale)
        }
    }

    // When no matrix was built, the decoded bitmap is returned as is.
    return matrix?.let {
        Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, it, true)
    } ?: bitmap
}
