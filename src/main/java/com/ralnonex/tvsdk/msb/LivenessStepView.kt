/*
 * Styles each active-liveness step indicator for this module. The constructor resets the image's
 * margins and padding, and setMode sets the icon, opacity and background for each step state.
 */
package com.ralnonex.tvsdk.msb

import android.content.Context
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import com.ralnonex.tvcoresdk.external.selfie.BaseLivenessStepView
import com.ralnonex.tvsdk.R

class LivenessStepView(context: Context?) : BaseLivenessStepView(context) {

    init {
        val params = imageView?.layoutParams as RelativeLayout.LayoutParams
        // The margins are raw pixels, so 12 is not scaled for screen density.
        params.setMargins(12, 12, 12, 12)
        imageView?.layoutParams = params
        imageView?.setPadding(0, 0, 0, 0)
    }

    override fun setMode(mode: Mode?) {
        // A finished step hides its icon with zero alpha instead of replacing it and shows the
        // finished background. The other states bring the icon back and clear the background. A
        // null mode leaves the view unchanged.
        when (mode) {
            Mode.FINISH -> {
                iconView?.alpha = 0f
                background =
                    ContextCompat.getDrawable(context, R.drawable.tv_msb_gesture_finished_background)
            }
            Mode.ACTIVE -> {
                iconView?.setImageBitmap(activeIcon)
                iconView?.alpha = 1f
                background = null
            }
            Mode.INACTIVE -> {
                iconView?.setImageBitmap(inactiveIcon)
                iconView?.alpha = 1f
                background = null
            }
            else -> Unit
        }
    }
}
