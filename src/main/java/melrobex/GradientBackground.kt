/*
 * Gives a LinearLayout a left-to-right gradient background built from color strings, with an
 * optional corner radius and an optional border. A null color list leaves the view untouched.
 */
package melrobex

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.Log
import android.widget.LinearLayout
import ixvovo.BorderConfig

object GradientBackground {
    @JvmStatic
    fun setGradientBackground(view: LinearLayout, colors: List<String>?, cornerRadius: Float?, strokeConfig: BorderConfig?) {
        if (colors != null) {
            // Empty entries are dropped first, so ["#FF0000", ""] leaves one color. An entry that
            // Color.parseColor cannot read throws out of this method, because nothing here catches
            // it.
            val nonEmptyColors = colors.filter { it.isNotEmpty() }
            if (nonEmptyColors.isNotEmpty()) {
                val intColors = nonEmptyColors.map { Color.parseColor(it) }.toIntArray()
                val gradientDrawable = GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, intColors)
                gradientDrawable.cornerRadius = cornerRadius ?: 0f

                // Set stroke if strokeConfig is provided
                if (strokeConfig != null) {
                    val strokeWidth = strokeConfig.width
                    // A missing width, or a null or blank color, skips the stroke, so a border
                    // needs both values.
                    if (strokeWidth != null && !strokeConfig.color.isNullOrBlank()) { // Ensure color field is not blank
                        gradientDrawable.setStroke(strokeWidth, Color.parseColor(strokeConfig.color))
                    }
                }
                view.background = gradientDrawable
            } else {
                Log.d("setBackgroundColor", "Can't set background Color because the color list contains empty strings.")
            }
        }
    }
}
