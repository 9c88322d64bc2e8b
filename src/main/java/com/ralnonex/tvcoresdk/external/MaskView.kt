package com.ralnonex.tvcoresdk.external

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet

/**
 * The card (or QR) frame of the capture and confirm screens: the picture sits in [imageView] and the
 * frame art in [borderImageView] over it; [updateConstraint] sizes the view in its parent to the
 * card's or the QR code's ratio.
 */
class MaskView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ConstraintLayout(context, attrs) {

    enum class ViewMode(val ratio: Float) { LANDSCAPE(856f / 540f), PORTRAIT(540f / 856f), SQUARE(1f) }

    enum class Type { QRCODE_DEFAULT, QRCODE_SUCCESS, QRCODE_ERROR }

    val imageView = ImageView(context).apply { scaleType = ImageView.ScaleType.FIT_XY }
    val borderImageView = ImageView(context).apply { scaleType = ImageView.ScaleType.FIT_XY }

    /** The picture's size, when it sets the ratio instead of the card's. */
    var ratioWidth = 0
    var ratioHeight = 0

    var borderBitmap: Bitmap? = null
        set(value) {
            field = value
            value?.let { borderImageView.setImageBitmap(it) }
        }

    init {
        addView(imageView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        addView(borderImageView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    fun updateConstraint(mode: ViewMode, parent: ConstraintLayout?) = updateConstraint(mode.ratio, parent)

    /** Constrains this view in [parent] to width:height = [ratio] (or the picture's, when set). */
    fun updateConstraint(ratio: Float, parent: ConstraintLayout?) {
        if (parent == null || this.parent !== parent) return
        val r = if (ratioWidth > 0 && ratioHeight > 0) ratioWidth.toFloat() / ratioHeight else ratio
        ConstraintSet().apply {
            clone(parent)
            setDimensionRatio(id, r.toString())
            applyTo(parent)
        }
    }
}
