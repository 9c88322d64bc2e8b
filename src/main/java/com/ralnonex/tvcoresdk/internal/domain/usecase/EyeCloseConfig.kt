/*
 * Default threshold and size handed to the eye point estimator.
 */
package com.ralnonex.tvcoresdk.internal.domain.usecase

internal data class EyeCloseConfig(
    val thresholds: Double = 0.342,
    val eyesSize: Int = 368,
)
