/*
 * Pairs a verification score with a verified flag, defaulting to 0 and false.
 */
package com.ralnonex.tvcoresdk.internal.domain.entity

internal data class VerificationResult(
    val score: Float = 0f,
    val verified: Boolean = false
)
