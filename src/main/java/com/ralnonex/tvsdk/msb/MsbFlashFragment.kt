/*
 * Flash-liveness screen that inflates this module's own layout and restyles the second hint
 * whenever face detection fails. It is created by MsbFlashFragmentFactory and is the class whose
 * scope DiRegistrationAction declares.
 */
package com.ralnonex.tvsdk.msb

import android.annotation.SuppressLint
import android.view.View
import com.ralnonex.tvcoresdk.external.TVSDKConfiguration.TVLivenessMode
import com.ralnonex.tvcoresdk.external.selfie.flash.FlashFaceFragment
import com.ralnonex.tvcoresdk.external.selfie.flash.FlashFaceUiState
import com.ralnonex.tvsdk.R

class MsbFlashFragment(): FlashFaceFragment() {

    /**
     * Used by MsbFlashFragmentFactory. The mode is set only after the no-argument base
     * construction has run.
     */
    constructor(mode: TVLivenessMode) : this() {
        setLivenessMode(mode)
    }

    override fun setMaxWidthForSecondHint() {
        // The hint width is the mask width minus the horizontal margin on each side. For example,
        // a 1080 px mask with a 48 px margin gives 1080 − 96 = 984 px.
        binding.secondHint.maxWidth =
            binding.mask.getWidth() - resources.getDimensionPixelSize(R.dimen.tv_msb_horizontal_margin) * 2
    }

    /**
     * FaceFail messages that get the pink background and red text. Any other FaceFail message gets
     * the gray styling.
     */
    private val specialErrors = listOf(
        R.string.tv_msb_liveness_flash_no_faces,
        R.string.tv_msb_liveness_flash_multiple_faces,
        R.string.tv_msb_liveness_flash_image_blur
    )

    override val layoutResId: Int = R.layout.tv_msb_flash_fragment

    @SuppressLint("ResourceType")
    override fun process(state: FlashFaceUiState.DetectionState) {
        // The base handling runs first, so the visibility and colors set below override whatever
        // it applied for the same state.
        super.process(state)
        if (state is FlashFaceUiState.FaceFail) {
            binding.hintTitle.visibility = View.GONE
            if (specialErrors.contains(state.resId)) {
                binding.secondHint.setBackgroundResource(R.drawable.tv_msb_bg_filled_pink_no_corner_border_red)
                binding.secondHint.setTextColor(getColorSDK(R.color.tv_msb_error_hint_color))
            } else {
                binding.secondHint.setBackgroundResource(R.drawable.tv_msb_bg_filled_gray50_no_corner_border_dark_gray)
                binding.secondHint.setTextColor(getColorSDK(R.color.gray100))
            }
        }
    }

}
