/*
 * An ImageView that shows the SDK loading image and spins it with the rotate animation. The
 * animation starts at construction, restarts each time the view becomes visible and is cleared
 * otherwise.
 */
package com.ralnonex.tvcoresdk.external

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.animation.AnimationUtils
import android.widget.ImageView

import androidx.annotation.DrawableRes

import com.ralnonex.tvcoresdk.R
import com.ralnonex.tvcoresdk.internal.TVAppState

@SuppressLint("AppCompatCustomView")
open class BaseLoadingProgressBar @JvmOverloads constructor(
    context: Context?,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) :
    ImageView(context, attrs, defStyleAttr, defStyleRes) {

    /**
     * This initializer is declared above the init block, so it runs first and the id is set when
     * init() reads it.
     */
    @DrawableRes
    protected open val defaultLoadingDrawableRes: Int = TVAppState.resourceSDK.getDrawableSDKResId(R.drawable.tv_loading_image)

    init {
        init()
    }

    private fun init() {
        setImageResource(defaultLoadingDrawableRes)
        val anim = AnimationUtils.loadAnimation(context, TVAppState.resourceSDK.getAnimSDKResId(R.anim.tv_rotate_animation))
        startAnimation(anim)
    }

    /**
     * A fresh animation is loaded each time the view is shown. Both INVISIBLE and GONE stop the
     * spin, so hidden views do no animation work.
     */
    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)
        if (visibility == VISIBLE) {
            val anim = AnimationUtils.loadAnimation(context, TVAppState.resourceSDK.getAnimSDKResId(R.anim.tv_rotate_animation))
            startAnimation(anim)
        } else {
            clearAnimation()
        }
    }

}
