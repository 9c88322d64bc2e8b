/*
 * Produces a blur score for a selfie as a single-emission cold flow: the bitmap is downscaled, the
 * detector scores that copy, and any temporary copy is recycled after the score is emitted.
 */
package com.ralnonex.tvcoresdk.internal.domain.usecase

import android.graphics.Bitmap
import com.ralnonex.tvcoresdk.external.TVGraphicsUtils
import com.ralnonex.tvcoresdk.internal.ImageBlurDetector
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class BlurScoreUseCase(
    private val detector: ImageBlurDetector = ImageBlurDetector(),
    private val graphicsUtils: TVGraphicsUtils = TVGraphicsUtils
) {

    fun observeBlurScore(selfieBitmap: Bitmap): Flow<Result<Float>> = flow {
        val workingBitmap = selfieBitmap.resizeForDetection()
        // Only detector failures become Result.failure; an error while resizing is not wrapped and
        // propagates through the flow.
        val score = runCatching { detector.checkFaceBlur(workingBitmap).manualLeastLargeBlurScore.toFloat() }
        emit(score)
        if (workingBitmap != selfieBitmap) workingBitmap.recycle()
    }

    // Scales the bitmap so its shorter side is 300 px; smaller bitmaps are left as they are.
    private fun Bitmap.resizeForDetection(): Bitmap {
        val targetAreaSize = 300f
        // Example: a 600x800 bitmap gives scale 0.5 and a 300x400 copy, while 200x400 gives 1.5
        // and is returned unchanged.
        val scale = targetAreaSize / minOf(width, height)
        return if (scale > 1f) this else graphicsUtils.getResizedBitmap(this, (width * scale).toInt(), (height * scale).toInt())
    }
}
