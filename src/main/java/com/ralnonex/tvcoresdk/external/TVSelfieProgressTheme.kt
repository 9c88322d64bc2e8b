package com.ralnonex.tvcoresdk.external

import android.graphics.Color
import androidx.annotation.ColorInt

/**
 * Theme customization structure for the progress bar at the selfie capturing screen
 */
class TVSelfieProgressTheme(
    /**
     * ``true`` to hide the progress bar, ``false`` to show it
     */
    var isHidden: Boolean = false,

    /**
     * Background tint color of the progress bar
     */
    @ColorInt var backgroundColor: Int = Color.parseColor("#e4e7eb"),

    /**
     * Progress color of the progress bar
     */
    @ColorInt var progressColor: Int = Color.parseColor("#5ab1df")

) {
    /**
     * Every field is a primitive, so the copy shares no state with this theme.
     */
    fun clone(): TVSelfieProgressTheme {
        return TVSelfieProgressTheme(
            isHidden = isHidden,
            backgroundColor = backgroundColor,
            progressColor = progressColor
        )
    }

    companion object {
        @JvmStatic
        fun fromDictionary(dictionary: Map<String, Any?>): TVSelfieProgressTheme {
            // Keys that are absent keep the constructor defaults.
            val theme = TVSelfieProgressTheme()

            dictionary["isHidden"]?.let {
                // Only the text "true", in any letter case, gives true; "1" or "yes" gives false.
                theme.isHidden = it.toString().toBoolean()
            }

            dictionary["backgroundColor"]?.let {
                // The fallback repeats the constructor default, so keep both literals in step.
                theme.backgroundColor =
                    TVGraphicsUtils.parseColor(it.toString(), Color.parseColor("#e4e7eb"))
            }

            dictionary["progressColor"]?.let {
                theme.progressColor =
                    TVGraphicsUtils.parseColor(it.toString(), Color.parseColor("#5ab1df"))
            }

            return theme
        }
    }

}
