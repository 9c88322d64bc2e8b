/*
 * Holds the visual settings of a text label and builds them from a loosely typed map.
 * fromDictionary starts from a default theme and overwrites only the keys that are present and
 * non-null, converting each value through its string form. The resulting theme is passed to
 * TextView.applyLabelStyle, which reads every field. font is marked @Transient and is never read
 * from the map, so only fontStyle can change the typeface when a theme comes from a map.
 */
package com.ralnonex.tvcoresdk.external

import android.graphics.Color
import android.graphics.Typeface
import android.util.Log
import android.view.Gravity

import androidx.annotation.ColorInt

/**
 * Sizes and paddings are in sp or dp as the defaults note and become pixels only when applied;
 * colors are packed ARGB ints.
 */
class TVLabelTheme(
    var isHidden: Boolean = false,

    @Transient
    var font: Typeface = TVThemeDefaultValues.normalTextFont,
    internal var fontStyle: String? = null,
    var textSize: Float = 14f, // 14sp
    @ColorInt var textColor: Int = TVThemeDefaultValues.normalTextColor,
    @ColorInt var backgroundColors: List<Int> = TVThemeDefaultValues.normalBackgroundColors,
    var isBackgroundGradientHorizontal: Boolean = true,
    var cornerRadius: Float = 0f, // 0dp
    var borderWidth: Float = 0f, // 0dp
    @ColorInt var borderColor: Int = Color.TRANSPARENT,
    var paddingHorizontal: Float = 10f, // 10dp
    var paddingVertical: Float = 0f,  // 0dp
    var textGravity: Int = Gravity.CENTER
) {

    /**
     * Copies field by field into a new theme; backgroundColors passes the same list reference, so
     * both themes share that list while every other field is independent.
     */
    fun clone(): TVLabelTheme {
        return TVLabelTheme(
            this.isHidden,
            this.font,
            this.fontStyle,
            this.textSize,
            this.textColor,
            this.backgroundColors,
            this.isBackgroundGradientHorizontal,
            this.cornerRadius,
            this.borderWidth,
            this.borderColor,
            this.paddingHorizontal,
            this.paddingVertical,
            this.textGravity
        )
    }

    companion object {
        private val TAG = "javaClass"

        @JvmStatic
        fun fromDictionary(dictionary: Map<String, Any?>): TVLabelTheme {
            val result = TVLabelTheme()
            // An exception stops reading at that key: keys handled earlier keep their new values,
            // later keys keep their defaults, and the partial theme is still returned. For example
            // textSize "big" makes toFloat throw, so textColor and every key after it stay at
            // their defaults.
            try {
                dictionary.apply {

                    if (get("isHidden") != null)
                        // Only the string "true", in any case, gives true; any other value, such
                        // as "yes" or 1, sets false.
                        result.isHidden = get("isHidden").toString().toBoolean()

                    if (get("fontStyle") != null)
                        result.fontStyle = get("fontStyle").toString()

                    if (get("textSize") != null)
                        result.textSize = get("textSize").toString().toFloat()

                    if (get("textColor") != null)
                        // The second argument here is the default text color, whereas background
                        // and border colors pass 0.
                        result.textColor =
                            TVGraphicsUtils.parseColor(
                                get("textColor").toString(),
                                TVThemeDefaultValues.normalTextColor
                            )

                    val returnedBackgroundColors = get("backgroundColors")
                    // A value that is not a list, or an empty list, leaves the default background
                    // colors in place; each entry of a non-empty list is converted through its
                    // string form.
                    if (returnedBackgroundColors is List<*> && returnedBackgroundColors.isNotEmpty()) {
                        val listColors = mutableListOf<Int>()
                        for (backgroundColor in returnedBackgroundColors) {
                            listColors.add(
                                TVGraphicsUtils.parseColor(backgroundColor.toString(), 0)
                            )
                        }

                        result.backgroundColors = listColors
                    }

                    get("isBackgroundGradientHorizontal")?.let {
                        result.isBackgroundGradientHorizontal = it.toString().toBoolean()
                    }

                    get("cornerRadius")?.let {
                        result.cornerRadius = it.toString().toFloat()
                    }

                    get("borderWidth")?.let {
                        result.borderWidth = it.toString().toFloat()
                    }

                    get("borderColor")?.let {
                        result.borderColor = TVGraphicsUtils.parseColor(it.toString(), 0)
                    }

                    get("paddingHorizontal")?.let {
                        result.paddingHorizontal = it.toString().toFloat()
                    }

                    get("paddingVertical")?.let {
                        result.paddingVertical = it.toString().toFloat()
                    }

                    get("textGravity")?.let {
                        // "left" and "right" map to LEFT and RIGHT, vertically centered, ignoring
                        // case. Every other value maps to CENTER.
                        result.textGravity = when {
                            it.toString().equals("left", true) -> Gravity.LEFT or Gravity.CENTER_VERTICAL
                            it.toString().equals("right", true) -> Gravity.RIGHT or Gravity.CENTER_VERTICAL
                            else -> Gravity.CENTER
                        }
                    }

                }
            } catch (e: Throwable) {
                Log.d(TAG, "#fromDictionary", e)
            }

            return result
        }
    }
}
