package com.ralnonex.tvcoresdk.external

import android.graphics.Bitmap
import android.graphics.Color
import androidx.annotation.ColorInt
import kotlin.jvm.JvmStatic

/**
 * A theme to apply to all activities to capture the Id Card.
 *
 * @property backgroundColor The color of the background. Default is #80000000.
 * @property titleLabelTheme a set of properties to modify the title text.
 * @property instructionLabelTheme a set of properties to modify the instruction text.
 * @property errorLabelTheme a set of properties to modify the error text.
 * @property timeoutLabelTheme a set of properties to modify the timeout text.
 * @property normalLabelTheme a set of properties to modify other texts.
 * @property captureButtonImage The Bitmap for the "Capture" button in the take photo activities. Default is null.
 * @property captureButtonDisableImage The Bitmap for the "Capture" button (disabled state) in the take photo activities. Default is null.
 * @property closeButtonImage The Bitmap for the "Close" (X) button in the take photo activities. Default is null.
 * @property maskViewNeutralImage The masking image for front side of id using neutral color. Default is null.
 * @property maskViewSuccessImage The masking image for front side of id using success color. Default is null.
 * @property maskViewErrorImage The masking image for front side of id using error color. Default is null.
 * @property qrMaskViewNeutralImage The masking image for qr code using neutral color. Default is null.
 * @property qrMaskViewSuccessImage The masking image for qr code using success color. Default is null.
 * @property qrMaskViewErrorImage The masking image for qr code using error color. Default is null.
 * @property loadingImage The loading image in take photo activities. Default is null.
 * @property showTrademark true to show the logo on the capture activities. Default is true.
 * @constructor Create a Capturing id theme; every property has a default value
 */
class TVIdCapturingTheme(
    // Label themes
    var titleLabelTheme: TVLabelTheme = TVThemeDefaultValues.titleLabelTheme,
    var instructionLabelTheme: TVLabelTheme = TVThemeDefaultValues.instructionLabelTheme,
    var errorLabelTheme: TVLabelTheme = TVThemeDefaultValues.errorLabelTheme,
    var timeoutLabelTheme: TVLabelTheme = TVThemeDefaultValues.timeoutLabelTheme,
    var normalLabelTheme: TVLabelTheme = TVThemeDefaultValues.normalLabelTheme,

    // Button themes
    var closeButtonLocation: ButtonLocation = ButtonLocation.TOP_LEFT,
    @ColorInt var backgroundColor: Int = Color.parseColor("#80000000"),
    var captureButtonImage: Bitmap? = null,
    var captureButtonDisableImage: Bitmap? = null,
    var closeButtonImage: Bitmap? = null,

    // Mask view
    var maskViewNeutralImage: Bitmap? = null,
    var maskViewSuccessImage: Bitmap? = null,
    var maskViewErrorImage: Bitmap? = null,
    var loadingImage: Bitmap? = null,

    // logo
    var showTrademark: Boolean = true,

    // QR instruction
    var qrInstructionLabelTheme: TVLabelTheme = TVThemeDefaultValues.instructionLabelTheme,
    var qrInstructionBackgroundImage: Bitmap? = null,
    var qrMaskViewNeutralImage: Bitmap? = null,
    var qrMaskViewSuccessImage: Bitmap? = null,
    var qrMaskViewErrorImage: Bitmap? = null
) {

    /**
     * Label themes are copied through their own clone(), while Bitmaps are passed as the same
     * references, so both themes share one Bitmap object.
     */
    fun clone() = TVIdCapturingTheme(
        titleLabelTheme.clone(),
        instructionLabelTheme.clone(),
        errorLabelTheme.clone(),
        timeoutLabelTheme.clone(),
        normalLabelTheme.clone(),
        closeButtonLocation,
        backgroundColor,
        captureButtonImage,
        captureButtonDisableImage,
        closeButtonImage,
        maskViewNeutralImage,
        maskViewSuccessImage,
        maskViewErrorImage,
        loadingImage,
        showTrademark,
        qrInstructionLabelTheme.clone(),
        qrInstructionBackgroundImage,
        qrMaskViewNeutralImage,
        qrMaskViewSuccessImage,
        qrMaskViewErrorImage,
    )

    companion object {
        /**
         * Create theme from a dictionary.
         */
        @JvmStatic
        fun fromDictionary(dictionary: Map<String, Any?>): TVIdCapturingTheme {
            // Starts from all defaults. A key that is absent or maps to null is skipped by ?.let
            // and keeps its default.
            val theme = TVIdCapturingTheme()
            dictionary["backgroundColor"]?.let {
                // Any value type is accepted through toString(). The fallback equals the
                // constructor default background.
                theme.backgroundColor = TVGraphicsUtils.parseColor(it.toString(), Color.parseColor("#80000000"))
            }
            dictionary["titleLabelTheme"]?.let {
                // Unchecked cast: a non-Map value throws ClassCastException and aborts the whole
                // call, unlike closeButtonLocation's fallback.
                theme.titleLabelTheme = TVLabelTheme.fromDictionary(it as Map<String, Any?>)
            }
            dictionary["instructionLabelTheme"]?.let {
                theme.instructionLabelTheme = TVLabelTheme.fromDictionary(it as Map<String, Any?>)
            }
            dictionary["errorLabelTheme"]?.let {
                theme.errorLabelTheme = TVLabelTheme.fromDictionary(it as Map<String, Any?>)
            }
            dictionary["timeoutLabelTheme"]?.let {
                theme.timeoutLabelTheme = TVLabelTheme.fromDictionary(it as Map<String, Any?>)
            }
            dictionary["normalLabelTheme"]?.let {
                theme.normalLabelTheme = TVLabelTheme.fromDictionary(it as Map<String, Any?>)
            }
            dictionary["closeButtonLocation"]?.let {
                // valueOf matches the exact enum constant name. An unrecognised string sets
                // TOP_LEFT instead of throwing.
                theme.closeButtonLocation = runCatching {
                    ButtonLocation.valueOf(it.toString())
                }.getOrElse {
                    ButtonLocation.TOP_LEFT
                }
            }
            dictionary["closeButtonImage"]?.let {
                theme.closeButtonImage = TVGraphicsUtils.base64ToImage(it.toString())
            }
            dictionary["captureButtonImage"]?.let {
                theme.captureButtonImage = TVGraphicsUtils.base64ToImage(it.toString())
            }
            dictionary["captureButtonDisableImage"]?.let {
                theme.captureButtonDisableImage = TVGraphicsUtils.base64ToImage(it.toString())
            }
            dictionary["maskViewNeutralImage"]?.let {
                theme.maskViewNeutralImage = TVGraphicsUtils.base64ToImage(it.toString())
            }
            dictionary["maskViewSuccessImage"]?.let {
                theme.maskViewSuccessImage = TVGraphicsUtils.base64ToImage(it.toString())
            }
            dictionary["maskViewErrorImage"]?.let {
                theme.maskViewErrorImage = TVGraphicsUtils.base64ToImage(it.toString())
            }
            dictionary["loadingImage"]?.let {
                theme.loadingImage = TVGraphicsUtils.base64ToImage(it.toString())
            }
            dictionary["showTrademark"]?.let {
                // String.toBoolean() yields true only for "true", ignoring case. "1", "yes" or any
                // other text gives false.
                theme.showTrademark = it.toString().toBoolean()
            }
            // Read independently of "instructionLabelTheme", so setting that key leaves the QR
            // instruction theme at its default.
            dictionary["qrInstructionLabelTheme"]?.let {
                theme.qrInstructionLabelTheme = TVLabelTheme.fromDictionary(it as Map<String, Any?>)
            }
            dictionary["qrInstructionBackgroundImage"]?.let {
                theme.qrInstructionBackgroundImage = TVGraphicsUtils.base64ToImage(it.toString())
            }
            dictionary["qrMaskViewNeutralImage"]?.let {
                theme.qrMaskViewNeutralImage = TVGraphicsUtils.base64ToImage(it.toString())
            }
            dictionary["qrMaskViewSuccessImage"]?.let {
                theme.qrMaskViewSuccessImage = TVGraphicsUtils.base64ToImage(it.toString())
            }
            dictionary["qrMaskViewErrorImage"]?.let {
                theme.qrMaskViewErrorImage = TVGraphicsUtils.base64ToImage(it.toString())
            }
            // Each key writes a distinct property, so processing order does not matter.
            // Unrecognised keys are ignored.
            return theme
        }
    }
}
