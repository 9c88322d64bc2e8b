/*
 * Holds the visual settings for a selfie capture screen, such as label styles, background color,
 * close button placement, images, and the progress and gesture sub-themes, and builds them from a
 * loosely typed map. fromDictionary starts from a default-constructed theme and overwrites only
 * the keys whose values are non-null, so missing or null keys keep their defaults. clone copies a
 * theme by calling clone on each nested theme, while bitmaps and plain values are passed along as
 * they are.
 */
package com.ralnonex.tvcoresdk.external

import android.graphics.Bitmap
import androidx.annotation.ColorInt
import kotlin.jvm.JvmStatic

/**
 * clone passes these parameters by position, so adding or reordering one here means updating clone
 * to match.
 */
class TVSelfieCapturingTheme(
    var titleLabelTheme: TVLabelTheme = TVThemeDefaultValues.titleLabelTheme,
    var instructionLabelTheme: TVLabelTheme = TVThemeDefaultValues.instructionLabelTheme,
    var errorLabelTheme: TVLabelTheme = TVThemeDefaultValues.errorLabelTheme,
    var timeoutLabelTheme: TVLabelTheme = TVThemeDefaultValues.timeoutLabelTheme,
    var normalLabelTheme: TVLabelTheme = TVThemeDefaultValues.normalLabelTheme,
    var closeButtonLocation: ButtonLocation = ButtonLocation.TOP_LEFT,
    @ColorInt var backgroundColor: Int = TVThemeDefaultValues.screenBackgroundColor,
    var progressTheme: TVSelfieProgressTheme = TVSelfieProgressTheme(),
    var captureButtonImage: Bitmap? = null,
    var captureButtonDisableImage: Bitmap? = null,
    var closeButtonImage: Bitmap? = null,
    var gestureTheme: TVSelfieGestureTheme = TVSelfieGestureTheme(),

    var maskViewNeutralImage: Bitmap? = null,
    var maskViewSuccessImage: Bitmap? = null,
    var maskViewErrorImage: Bitmap? = null,
    var maskViewFocusImage: Bitmap? = null,
    var loadingImage: Bitmap? = null,
    var showTrademark: Boolean = true,
    var switchCameraSideImage: Bitmap? = null

) {
    companion object {
        @JvmStatic
        public fun fromDictionary(dictionary: Map<String, Any?>): TVSelfieCapturingTheme {
            val theme = TVSelfieCapturingTheme()

            // The value goes through toString, so either a string or a number is accepted in its
            // string form; the default screen color is passed to parseColor as the fallback.
            dictionary["backgroundColor"]?.let {
                theme.backgroundColor = TVGraphicsUtils.parseColor(
                    it.toString(),
                    TVThemeDefaultValues.screenBackgroundColor
                )
            }

            // The cast checks only that the value is a Map, not its key or value types; a value
            // that is not a Map throws ClassCastException, which is not caught, so the whole
            // fromDictionary call fails.
            dictionary["titleLabelTheme"]?.let {
                theme.titleLabelTheme =
                    TVLabelTheme.fromDictionary(it as Map<String, Any?>)
            }

            dictionary["instructionLabelTheme"]?.let {
                theme.instructionLabelTheme =
                    TVLabelTheme.fromDictionary(it as Map<String, Any?>)
            }

            dictionary["errorLabelTheme"]?.let {
                theme.errorLabelTheme =
                    TVLabelTheme.fromDictionary(it as Map<String, Any?>)
            }


            dictionary["timeoutLabelTheme"]?.let {
                theme.timeoutLabelTheme =
                    TVLabelTheme.fromDictionary(it as Map<String, Any?>)
            }


            dictionary["normalLabelTheme"]?.let {
                theme.normalLabelTheme =
                    TVLabelTheme.fromDictionary(it as Map<String, Any?>)
            }

            dictionary["closeButtonLocation"]?.let {
                // valueOf matches enum constant names exactly and is case-sensitive, so "TOP_LEFT"
                // works while "top_left" throws.
                try {
                    theme.closeButtonLocation = ButtonLocation.valueOf(it.toString())
                } catch (ex: Throwable) {
                    // Any name that fails to match resets the location to TOP_LEFT instead of
                    // failing the whole theme.
                    theme.closeButtonLocation = ButtonLocation.TOP_LEFT
                }
            }


            // Each image is read as a base64 string, and whatever base64ToImage returns is
            // assigned directly, replacing the null default.
            dictionary["captureButtonImage"]?.let {
                theme.captureButtonImage = TVGraphicsUtils.base64ToImage(it.toString())
            }

            dictionary["captureButtonDisableImage"]?.let {
                theme.captureButtonDisableImage = TVGraphicsUtils.base64ToImage(it.toString())
            }

            dictionary["closeButtonImage"]?.let {
                theme.closeButtonImage = TVGraphicsUtils.base64ToImage(it.toString())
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
            dictionary["maskViewFocusImage"]?.let {
                theme.maskViewFocusImage = TVGraphicsUtils.base64ToImage(it.toString())
            }

            dictionary["loadingImage"]?.let {
                theme.loadingImage = TVGraphicsUtils.base64ToImage(it.toString())
            }
            // parseBoolean gives true only for "true" in any letter case; any other value, such as
            // "yes" or "1", gives false, while a missing key keeps the default of true.
            dictionary["showTrademark"]?.let {
                theme.showTrademark = java.lang.Boolean.parseBoolean(it.toString())
            }

            dictionary["gestureTheme"]?.let {
                theme.gestureTheme = TVSelfieGestureTheme.fromDictionary(it as Map<String, Any?>)
            }

            dictionary["progressTheme"]?.let {
                theme.progressTheme = TVSelfieProgressTheme.fromDictionary(it as Map<String, Any?>)
            }
            return theme
        }
    }

    /**
     * The Bitmap fields are the same objects in the copy, so recycling or changing a bitmap
     * affects both themes; only the label, progress and gesture themes go through their own clone
     * calls.
     */
    public fun clone(): TVSelfieCapturingTheme {
        return TVSelfieCapturingTheme(
            this.titleLabelTheme.clone(),
            this.instructionLabelTheme.clone(),
            this.errorLabelTheme.clone(),
            this.timeoutLabelTheme.clone(),
            this.normalLabelTheme.clone(),
            this.closeButtonLocation,
            this.backgroundColor,
            this.progressTheme.clone(),
            this.captureButtonImage,
            this.captureButtonDisableImage,
            this.closeButtonImage,
            this.gestureTheme.clone(),
            this.maskViewNeutralImage,
            this.maskViewSuccessImage,
            this.maskViewErrorImage,
            this.maskViewFocusImage,
            this.loadingImage,
            this.showTrademark,
            this.switchCameraSideImage
        )
    }
}
