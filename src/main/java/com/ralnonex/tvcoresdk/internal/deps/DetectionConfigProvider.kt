/*
 * Builds a new EyeCloseConfig on each call from two fixed constants, passing the probability first
 * and the window size second.
 */
package com.ralnonex.tvcoresdk.internal.deps

import com.ralnonex.tvcoresdk.internal.domain.usecase.EyeCloseConfig

internal object DetectionConfigProvider : () -> EyeCloseConfig {

    override fun invoke(): EyeCloseConfig {
        return EyeCloseConfig(CLOSE_EYES_PROBABILITY, SMOOTH_WINDOW_SIZE)
    }

    private const val SMOOTH_WINDOW_SIZE = 368

    private const val CLOSE_EYES_PROBABILITY = 0.342
}
