/*
 * Groups sizing, offset and color settings for an oval mask; every value defaults to zero.
 */
package com.ralnonex.tvcoresdk.external.selfie.flash

data class OvalMaskConfig(
    val initialFactor: Float = 0f,
    val horizontalPadding: Int = 0,
    val verticalPadding: Int = 0,
    val horizontalOffset: Int = 0,
    val verticalOffset: Int = 0,
    val background: Int = 0,
    val borderColor: Int = 0,
    val borderWidth: Float = 0f,
)
