/*
 * Sealed set of capture events: completion, timeout, sanity result, and delivery of single images
 * or frame batches. Because it is sealed, a `when` over it can be exhaustive without an else
 * branch.
 */
package com.ralnonex.tvcoresdk.internal.domain.usecase

import com.ralnonex.tvcoresdk.external.FrameBatch
import com.ralnonex.tvcoresdk.external.TVImageClass
import com.ralnonex.tvcoresdk.external.TVSanityResult
import com.ralnonex.tvcoresdk.internal.domain.entity.VerificationResult

internal sealed interface CaptureState {
    /**
     * The result defaults to null, so completion can be signalled without a verification payload.
     */
    data class VerifiedCompleted(val result: VerificationResult? = null) : CaptureState
    data class TimedOut(
        val duration: Long,
        val totalDeliveredImages: Int,
        val totalDeliveredFrames: Int
    ) : CaptureState
    data class ImageSanity(val sanity: TVSanityResult?) : CaptureState
    data class ImageDelivery(
        val image: TVImageClass,
        val currentImage: Int,
        val currentTotal: Int
    ) : CaptureState

    data class BatchDelivery(
        val batch: FrameBatch,
        val currentBatch: Int,
        val currentTotal: Int
    ) : CaptureState
}
