package com.ralnonex.tvcoresdk.external.selfie.flash

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.RectF
import android.os.Build
import android.util.AttributeSet
import android.view.View
import com.ralnonex.tvcoresdk.R
import kotlin.math.min

open class CameraMaskView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    /**
     * Width to height ratio of the oval camera view inside the mask view.
     */
    private var cameraViewRatio = 0.7f

    var config = OvalMaskConfig()
        set(value) {
            field = value

            // Set before the offsets: its setter resizes the oval, so the offsets assigned next
            // are clamped against the new size.
            initialOvalFactor = value.initialFactor

            horizontalOffset = value.horizontalOffset
            horizontalDetectionSpace = value.horizontalPadding

            verticalOffset = value.verticalOffset
            verticalDetectionSpace = value.verticalPadding
            invalidate()
        }

    protected open var borderColor: Int? = null
    private var borderWidth: Float? = null

    /**
     * Update horizontal offset of the shape (in pixel).
     * Default is zero (in the center).
     * When the offset rises to positive is to right and opposite in negative case is to left.
     */
    protected var horizontalOffset: Int = 0
        set(value) {
            // Keeps the detection area inside the view. For example, width 1000 and detectionWidth
            // 600 allow offsets from -200 to 200.
            field = run {
                // Limit horizontal offset (margin to view border outside mask view).
                val maxHorizontalOffset = (width - detectionWidth) / 2
                val minHorizontalOffset = (detectionWidth - width) / 2
                when {
                    value > maxHorizontalOffset -> maxHorizontalOffset.toInt()
                    value < minHorizontalOffset -> minHorizontalOffset.toInt()
                    else -> value
                }
            }
        }

    // Space left and right of the shape that still belongs to the detection area.
    protected var horizontalDetectionSpace: Int = 0

    /*
     * +------------------+
     * |                  | ^
     * |                  | |
     * |                  | | mVerticalDetectionSpace
     * |                  | |
     * |                  | |
     * |                  | v
     * +=================-+ ^
     * |               | | |
     * |               | | |
     * |               | | | mOvalHeight
     * |               | | |
     * |               | | |
     * +=================+ v
     * |                  | ^
     * |                  | |
     * |                  | | mVerticalDetectionSpace
     * |                  | |
     * |                  | |
     * +------------------+ v
     * ONLY VERTICAL
     */
    protected var verticalDetectionSpace: Int = 0

    /**
     * Update vertical offset of the shape (in pixel).
     * Default is zero (in the center).
     * When the offset rises to positive is to bottom and opposite in negative case is to top.
     */
    var verticalOffset: Int = 0
        set(value) {
            // Keeps the detection area inside the view. For example, height 1600 and
            // detectionHeight 1000 allow offsets from -300 to 300.
            field = run {
                // Limit vertical offset (margin to view border outside mask view).
                val maxVerticalOffset = (height - detectionHeight) / 2
                val minVerticalOffset = (detectionHeight - height) / 2
                when {
                    value > maxVerticalOffset -> maxVerticalOffset.toInt()
                    value < minVerticalOffset -> minVerticalOffset.toInt()
                    else -> value
                }
            }
        }

    protected val fillPaint = Paint().apply {
        style = Paint.Style.FILL
        isAntiAlias = true
    }
    protected val strokePaint = Paint().apply {
        style = Paint.Style.STROKE
        isAntiAlias = true
    }
    protected var originalW = 0f
    protected var originalH = 0f
    private var initialOvalFactor = 0f
        set(value) {
            field = value
            calculateCameraView(width, height)
        }

    /**
     * Scale mask view by adjusting this variable.
     * For example: scaleFactor = 0.8 then mask view will be shrunk since 0.8 of original size of mask view.
     */
    var scaleFactor: Float = 1f
        set(value) {
            // Until a size has been calculated, the value is stored unclamped.
            field = if (originalW != 0f && originalH != 0f) {
                val wScaleFactor = (width - 2 * horizontalDetectionSpace) / originalW
                val hScaleFactor = (height - 2 * verticalDetectionSpace) / originalH

                // Caps the scale so the shape plus detection space fits the view. For example,
                // width 1000, horizontalDetectionSpace 100 and originalW 500 give a width cap of
                // 1.6. The width cap is checked before the height cap.
                when {
                    value > wScaleFactor -> min(wScaleFactor, hScaleFactor)
                    value > hScaleFactor -> hScaleFactor
                    else -> value
                }
            } else {
                value
            }
        }

    // Fill mask shape with this color.
    var shapeColor: Int = Color.TRANSPARENT
        set(value) {
            field = value
            invalidate()
        }

    // The shape has left point equal to this when view has not been inflated to get its width yet.
    private var defaultShapeLeft = 0f

    // The shape has top point equal to this when view has not been inflated to get its height yet.
    private var defaultShapeTop = 0f

    val shapeTop: Float
        get() = if (height <= 0) {
            defaultShapeTop
        } else {
            (height - shapeHeight) / 2 + verticalOffset
        }

    val shapeWidth: Float
        get() = originalW * scaleFactor

    protected val shapeHeight: Float
        get() = originalH * scaleFactor

    protected val cx: Float
        get() {
            return shapeLeft + shapeWidth / 2
        }

    val cy: Float
        get() {
            return shapeTop + shapeHeight / 2
        }

    init {
        initView(context, attrs)
    }

    private fun initView(context: Context, attrs: AttributeSet?) {
        val a = context.obtainStyledAttributes(attrs, R.styleable.CameraMaskView)

        if (a.hasValue(R.styleable.CameraMaskView_borderColor)) {
            borderColor = a.getColor(R.styleable.CameraMaskView_borderColor, 0)
        }

        if (a.hasValue(R.styleable.CameraMaskView_borderWidth)) {
            borderWidth =
                a.getDimensionPixelSize(R.styleable.CameraMaskView_borderWidth, 0).toFloat()
        }

        a.recycle()
    }

    /**
     * Calculate width and height of mask view when providing parent view size correctly
     */
    @Suppress("SameParameterValue")
    private fun calculateCameraView(parentWidth: Int, parentHeight: Int) {
        if (parentWidth > 0 && parentHeight > 0) {
            // The oval takes the smaller of two sizes so it fits both ways. For example, a
            // 1080x1920 parent with factor 0.8 and ratio 0.7 gives min(1075.2, 864) = 864 wide and
            // 864 / 0.7 ≈ 1234.3 high.
            originalW =
                min(parentHeight * initialOvalFactor * cameraViewRatio, parentWidth * initialOvalFactor)

            originalH = originalW / cameraViewRatio

            recalculateRelatingOvalComponents()
        }
    }

    private fun recalculateRelatingOvalComponents() {
        // Self-assignment reruns each setter so values are clamped against the new size. Scale
        // goes first because the offset limits depend on the scaled detection size.
        scaleFactor = scaleFactor
        verticalOffset = verticalOffset
        horizontalOffset = horizontalOffset
    }

    /**
     * Outlines each rect, with colours cycling through four. The fill paint's style and colour are
     * restored afterwards.
     */
    private fun draw(rects: List<RectF>, canvas: Canvas) {
        val oldStyle = fillPaint.style
        val oldColor = fillPaint.color
        val colors = listOf(Color.YELLOW, Color.BLUE, Color.BLACK, Color.GREEN)

        fillPaint.style = Paint.Style.STROKE

        rects.withIndex().forEach { (index, rect) ->
            fillPaint.color = colors[index % colors.size]

            val r = Rect()
            rect.roundOut(r)

            canvas.drawRect(r, fillPaint)
        }

        fillPaint.color = oldColor
        fillPaint.style = oldStyle
    }

    protected open fun drawShape(canvas: Canvas) {
        // The float drawOval overload needs API 21. Older versions draw a circle whose diameter is
        // the shorter side.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            canvas.drawOval(
                shapeLeft, shapeTop,
                shapeLeft + shapeWidth, shapeTop + shapeHeight, fillPaint
            )
            canvas.drawOval(
                shapeLeft, shapeTop,
                shapeLeft + shapeWidth, shapeTop + shapeHeight, strokePaint
            )
        } else {
            val radius = min(shapeWidth, shapeHeight) / 2

            canvas.drawCircle(cx, cy, radius, fillPaint)
            canvas.drawCircle(cx, cy, radius, strokePaint)
        }
    }

    protected val shapeLeft: Float
        get() = if (width <= 0) {
            defaultShapeLeft
        } else {
            (width - shapeWidth) / 2 + horizontalOffset
        }


    /**
     * Get full shape rect relative with circular shape.
     * Full rect = circular rect + detection space around it.
     */
    val detectionRect: RectF = RectF()
        get() {
            // The same RectF instance is refilled and returned on every read, so a held reference
            // changes on later reads.
            field.apply {
                left = shapeLeft - horizontalDetectionSpace
                right = left + detectionWidth
                top = shapeTop - verticalDetectionSpace
                bottom = top + detectionHeight
            }

            return field
        }

    /**
     * +------------------+  ^
     * |                  |  |
     * |   CIRCULAR RECT  |  | mVerticalDetectionSpace
     * |                  |  |
     * +------------------+  v
     */
    private val detectionHeight
        get() = shapeHeight + 2 * verticalDetectionSpace

    /**
     * <--->------------------<--->
     *  mHorizontalDetectionSpace
     */
    private val detectionWidth
        get() = shapeWidth + 2 * horizontalDetectionSpace

    /**
     * Get mask background color from config.
     */
    private val maskColor: Int
        get() = config.background

    var indicators: List<RectF>? = null
        set(value) {
            // The list is copied, so the caller's list is not changed. The appended rect is the
            // shared detectionRect instance, so it follows later reads of detectionRect.
            val list = value?.toMutableList()
            list?.add(detectionRect)
            field = list
        }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        canvas.drawColor(maskColor)

        val oldFillPaintColor = fillPaint.color

        // SRC replaces the background pixels, alpha included, so a transparent shapeColor cuts a
        // see-through hole in the mask.
        fillPaint.xfermode = fillPorterDuffMode
        fillPaint.color = shapeColor

        // Values from XML attributes take precedence over the config.
        strokePaint.strokeWidth = borderWidth ?: config.borderWidth
        strokePaint.color = borderColor ?: config.borderColor

        drawShape(canvas)

        fillPaint.xfermode = null
        fillPaint.color = oldFillPaintColor

        indicators?.let {
            draw(it, canvas)
        }
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)

        // The oval size depends on the view size, so it is recomputed on every layout.
        calculateCameraView(width, height)
    }

    companion object {
        private val fillPorterDuffMode = PorterDuffXfermode(PorterDuff.Mode.SRC)
    }
}
