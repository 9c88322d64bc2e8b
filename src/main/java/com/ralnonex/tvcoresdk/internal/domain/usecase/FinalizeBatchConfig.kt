/*
 * Groups the options for finalizing a batch. scaledSize is fixed at construction as 400 times
 * imageScale, truncated toward zero, so 1.5 gives 600 and 0.333 gives 133.
 */
package com.ralnonex.tvcoresdk.internal.domain.usecase

import com.ralnonex.apisdk.data.TVCommonMetadata

data class FinalizeBatchConfig(
    val additionalExif: Map<String, Any>? = null,
    val metadata: TVCommonMetadata? = null,
    val quality: Int = 100,
    val isReverseOrder: Boolean = false,
    val timeout: Long = 45000L,
    private val imageScale: Float = 1f,
) {
    // Base size of 400 scaled by imageScale
    val scaledSize: Int = (400 * imageScale).toInt()
}
