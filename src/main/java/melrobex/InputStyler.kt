/*
 * Applies a FieldStyle's textField settings to a Material text field, in two separate calls.
 * styleInputText sets the text color and font, then the hint's color, text and span styling, then
 * a right-hand icon. styleInputLayout sets the outline color and width on the surrounding
 * TextInputLayout. Each setting applies only when its value is present. Most asset and resource
 * failures are caught and skipped silently, so the field keeps its earlier look.
 */
package melrobex

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan
import android.text.style.StyleSpan
import android.util.TypedValue
import androidx.core.content.ContextCompat
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import ixvovo.FieldStyle

object InputStyler {
    @JvmStatic
    fun styleInputText(editText: TextInputEditText, context: Context, style: FieldStyle?) {
        style?.textField?.let { detail ->
            detail.color?.let { editText.setTextColor(Color.parseColor(it)) }

            detail.font?.let { font ->
                font.name?.let { fontName ->
                    val fontPath = "fonts/$fontName"
                    // With no configured size, the current textSize (already in pixels) is kept,
                    // which is why the unit below switches to PX. A size of 16 becomes 16sp.
                    val textSize = font.size?.toFloat() ?: editText.textSize

                    // The check goes through TextStyler.isFontAvailable, so TextStyler's meaning
                    // of "available" decides whether the asset is loaded at all.
                    if (TextStyler.isFontAvailable(fontPath)) {
                        try {
                            editText.typeface = Typeface.createFromAsset(context.assets, fontPath)
                            editText.setTextSize(
                                if (font.size != null) TypedValue.COMPLEX_UNIT_SP else TypedValue.COMPLEX_UNIT_PX,
                                textSize
                            )
                        } catch (_: Exception) {
                        }
                    }
                }
            }

            detail.placeHolder?.let { placeholder ->
                placeholder.color?.let { editText.setHintTextColor(Color.parseColor(it)) }

                // The hint text is set before the font block below, because that block wraps
                // whatever hint is current in a SpannableString.
                placeholder.value?.let { string -> editText.hint = string }

                placeholder.font?.let { textFont ->
                    if (textFont.name != null) {
                        val textFontSize = textFont.size?.toFloat() ?: editText.textSize

                        // The asset path is fixed here; textFont.name only decides whether this
                        // block runs at all.
                        val fontPath = "fonts/Roboto-Italic.ttf"
                        if (TextStyler.isFontAvailable(fontPath)) {
                            try {
                                val typeface = Typeface.createFromAsset(context.assets, fontPath)
                                val spannableString = SpannableString(editText.hint)

                                // A NORMAL or unrecognized typeface style falls through to null,
                                // so the hint is still italicized by the elvis fallback.
                                val styleSpan = when (typeface?.style) {
                                    Typeface.BOLD -> StyleSpan(Typeface.BOLD)
                                    Typeface.ITALIC -> StyleSpan(Typeface.ITALIC)
                                    Typeface.BOLD_ITALIC -> StyleSpan(Typeface.BOLD_ITALIC)
                                    else -> null
                                } ?: StyleSpan(Typeface.ITALIC)

                                // The second argument marks the size as dp only when a size was
                                // configured. Otherwise, a fallback of 42px from textSize gives
                                // AbsoluteSizeSpan(42, false), in pixels.
                                spannableString.setSpan(
                                    AbsoluteSizeSpan(textFontSize.toInt(), textFont.size != null),
                                    0,
                                    spannableString.length,
                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                                )
                                spannableString.setSpan(
                                    styleSpan,
                                    0,
                                    spannableString.length,
                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                                )
                                editText.hint = spannableString
                            } catch (_: Exception) {
                            }
                        }
                    }
                }
            }

            detail.iconRight?.let { icon ->
                try {
                    // When no drawable has that name, getIdentifier returns 0 and getDrawable
                    // throws. The catch then leaves the field without an icon.
                    val drawable = ContextCompat.getDrawable(
                            context, context.resources.getIdentifier(icon.name, "drawable", context.packageName)
                        )

                    // Icon is drawn at 24dp x 24dp
                    drawable?.let {
                        val sizeInDp = 24f
                        val scale = context.resources.displayMetrics.density
                        val sizeInPx = (sizeInDp * scale).toInt()
                        // setCompoundDrawables draws nothing for a drawable without bounds, so
                        // bounds are set explicitly. At density 2.0, 24dp gives a 48 by 48 pixel
                        // square.
                        it.setBounds(0, 0, sizeInPx, (sizeInDp * scale).toInt())
                    }

                    editText.setCompoundDrawables(null, null, drawable, null)
                } catch (_: Exception) {
                }
            }
        }
    }

    @JvmStatic
    fun styleInputLayout(textInputLayout: TextInputLayout, context: Context, style: FieldStyle?) {
        // Only the outline is touched here; an unparsable boderColor throws, because no catch
        // surrounds it.
        style?.textField?.let { detail ->
            detail.boderColor?.let {
                textInputLayout.setBoxStrokeColor(Color.parseColor(it))
            }

            detail.boderWidth?.let {
                // toInt() drops any fraction before the value is set as the stroke width, which is
                // in pixels.
                textInputLayout.boxStrokeWidth = it.toInt()
            }
        }
    }
}
