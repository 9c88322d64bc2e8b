/*
 * Applies a TVLabelTheme to a TextView: visibility, text color, typeface, size, padding, gravity
 * and a gradient background with border and rounded corners. Dp values become pixels through
 * pxFromDp, with padding and border width truncated to whole pixels, and text size is set in sp.
 * Visibility is computed from the text present at call time, so a label whose text is set
 * afterwards keeps the visibility chosen here.
 */
@file:JvmName("TVLabelThemeKt")

package com.ralnonex.tvcoresdk.external

import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.util.TypedValue
import android.view.View
import android.widget.TextView

import java.util.Locale

internal fun TextView.applyLabelStyle(labelTheme: TVLabelTheme) {

    // isHidden takes precedence over text: hidden gives GONE, which frees its layout space, while
    // blank text gives INVISIBLE, which keeps it.
    visibility = when {
        labelTheme.isHidden -> View.GONE
        text.isBlank() -> View.INVISIBLE
        else -> View.VISIBLE
    }


    val paddingHorizontalInPixel =
        TVGraphicsUtils.pxFromDp(context, labelTheme.paddingHorizontal).toInt()
    val paddingVerticalInPixel =
        TVGraphicsUtils.pxFromDp(context, labelTheme.paddingVertical).toInt()

    setTextColor(labelTheme.textColor)
    // fontStyle is matched without regard to case, so "Bold" selects bold; null or any other style
    // uses the theme's font.
    typeface = when(labelTheme.fontStyle?.lowercase(Locale.ROOT)){
        "regular" -> {
            Typeface.DEFAULT
        }

        "bold" -> {
            Typeface.DEFAULT_BOLD
        }

        "italic" -> {
            Typeface.create(Typeface.DEFAULT, Typeface.ITALIC)
        }

        "bold_italic" -> {
            Typeface.create(Typeface.DEFAULT, Typeface.BOLD_ITALIC)

        } else -> {
            labelTheme.font
        }
    }

    setTextSize(TypedValue.COMPLEX_UNIT_SP, labelTheme.textSize)

    // A gradient needs at least two colors; repeat a single color
    val gradientColors =
        if (labelTheme.backgroundColors.size >= 2) {
            labelTheme.backgroundColors.toIntArray()
        } else {
            // For example a list holding only red becomes red, red, which draws a solid fill.
            IntArray(2) { labelTheme.backgroundColors[0] }
        }

    val gradientDrawable = GradientDrawable(
        if (labelTheme.isBackgroundGradientHorizontal) GradientDrawable.Orientation.LEFT_RIGHT else GradientDrawable.Orientation.TOP_BOTTOM,
        gradientColors
    )

    gradientDrawable.setStroke(
        TVGraphicsUtils.pxFromDp(context, labelTheme.borderWidth).toInt(),
        labelTheme.borderColor
    )

    gradientDrawable.cornerRadius = TVGraphicsUtils.pxFromDp(context, labelTheme.cornerRadius)
    setPadding(
        paddingHorizontalInPixel,
        paddingVerticalInPixel,
        paddingHorizontalInPixel,
        paddingVerticalInPixel,
    )
    gravity = labelTheme.textGravity

    background = gradientDrawable
}
