/*
 * Lazily maps a stream of eye-closed detections onto one face, and nothing runs until collect is
 * called.
 */
package com.ralnonex.tvcoresdk.external.selfie.flash

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class FlashFaceViewModelDetectionMapFlow(
    private val upstream: Flow<Result<Boolean>>,
    private val detectedFace: FlashFaceViewModel.Companion.DetectedFace,
) : Flow<Result<FlashFaceViewModel.Companion.DetectedFace>> {
    override suspend fun collect(collector: FlowCollector<Result<FlashFaceViewModel.Companion.DetectedFace>>) {
        // Each call starts a new upstream collection whose values pass through the mapping
        // collector in order.
        upstream.collect(FlashFaceViewModelDetectionMapCollector(collector, detectedFace))
    }
}
