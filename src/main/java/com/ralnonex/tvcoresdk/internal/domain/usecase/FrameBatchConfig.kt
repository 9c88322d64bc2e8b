/*
 * Batching settings for captured frames, with a default for every field.
 */
package com.ralnonex.tvcoresdk.internal.domain.usecase

internal data class FrameBatchConfig(
    val batchProps: Map<String, String> = emptyMap(),
    val batchSize: Int = 10,
    val frameInterval: Int = 120,
    val quality: Int = 80,
    val frameScale: Float = 1f
) {
    /**
     * Computed once from frameScale and truncated toward zero, e.g. 0.333 gives 66.6, stored as
     * 66.
     */
    val scaledSize = (200 * frameScale).toInt()
}
