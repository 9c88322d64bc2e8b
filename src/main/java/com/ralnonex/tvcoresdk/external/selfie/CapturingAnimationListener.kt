package com.ralnonex.tvcoresdk.external.selfie

import android.view.animation.Animation

/**
 * Forwards only the end of an animation to the fragment's onAnimationEndImpl, and only when
 * isHandleAnimationEnd is true; animation start and repeat are ignored.
 */
class CapturingAnimationListener(
    private val isHandleAnimationEnd: Boolean,
    private val fragment: BaseFaceDetectorFragment<*>
) :
    Animation.AnimationListener {
    override fun onAnimationRepeat(animation: Animation) {}

    override fun onAnimationEnd(animation: Animation) {
        if (isHandleAnimationEnd) {
            fragment.onAnimationEndImpl()
        }
    }

    override fun onAnimationStart(animation: Animation) {}
}
