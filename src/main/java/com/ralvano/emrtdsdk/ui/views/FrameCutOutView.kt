/*
 * Darkens the whole view except for a rounded-rectangle hole at innerRect, and marks that hole
 * with four tinted corner images placed just outside its corners. All three constructors call
 * initPaints, which builds the paints, scales the corner images to a fixed size and applies the
 * initial tint. onDraw reads innerRect at every draw, but assigning innerRect does not trigger a
 * redraw by itself. setColorByStatus and setColorFillHex change the corner tint or the mask colour
 * and then invalidate.
 */
package com.ralvano.emrtdsdk.ui.views

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.Rect
import android.graphics.Region
import android.util.AttributeSet
import android.view.View

import com.ralvano.emrtdsdk.R

import scan.ScanStatus

class FrameCutOutView : View {

    private var maskPaint: Paint? = null
    private var strokePaint: Paint? = null
    private var cornerPaint: Paint? = null
    private var cornerLeftTopBitmap: Bitmap? = null
    private var cornerLeftBottomBitmap: Bitmap? = null
    private var cornerRightTopBitmap: Bitmap? = null
    private var cornerRightBottomBitmap: Bitmap? = null

    private var hasStroke = false
    /**
     * Hole corner radii in pixels. onDraw clamps its local copies to half the hole size, but the
     * stroke uses these unclamped values.
     */
    private val radiusX = 40f
    private val radiusY = 40f
    /**
     * Size that each corner image is scaled to in initPaints; onDraw also uses it to align the
     * right and bottom images with the hole.
     */
    private val cornerWidth = 128
    private val cornerHeight = 64
    /**
     * Distance in pixels that each corner image is pushed outward past the hole edges on both
     * axes.
     */
    private val cornerOffset = 20
    private val colorGreen = "#1EC84E"
    private val colorRed = "#ff0000"
    private val colorRedAlt = "#ff0000"

    /**
     * The hole, in view pixel coordinates. With the default empty rect, w and h are 0, both radii
     * clamp to 0 and the path encloses nothing, so the whole view is masked.
     */
    var innerRect = Rect(0, 0, 0, 0)
    private val colorWhite = "#FFFFFF"
    /**
     * Guards cornerPaint only in the String overload of setColorCorner.
     */
    private val lock = Object()

    constructor(context: Context?) : super(context) {
        initPaints()
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        initPaints()
    }

    constructor(context: Context?, attrs: AttributeSet?,
                defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initPaints()
    }

    @SuppressLint("NewApi", "DrawAllocation")
    public override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // draw mask
        maskPaint!!.setStyle(Paint.Style.FILL)
        val width = this.width
        val height = this.height
        val left = innerRect.left
        val right = innerRect.right
        val top = innerRect.top
        val bottom = innerRect.bottom
        // Copy of innerRect used to build the path, so the path uses one snapshot of the bounds.
        val rect = Rect(
            innerRect.left + 0,
            innerRect.top + 0,
            innerRect.right + 0,
            innerRect.bottom + 0
        )
        var radiusX = radiusX
        var radiusY = radiusY
        val path = Path()

        radiusX = if (radiusX < 0) 0f else radiusX
        radiusY = if (radiusY < 0) 0f else radiusY

        val w = (rect.right - rect.left).toFloat()
        val h = (rect.bottom - rect.top).toFloat()

        // Keeps each radius within half the hole size. Example: for a 200 by 60 hole, radiusX
        // stays 40 while radiusY drops to 30, which makes the short sides fully round.
        if (radiusX > w / 2) {
            radiusX = w / 2
        }
        if (radiusY > h / 2) {
            radiusY = h / 2
        }

        // Lengths of the straight edges between the curves; both are 0 or more because of the
        // clamping above.
        val widthMinusCorners = (w - 2 * radiusX)
        val heightMinusCorners = (h - 2 * radiusY)

        // The path starts on the right edge, radiusY below the top. It runs counterclockwise: a
        // curve onto the top edge, left along the top, down the left side, along the bottom, and
        // back up the right side.
        path.moveTo(rect.right.toFloat(), rect.top + radiusY)
        path.rQuadTo(0f, -radiusY, -radiusX, -radiusY)
        path.rLineTo(-widthMinusCorners, 0f)
        path.rQuadTo(-radiusX, 0f, -radiusX, radiusY)
        path.rLineTo(0f, heightMinusCorners)

        path.rQuadTo(0f, radiusY, radiusX, radiusY)
        path.rLineTo(widthMinusCorners, 0f)
        path.rQuadTo(radiusX, 0f, radiusX, -radiusY)
        path.rLineTo(0f, -heightMinusCorners)
        path.close()
        // After this clip, drawing reaches only pixels outside the hole. The clip stays active for
        // the rest of onDraw, so the stroke and corner images also draw only outside it.
        canvas.clipPath(path, Region.Op.DIFFERENCE)

        canvas.drawRect(
            0f,
            0f,
            width.toFloat(),
            height.toFloat(),
            maskPaint!!
        )
        if (hasStroke)
            canvas.drawRoundRect(
                innerRect.left.toFloat(),
                innerRect.top.toFloat(),
                innerRect.right.toFloat(),
                innerRect.bottom.toFloat(), this.radiusX, this.radiusY, strokePaint!!
            )
        // Is 0 while the stroke width set in initPaints is unchanged.
        val strokeOffset = strokePaint!!.strokeWidth / 2
        val frameWidth = (right - left).toFloat()

        // Example with innerRect (100,200,500,450) and zero stroke: the top-left image goes at
        // (80,180), the top-right x is 100+400-128+20=392 and the bottom y is 200+250-64+20=406.
        // Each image therefore overhangs its hole corner by 20 px.
        canvas.drawBitmap(
            cornerLeftTopBitmap!!, innerRect.left.toFloat() - cornerOffset - strokeOffset,
            innerRect.top.toFloat() - cornerOffset - strokeOffset, cornerPaint
        )
        canvas.drawBitmap(
            cornerLeftBottomBitmap!!, innerRect.left.toFloat() - cornerOffset - strokeOffset,
            top.toFloat() + (bottom - top) - cornerHeight + cornerOffset + strokeOffset, cornerPaint
        )
        canvas.drawBitmap(
            cornerRightTopBitmap!!,
            left + frameWidth - cornerWidth + cornerOffset + strokeOffset,
            innerRect.top.toFloat() - cornerOffset - strokeOffset,
            cornerPaint
        )
        canvas.drawBitmap(
            cornerRightBottomBitmap!!, left + frameWidth - cornerWidth + cornerOffset.toFloat() + strokeOffset,
            top.toFloat() + (bottom - top) - cornerHeight + cornerOffset.toFloat() + strokeOffset, cornerPaint
        )

    }

    /**
     * Sets both the colour and an SRC_IN filter. Unlike the String overload, it takes no lock and
     * does not invalidate.
     */
    private fun setColorCorner(color: Int) {
        cornerPaint!!.setColor(color)
        // SRC_IN recolours every opaque pixel of a corner image to the given colour and keeps its
        // alpha, so the image's shape stays the same.
        cornerPaint!!.setColorFilter(PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN))
    }

    @Suppress("SameParameterValue")
    private fun setColorCorner(colorStr: String) {
        synchronized(lock) {
            if (null != cornerPaint) {
                cornerPaint!!.setColorFilter(
                    PorterDuffColorFilter(
                        Color.parseColor(colorStr), PorterDuff.Mode.SRC_IN
                    )
                )
            }
        }
        // Runs outside the lock and even when cornerPaint is null.
        invalidate()
    }

    @SuppressLint("NewApi")
    private fun initPaints() {
        maskPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        maskPaint!!.setAntiAlias(true)
        // The mask starts opaque black until setColorFillHex replaces the colour.
        maskPaint!!.setColor(Color.parseColor("#000000"))
        maskPaint!!.setStyle(Paint.Style.FILL)

        strokePaint = Paint(Paint.ANTI_ALIAS_FLAG)
        strokePaint!!.setStyle(Paint.Style.STROKE)
        // A width of 0 gives a hairline stroke and makes strokeOffset in onDraw 0.
        strokePaint!!.setStrokeWidth(0f)

        cornerPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        cornerPaint!!.setStyle(Paint.Style.FILL)

        // keep original asset until we create scaled corners
        val cornerLeftTopOriginal = BitmapFactory.decodeResource(resources, R.drawable.emrrtd_corner_left_top)
        val cornerLeftBottomOriginal = BitmapFactory.decodeResource(resources, R.drawable.emrrtd_corner_left_bottom)
        val cornerRightTopOriginal = BitmapFactory.decodeResource(resources, R.drawable.emrrtd_corner_right_top)
        val cornerRightBottomOriginal = BitmapFactory.decodeResource(resources, R.drawable.emrrtd_corner_right_bottom)

        // generate scaled images with the size of cornerWidth and cornerHeight
        cornerLeftTopBitmap = Bitmap.createScaledBitmap(cornerLeftTopOriginal, cornerWidth, cornerHeight, false)
        cornerLeftBottomBitmap = Bitmap.createScaledBitmap(cornerLeftBottomOriginal, cornerWidth, cornerHeight, false)
        cornerRightTopBitmap = Bitmap.createScaledBitmap(cornerRightTopOriginal, cornerWidth, cornerHeight, false)
        cornerRightBottomBitmap = Bitmap.createScaledBitmap(cornerRightBottomOriginal, cornerWidth, cornerHeight, false)

        // Runs during construction, so the corner tint is set before the first draw.
        setColorByStatus(this, ScanStatus.NORMAL)
    }


    /**
     * Returns the live innerRect, not a copy, so changing the result moves the hole at the next
     * draw.
     */
    fun getRect(): Rect {
        return innerRect
    }

    /**
     * If parsing throws, including for null, the mask colour is left as it was, but the view is
     * still invalidated.
     */
    internal fun setColorFillHex(colorStr: String?) {
        try {
            val color = Color.parseColor(colorStr)
            maskPaint?.setColor(color)
        } catch (e: Exception) {
            // invalid colour strings are ignored
        }
        invalidate()
    }

    companion object {

        // picks the corner colour by the position of the status constant
        @JvmStatic
        fun setColorByStatus(
            v: FrameCutOutView,
            status: ScanStatus
        ) {
            // The colour depends on declaration order, so reordering ScanStatus constants changes
            // the colours. Ordinals 2, 3 and 5 all give red, while 4 and any ordinal above 5 keep
            // the current tint.
            when (status.ordinal) {
                0 ->
                    v.setColorCorner(v.colorWhite)
                1 ->
                    v.setColorCorner(v.colorGreen)
                2 ->
                    v.setColorCorner(v.colorRed)
                3, 5 ->
                    v.setColorCorner(v.colorRedAlt)
                else -> {
                    // nothing
                }
            }
        }
    }

}
