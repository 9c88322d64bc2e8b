/*
 * Holds the popup's background color, header image and five label styles, each with a default when
 * not passed to the constructor. clone() copies the theme, and fromDictionary() builds one from a
 * key/value map by starting from the defaults and replacing only the keys that are present.
 */
package com.ralnonex.tvcoresdk.external

import android.graphics.Bitmap
import android.graphics.Color
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import com.ralnonex.tvcoresdk.R

/**
 * This is the QR popup theme class.
 * Use the theme to customize the appearance and content of the QR popup
 * */
class TVQrPopupTheme(
        @ColorInt var backgroundColor: Int = Color.WHITE,
        @DrawableRes internal var headerImageDefault: Int = R.drawable.tv_qr_guideline,
        var headerImage: Bitmap? = null,
        var titleLabelTheme: TVLabelTheme = TVLabelTheme(
                textSize = 16.0f,
                textColor = Color.parseColor("#99002F75"),
                font = TVThemeDefaultValues.titleTextFont
        ),
        var descriptionTheme: TVLabelTheme = TVLabelTheme(
                textSize = 16.0f,
                textColor = Color.parseColor("#99002F75")
        ),
        var primaryButtonTheme: TVLabelTheme = TVLabelTheme(
                textSize = 16.0f,
                textColor = Color.WHITE,
                backgroundColors = listOf(Color.parseColor("#0276F1")),
                cornerRadius = 3.0f
        ),
        var secondaryButtonTheme: TVLabelTheme = TVLabelTheme(
                textSize = 16.0f,
                textColor = Color.parseColor("#99002F75")
        ),
        var timeoutLabelTheme: TVLabelTheme = TVLabelTheme(
                textSize = 16.0f,
                textColor = Color.parseColor("#99002F75")
        )
) {

    /**
     * Each label theme goes through its own clone(), while headerImage passes the same Bitmap
     * reference and headerImageDefault the same resource id, so the copy shares those two with
     * this instance.
     */
    fun clone(): TVQrPopupTheme = TVQrPopupTheme(
            backgroundColor, headerImageDefault, headerImage,
            titleLabelTheme.clone(), descriptionTheme.clone(), primaryButtonTheme.clone(), secondaryButtonTheme.clone(), timeoutLabelTheme.clone()
    )

    companion object {
        @JvmStatic
        fun fromDictionary(dictionary: Map<String, Any>): TVQrPopupTheme {
            val theme = TVQrPopupTheme()
            dictionary["backgroundColor"]?.let {
                // Any value type is accepted because it is turned into a string with toString()
                // before parsing.
                theme.backgroundColor = TVGraphicsUtils.parseColor(it.toString(), Color.WHITE)
            }
            dictionary["titleLabelTheme"]?.let {
                // Replaces the whole default title theme with the parsed one rather than merging
                // into it, so defaults such as the title font are kept only if
                // TVLabelTheme.fromDictionary sets them.
                theme.titleLabelTheme = TVLabelTheme.fromDictionary(it as Map<String, Any>)
            }
            dictionary["headerImage"]?.let {
                // Only headerImage can come from the dictionary; headerImageDefault always keeps
                // its constructor default here.
                theme.headerImage = TVGraphicsUtils.base64ToImage(it.toString())
            }
            dictionary["descriptionTheme"]?.let {
                theme.descriptionTheme = TVLabelTheme.fromDictionary(it as Map<String, Any>)
            }
            dictionary["primaryButtonTheme"]?.let {
                theme.primaryButtonTheme = TVLabelTheme.fromDictionary(it as Map<String, Any>)
            }
            dictionary["secondaryButtonTheme"]?.let {
                theme.secondaryButtonTheme = TVLabelTheme.fromDictionary(it as Map<String, Any>)
            }
            dictionary["timeoutLabelTheme"]?.let {
                theme.timeoutLabelTheme = TVLabelTheme.fromDictionary(it as Map<String, Any>)
            }
            return theme
        }
    }
}
