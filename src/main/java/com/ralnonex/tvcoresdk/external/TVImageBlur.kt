/*
 * Carries a blur flag and two manual blur-score thresholds.
 */
package com.ralnonex.tvcoresdk.external

class TVImageBlur(
    val isBlur: Boolean,
    val manualLeastSmallBlurScore: Double,
    val manualLeastLargeBlurScore: Double,
) {
}
