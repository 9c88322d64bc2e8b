/*
 * Wraps a downstream collector so that each eye-closed detection is re-emitted as a copy of one
 * fixed face.
 */
package com.ralnonex.tvcoresdk.external.selfie.flash

import kotlinx.coroutines.flow.FlowCollector

internal class FlashFaceViewModelDetectionMapCollector(
    private val collector: FlowCollector<Result<FlashFaceViewModel.Companion.DetectedFace>>,
    private val detectedFace: FlashFaceViewModel.Companion.DetectedFace,
) : FlowCollector<Result<Boolean>> {
    override suspend fun emit(detection: Result<Boolean>) {
        collector.emit(
            Result.success(
                detectedFace.copy(
                    isEyeClosed = detection.getOrDefault(false)
                )
            )
        )
    }
}
