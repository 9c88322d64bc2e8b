/*
 * Shows one step of a liveness gesture sequence: an icon child and an image child inflated from a
 * layout resolved through resourceSDK, with a background that follows the step's mode. Callers
 * assign activeIcon and inactiveIcon, then call setMode to switch between the active look, the
 * inactive look and the finished look. setBitmap shows a captured image with a scale-up animation
 * in place of the icon. Bitmaps and child references are dropped on detach, and the children are
 * looked up again on attach.
 */
package com.ralnonex.tvcoresdk.external.selfie

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.view.View
import android.view.animation.Animation
import android.view.animation.ScaleAnimation
import android.widget.ImageView
import android.widget.RelativeLayout

import androidx.annotation.DrawableRes

import com.ralnonex.tvcoresdk.R
import com.ralnonex.tvcoresdk.external.BaseResourceSDK
import com.ralnonex.tvcoresdk.external.BaseTrustVisionSDK
import com.ralnonex.tvcoresdk.external.setBackgroundImage
import com.ralnonex.tvcoresdk.internal.TVAppState

/** A view for a single step in the liveness gesture sequence.  */
open class BaseLivenessStepView : RelativeLayout {
    /**
     * Selects what setMode applies: ACTIVE and INACTIVE pick their own icon and background, while
     * FINISH hides the icon and uses the themed finished background.
     */
    enum class Mode {
        INACTIVE, ACTIVE, FINISH
    }

    /**
     * Shown by setMode for ACTIVE and INACTIVE, and null until a caller sets them. They are
     * cleared on detach, so after reattaching they must be set again before setMode shows
     * anything.
     */
    var activeIcon: Bitmap? = null
    var inactiveIcon: Bitmap? = null
    /**
     * A property initializer, so it is read from TVAppState before any constructor body runs, and
     * the constructors can use it.
     */
    protected val resourceSDK: BaseResourceSDK = TVAppState.resourceSDK
    @DrawableRes
    var activeDrawableBackground: Int
    @DrawableRes
    var inactiveDrawableBackground: Int
    var iconView: ImageView? = null
    var imageView: ImageView? = null

    /** Constructs a new gesture step view within the given context.  */
    constructor(
            context: Context?,
    ) : super(
            context,
    ) {
        // Both backgrounds start as the same corner drawable, so ACTIVE and INACTIVE look alike
        // until a caller assigns different ids.
        activeDrawableBackground = resourceSDK.getDrawableSDKResId(R.drawable.tv_liveness_image_corner)
        inactiveDrawableBackground = resourceSDK.getDrawableSDKResId(R.drawable.tv_liveness_image_corner)
        // Inflating with this view as root attaches the children, which lets the findViewById
        // calls below find them.
        inflate(getContext(), resourceSDK.getLayoutSDKResId(R.layout.tv_liveness_gesture_step_view), this)
        iconView = findViewById(R.id.icon_view) as ImageView?
        imageView = findViewById(R.id.iv_liveness) as ImageView?
    }

    /**
     * Inflates the layout like the one-argument constructor, so iconView and imageView are found
     * when the view is declared in a layout file.
     */
    constructor(
            context: Context?,
            attrs: AttributeSet?,
    ) : super(
            context,
            attrs,
    ) {
        activeDrawableBackground = resourceSDK.getDrawableSDKResId(R.drawable.tv_liveness_image_corner)
        inactiveDrawableBackground = resourceSDK.getDrawableSDKResId(R.drawable.tv_liveness_image_corner)
        inflate(getContext(), resourceSDK.getLayoutSDKResId(R.layout.tv_liveness_gesture_step_view), this)
        iconView = findViewById(R.id.icon_view) as ImageView?
        imageView = findViewById(R.id.iv_liveness) as ImageView?
    }

    constructor(
            context: Context?,
            attrs: AttributeSet?,
            defStyleAttr: Int,
    ) : super(
            context,
            attrs,
            defStyleAttr,
    ) {
        // Only the background ids are set here.
        activeDrawableBackground = resourceSDK.getDrawableSDKResId(R.drawable.tv_liveness_image_corner)
        inactiveDrawableBackground = resourceSDK.getDrawableSDKResId(R.drawable.tv_liveness_image_corner)
    }

    constructor(
            context: Context?,
            attrs: AttributeSet?,
            defStyleAttr: Int,
            defStyleRes: Int,
    ) : super(context, attrs, defStyleAttr, defStyleRes) {
        activeDrawableBackground = resourceSDK.getDrawableSDKResId(R.drawable.tv_liveness_image_corner)
        inactiveDrawableBackground = resourceSDK.getDrawableSDKResId(R.drawable.tv_liveness_image_corner)
    }

    /**
     * Drops bitmaps and child references on detach. While detached, setBitmap and setMode do not
     * touch the children, because every access is null-safe; reattaching finds the children again.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        activeIcon = null
        inactiveIcon = null
        iconView = null
        imageView = null
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Restores the references cleared in onDetachedFromWindow.
        iconView = findViewById(R.id.icon_view) as ImageView?
        imageView = findViewById(R.id.iv_liveness) as ImageView?
    }

    open fun setBitmap(bitmap: Bitmap?) {
        imageView?.setVisibility(View.VISIBLE)
        imageView?.setImageBitmap(bitmap)
        // Scales from 0 to 1 on both axes, pivoting on the view's own center (0.5 relative to
        // self), so the image grows out of the middle.
        val animation = ScaleAnimation(
                0f,
                1f,
                0f,
                1f,
                Animation.RELATIVE_TO_SELF,
                0.5f,
                Animation.RELATIVE_TO_SELF,
                0.5f)
        animation.duration = 300
        // Keeps the image at full scale once the 300 ms animation ends, instead of snapping back
        // to its start state.
        animation.fillAfter = true
        imageView?.startAnimation(animation)
        // setMode later changes only the icon's alpha, not this visibility.
        iconView?.setVisibility(View.GONE)
    }

    /** Sets this view mode.  */
    open fun setMode(mode: Mode?) {
        // A null mode falls to the empty else branch and leaves the view unchanged.
        when (mode) {
            Mode.ACTIVE -> {
                iconView?.setImageBitmap(activeIcon)
                iconView?.alpha = 1.0f
                setBackgroundResource(activeDrawableBackground)
            }
            // Alpha is reset here, so an icon hidden by FINISH becomes visible again.
            Mode.INACTIVE -> {
                iconView?.setImageBitmap(inactiveIcon)
                iconView?.alpha = 1.0f
                setBackgroundResource(inactiveDrawableBackground)
            }
            Mode.FINISH -> {
                iconView?.alpha = 0.0f
                // Hands both the theme bitmap, which may be null, and the SDK drawable id to
                // setBackgroundImage.
                setBackgroundImage(finishDrawableBackground, finishBackgroundResId)
            }
            else -> {
            }
        }
    }

    /**
     * Open so subclasses can supply another finished-step drawable. It is resolved through
     * resourceSDK on every read.
     */
    protected open val finishBackgroundResId: Int
        get() {
            return resourceSDK.getDrawableSDKResId(R.drawable.tv_liveness_step_bg)
        }
    /**
     * Evaluated on every access; it is null when the theme or any nested theme along the chain is
     * missing.
     */
    protected val finishDrawableBackground: Bitmap?
        get() {
            return BaseTrustVisionSDK.theme?.selfieCapturingTheme?.gestureTheme?.finishedGestureBackgroundImage
        }
}
