/*
 * Holds the SDK's default label styles and text constants. Each mutable label theme has a setter
 * that first copies the new value into the matching label slots of every screen theme on
 * BaseTrustVisionSDK.theme, then stores it as the default. When that theme is null, only the
 * default is stored. A later change to a screen theme's own label is not reflected back here.
 */
package com.ralnonex.tvcoresdk.external

import android.graphics.Color
import android.graphics.Typeface
import androidx.annotation.ColorInt

object TVThemeDefaultValues {

    const val normalTextSize: Float = 14f
    const val titleTextSize: Float = 16f

    /**
     * Parsed once, when the object is first used; errorLabelTheme and timeoutLabelTheme both take
     * their text colour from it.
     */
    internal val errorTextColor: Int = Color.parseColor("#ff0000")

    @ColorInt
    internal val screenBackgroundColor: Int = Color.parseColor("#0D0D51")
    internal val normalTextFont: Typeface = Typeface.DEFAULT

    @ColorInt
    internal val normalTextColor: Int = Color.WHITE
    /**
     * A single transparent entry, so labels built from it show no background fill.
     */
    internal val normalBackgroundColors: List<Int> = listOf(Color.TRANSPARENT)
    internal val titleTextFont: Typeface = Typeface.DEFAULT_BOLD


    /**
     * The setter writes the title label slot of all four screen themes: ID capture, ID
     * confirmation, selfie capture and selfie confirmation.
     */
    @JvmStatic
    var titleLabelTheme: TVLabelTheme =
        TVLabelTheme(
            font = titleTextFont,
            textSize = titleTextSize,
            textColor = normalTextColor,
            backgroundColors = normalBackgroundColors,
        )
        set(value) {
            BaseTrustVisionSDK.theme?.apply {
                idCapturingTheme?.titleLabelTheme = value
                idConfirmationTheme?.titleLabelTheme = value
                selfieCapturingTheme?.titleLabelTheme = value
                selfieConfirmationTheme?.titleLabelTheme = value
            }
            field = value
        }

    /**
     * This one value also becomes the confirm and retry label style on both confirmation screens,
     * so changing it restyles those buttons' text too.
     */
    @JvmStatic
    var normalLabelTheme: TVLabelTheme =
        TVLabelTheme()
        set(value) {
            BaseTrustVisionSDK.theme?.apply {
                idCapturingTheme?.normalLabelTheme = value
                idConfirmationTheme?.normalLabelTheme = value
                idConfirmationTheme?.confirmLabelTheme = value
                idConfirmationTheme?.retryLabelTheme = value
                selfieCapturingTheme?.normalLabelTheme = value
                selfieConfirmationTheme?.normalLabelTheme = value
                selfieConfirmationTheme?.confirmLabelTheme = value
                selfieConfirmationTheme?.retryLabelTheme = value
            }
            field = value
        }

    /**
     * Only the capture screens show instructions; the ID capture screen gets the value for both
     * its normal and QR instruction labels.
     */
    @JvmStatic
    var instructionLabelTheme: TVLabelTheme =
        TVLabelTheme(
            font = normalTextFont,
            textSize = normalTextSize,
            textColor = normalTextColor,
            backgroundColors = normalBackgroundColors,
        )

        set(value) {
            BaseTrustVisionSDK.theme?.apply {
                selfieCapturingTheme?.instructionLabelTheme = value
                idCapturingTheme?.instructionLabelTheme = value
                idCapturingTheme?.qrInstructionLabelTheme = value
            }
            field = value
        }

    /**
     * Same font and size as the instruction label, but in red, and applied only to the two capture
     * screens.
     */
    @JvmStatic
    var errorLabelTheme: TVLabelTheme =
        TVLabelTheme(
            font = normalTextFont,
            textSize = normalTextSize,
            textColor = errorTextColor,
            backgroundColors = normalBackgroundColors,
        )

        set(value) {
            BaseTrustVisionSDK.theme?.apply {
                selfieCapturingTheme?.errorLabelTheme = value
                idCapturingTheme?.errorLabelTheme = value
            }
            field = value
        }

    /**
     * The only default that sets fontStyle, here to "bold", on top of the normal font and the
     * error colour.
     */
    @JvmStatic
    var timeoutLabelTheme: TVLabelTheme =
        TVLabelTheme(
            fontStyle = "bold",
            font = normalTextFont,
            textSize = normalTextSize,
            textColor = errorTextColor,
            backgroundColors = normalBackgroundColors,
        )

        set(value) {
            BaseTrustVisionSDK.theme?.apply {
                selfieCapturingTheme?.timeoutLabelTheme = value
                idCapturingTheme?.timeoutLabelTheme = value
            }
            field = value
        }
}
