/*
 * Holds the look of an ID confirmation screen: label styles, the close-button corner, background
 * color, optional bitmaps and a trademark flag. Every property has a default, so an empty theme is
 * usable as is. fromDictionary starts from those defaults and replaces only the keys that are
 * present with non-null values, turning strings into enum values, colors and images. clone builds
 * a new instance whose label themes are cloned and whose bitmaps are shared.
 */
package com.ralnonex.tvcoresdk.external

import android.graphics.Bitmap
import androidx.annotation.ColorInt

/**
 * The properties are mutable vars so fromDictionary can fill a default instance one field at a
 * time; the confirm and retry labels start from the normal label style.
 */
class TVIdConfirmationTheme(
    var titleLabelTheme: TVLabelTheme = TVThemeDefaultValues.titleLabelTheme,
    var errorLabelTheme: TVLabelTheme = TVThemeDefaultValues.errorLabelTheme,
    var normalLabelTheme: TVLabelTheme = TVThemeDefaultValues.normalLabelTheme,
    var confirmLabelTheme: TVLabelTheme = TVThemeDefaultValues.normalLabelTheme,
    var retryLabelTheme: TVLabelTheme = TVThemeDefaultValues.normalLabelTheme,
    var closeButtonLocation: ButtonLocation = ButtonLocation.TOP_LEFT,
    @ColorInt
    var backgroundColor: Int = TVThemeDefaultValues.screenBackgroundColor,
    var closeButtonImage: Bitmap? = null,
    var icQrResultSuccessImage: Bitmap? = null,
    var icQrResultErrorImage: Bitmap? = null,
    var confirmButtonImage: Bitmap? = null,
    var retryButtonImage: Bitmap? = null,
    var maskViewImage: Bitmap? = null,
    var loadingImage: Bitmap? = null,
    var showTrademark: Boolean = true,
) {
    companion object {
        @JvmStatic
        fun fromDictionary(dictionary: Map<String, Any?>): TVIdConfirmationTheme {
            // Keys that are missing or mapped to null leave these defaults untouched, and keys not
            // listed below are ignored.
            val theme = TVIdConfirmationTheme()
            dictionary["titleLabelTheme"]?.let {
                // Nested label themes must arrive as maps; any other value makes this cast throw
                // ClassCastException, which is not caught here and ends the whole parse.
                theme.titleLabelTheme = TVLabelTheme.fromDictionary(it as Map<String, Any>)
            }
            dictionary["errorLabelTheme"]?.let {
                theme.errorLabelTheme = TVLabelTheme.fromDictionary(it as Map<String, Any>)
            }
            dictionary["normalLabelTheme"]?.let {
                theme.normalLabelTheme = TVLabelTheme.fromDictionary(it as Map<String, Any>)
            }
            dictionary["confirmLabelTheme"]?.let {
                theme.confirmLabelTheme = TVLabelTheme.fromDictionary(it as Map<String, Any>)
            }
            dictionary["retryLabelTheme"]?.let {
                theme.retryLabelTheme = TVLabelTheme.fromDictionary(it as Map<String, Any>)
            }
            dictionary["closeButtonLocation"]?.let {
                // Unknown location names fall back to the top-left corner
                try {
                    // valueOf needs the exact constant name and is case-sensitive, so "top_left"
                    // throws and lands in the fallback below.
                    theme.closeButtonLocation =
                        ButtonLocation.valueOf(it.toString())
                } catch (e: Throwable) {
                    theme.closeButtonLocation = ButtonLocation.TOP_LEFT
                }
            }
            // Each image value is turned into a string and decoded by base64ToImage; each key
            // writes only its own field, so the order of these blocks does not matter.
            dictionary["loadingImage"]?.let {
                theme.loadingImage = TVGraphicsUtils.base64ToImage(it.toString())
            }
            dictionary["showTrademark"]?.let {
                // toBoolean gives true only for "true" in any letter case, so a Boolean true stays
                // on while "yes" or "1" turns the trademark off.
                theme.showTrademark = it.toString().toBoolean()
            }
            dictionary["closeButtonImage"]?.let {
                theme.closeButtonImage = TVGraphicsUtils.base64ToImage(it.toString())
            }
            dictionary["backgroundColor"]?.let {
                // parseColor gets the string form of the value together with the default screen
                // background color as its second argument.
                theme.backgroundColor = TVGraphicsUtils.parseColor(
                    it.toString(),
                    TVThemeDefaultValues.screenBackgroundColor
                )
            }
            dictionary["maskViewImage"]?.let {
                theme.maskViewImage = TVGraphicsUtils.base64ToImage(it.toString())
            }
            dictionary["icQrResultSuccessImage"]?.let {
                theme.icQrResultSuccessImage = TVGraphicsUtils.base64ToImage(it.toString())
            }
            dictionary["icQrResultErrorImage"]?.let {
                theme.icQrResultErrorImage = TVGraphicsUtils.base64ToImage(it.toString())
            }
            dictionary["confirmButtonImage"]?.let {
                theme.confirmButtonImage = TVGraphicsUtils.base64ToImage(it.toString())
            }
            dictionary["retryButtonImage"]?.let {
                theme.retryButtonImage = TVGraphicsUtils.base64ToImage(it.toString())
            }
            return theme
        }
    }

    fun clone(): TVIdConfirmationTheme {
        // Label themes go through their own clone(), but the bitmaps are passed as the same
        // references, so the copy shares image objects with this theme.
        return TVIdConfirmationTheme(
            titleLabelTheme.clone(),
            errorLabelTheme.clone(),
            normalLabelTheme.clone(),
            confirmLabelTheme.clone(),
            retryLabelTheme.clone(),
            closeButtonLocation,
            backgroundColor,
            closeButtonImage,
            icQrResultSuccessImage,
            icQrResultErrorImage,
            confirmButtonImage,
            retryButtonImage,
            maskViewImage,
            loadingImage,
            showTrademark,
        )
    }
}
