/*
 * Runs the point estimator on a face bitmap with its landmarks and configured values, emitting
 * once whether it returned 2; estimator exceptions are captured as Result.failure.
 */
package com.ralnonex.tvcoresdk.internal.domain.usecase

import android.graphics.Bitmap
import android.graphics.PointF
import com.ralnonex.tvcoresdk.tflite.ImagePointEstimator
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

internal class EyeCloseUseCase(
    private val detector: ImagePointEstimator,
    private val configs: EyeCloseConfig,
) {

    fun checkEyesClosed(bitmap: Bitmap, landmarks: Array<PointF>): Flow<Result<Boolean>> = flow {
        emit(
            runCatching {
                detector.estimate(
                    bitmap, landmarks,
                    configs.thresholds, configs.eyesSize
                ) == 2
            }
        )
    }
}
