/*
 * Draws a face-shaped cut-out on the camera mask. On each draw, a closed path is rebuilt from six
 * cubic curves laid out on a 310 by 456 design grid. The grid is scaled to the inherited shape
 * bounds, and the path is drawn twice: once to clear the area it encloses, then once with the
 * inherited stroke paint as an outline.
 */
package com.ralnonex.tvcoresdk.external.selfie.flash

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PointF
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.util.AttributeSet

class FaceShapeCameraMaskView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    CameraMaskView(context, attrs, defStyleAttr) {

    private val path = Path()
    private val ovalFillPaint = Paint().apply {
        style = Paint.Style.FILL
        isAntiAlias = true
        // CLEAR turns every pixel the path covers transparent, so the camera preview below shows
        // through the mask.
        xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
    }

    override var borderColor: Int? = null
        set(value) {
            field = value
            // Forces a redraw so a new border colour is shown without any other trigger.
            invalidate()
        }

    private fun updatePath() {
        path.reset()
        // Scales design units to view units; for example, a shapeWidth of 620 gives a ratioX of 2,
        // so the design x of 310 lands at shapeLeft plus 620.
        val ratioX = shapeWidth / 310
        val ratioY = shapeHeight / 456
        val origin = PointF(shapeLeft, shapeTop)
        // Starts at the left edge, 153 design units down. The curves run clockwise through the
        // chin, the right side and the top, then back to this point.
        path.moveTo(origin.x, origin.y + 153 * ratioY)
        path.cubicTo(origin.x, origin.y + 153 * ratioY, origin.x - 3 * ratioX, origin.y + 214 * ratioY, origin.x + 12 * ratioX, origin.y + 300 * ratioY)
        path.cubicTo(origin.x + 27 * ratioX, origin.y + 385 * ratioY, origin.x + 87 * ratioX, origin.y + 456 * ratioY, origin.x + 155 * ratioX, origin.y + 456 * ratioY)
        path.cubicTo(origin.x + 224 * ratioX, origin.y + 456 * ratioY, origin.x + 283 * ratioX, origin.y + 377 * ratioY, origin.x + 298 * ratioX, origin.y + 300 * ratioY)
        path.cubicTo(origin.x + 313 * ratioX, origin.y + 223 * ratioY, origin.x + 310 * ratioX, origin.y + 153 * ratioY, origin.x + 310 * ratioX, origin.y + 153 * ratioY)
        path.cubicTo(origin.x + 310 * ratioX, origin.y + 69 * ratioY, origin.x + 242 * ratioX, origin.y, origin.x + 155 * ratioX, origin.y)
        path.cubicTo(origin.x + 68 * ratioX, origin.y, origin.x, origin.y + 69 * ratioY, origin.x, origin.y + 153 * ratioY)

        path.close()
    }

    override fun drawShape(canvas: Canvas) {
        // Rebuilt on every draw so the path follows the current shape bounds.
        updatePath()
        canvas.drawPath(path, ovalFillPaint)
        // Stroked after the clear, so the outline stays visible on the edge of the transparent
        // hole.
        canvas.drawPath(path, strokePaint)
    }
}
