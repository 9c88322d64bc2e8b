/*
 * Applies a LabelConfig to a TextView: its text, color, asset font and size, background and
 * underline. Each setting is skipped when its value is null. Backgrounds go through
 * applyBackgroundColors, which turns one or more color strings into a left-to-right gradient on
 * Android O and above. isFontAvailable serves as the font check here and in InputStyler.
 */
package melrobex

import android.content.Context
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.util.Log
import android.widget.TextView
import ixvovo.LabelConfig

object TextStyler {
    @JvmStatic
    fun applyTextStyle(view: TextView, context: Context, effectConfig: LabelConfig?) {
        // The text is replaced only when a value is given, so a null value keeps the view's
        // existing text.
        effectConfig?.value?.let { view.text = it }

        effectConfig?.color?.let {
            // An unparsable color is ignored and keeps the current text color, unlike the
            // background path, which does not catch parse errors.
            try {
                view.setTextColor(Color.parseColor(it))
            } catch (_: IllegalArgumentException) {
            }
        }

        effectConfig?.font?.let { font ->
            font.name?.let { fontName ->
                val fontPath = "fonts/$fontName"
                // TextView.textSize's setter reads the value as sp, so a size of 14 becomes 14sp.
                // Without a size, only the typeface changes.
                val textSize = font.size?.toFloat()

                if (isFontAvailable(fontPath)) {
                    try {
                        view.typeface = Typeface.createFromAsset(context.assets, fontPath)
                        textSize?.let { view.textSize = it }
                    } catch (_: Exception) { }
                }
            }
        }

        effectConfig?.backgroundColor?.let {
            // A single background color is wrapped in a list, and applyBackgroundColors repeats it
            // to form a two-stop gradient.
            applyBackgroundColors(view, listOf(it), effectConfig.cornerRadius)
        }

        if (effectConfig?.isUnderLine == true) {
            // OR-ing the flag keeps any paint flags already set. A false or null isUnderLine never
            // clears an existing underline.
            view.paintFlags = view.paintFlags or Paint.UNDERLINE_TEXT_FLAG
        }
    }

    @JvmStatic
    fun applyBackgroundColors(view: TextView, colors: List<String>?, cornerRadius: Float?) {
        // Below API 26 (Android O), nothing is drawn and only a log line is written.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            colors?.let { colorList ->
                val nonEmptyColors = colorList.filter { it.isNotEmpty() }
                if (nonEmptyColors.isNotEmpty()) {
                    val intColors = nonEmptyColors.map { Color.parseColor(it) }.toIntArray()

                    when {
                        // Empty strings are removed before counting. For example, ["#000000", "",
                        // "#FFFFFF"] yields two colors and a gradient from black to white.
                        intColors.size >= 2 -> {
                            val gradientDrawable = GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, intColors)
                            gradientDrawable.cornerRadius = cornerRadius ?: 0f
                            view.background = gradientDrawable
                        }
                        // A gradient needs two colors, so a single color is repeated
                        intColors.size == 1 -> {
                            val gradientDrawable = GradientDrawable(
                                GradientDrawable.Orientation.LEFT_RIGHT,
                                intArrayOf(intColors[0], intColors[0])
                            )
                            gradientDrawable.cornerRadius = cornerRadius ?: 0f
                            view.background = gradientDrawable
                        }
                    }
                } else {
                    Log.d("setBackgroundColor", "Can't set background Color because the color list contains empty strings.")
                }
            }
        } else {
            Log.d("setBackgroundColor", "Can't set background Color, because android < Android 8.1")
        }
    }

    @JvmStatic
    fun isFontAvailable(fontPath: String?): Boolean {
        // A font counts as available when Typeface.create returns non-null for the path, which is
        // then used as a family name.
        return Typeface.create(fontPath, Typeface.NORMAL) != null
    }
}
