/*
 * Customises the core ID card camera screen with a torch toggle, a subtitle for the card side and
 * a progress overlay. Captures go to this module's confirm screen together with the presenter's QR
 * data. Views are found in bindingView, wired in setupView and cleared in unbindingView, so each
 * reference is null before binding and after unbinding.
 */
package com.ralnonex.tvsdk.msb

import android.view.View
import androidx.appcompat.widget.AppCompatImageButton
import androidx.core.os.bundleOf
import com.otaliastudios.cameraview.controls.Flash
import com.ralnonex.tvcoresdk.external.BaseIDDetectorConfirmFragment
import com.ralnonex.tvcoresdk.external.BaseIDDetectorFragment
import com.ralnonex.tvcoresdk.external.TVImageClass
import com.ralnonex.tvsdk.R

class IDDetectorFragment : BaseIDDetectorFragment() {

    private var mIbFlash: AppCompatImageButton? = null
    private var groupProgressBar: View? = null

    override fun bindingView(view: View) {
        super.bindingView(view)
        mIbFlash = view.findViewById(R.id.ib_flash)
        groupProgressBar = view.findViewById(R.id.group_progress_bar)
    }

    /**
     * TORCH keeps the light on continuously during preview. With no camera view, nothing changes.
     */
    private fun enableFlash(isEnable: Boolean) {
        mCameraView?.apply {
            flash = if (isEnable) Flash.TORCH else Flash.OFF
        }
    }

    override fun showLoading(isForceShow: Boolean) {
        fragmentMainHandler.post {
            groupProgressBar?.visibility = View.VISIBLE
        }
    }

    override fun hideLoading() {
        fragmentMainHandler.post {
            groupProgressBar?.visibility = View.GONE
        }
    }

    override fun unbindingView() {
        // Clearing the references after the base cleanup lets the views be released. Overlay
        // updates that were posted earlier then find null and do nothing.
        super.unbindingView()

        mIbFlash = null
        groupProgressBar = null
    }

    override fun setupView() {
        super.setupView()

        tvCardSideSubtitle?.apply {
            visibility = View.VISIBLE
            // The isBackSide value comes from the getInstance arguments and also goes to the
            // confirm screen.
            text = if (isBackSide)
                getString(R.string.tv_msb_id_detector_txt_back_side_sub)
            else
                getString(R.string.tv_msb_id_detector_txt_front_side_sub)
        }

        mIbFlash?.setOnClickListener {
            // The camera's current mode decides the toggle. TORCH switches off and shows the
            // passive icon. Any other mode, such as OFF, asks for TORCH and shows the active icon.
            if (mCameraView?.flash == Flash.TORCH) {
                enableFlash(false)
                mIbFlash?.setImageResource(R.drawable.tv_msb_ic_flash_passive)
            } else {
                enableFlash(true)
                mIbFlash?.setImageResource(R.drawable.tv_msb_ic_flash_active)
            }
        }
    }

    override fun getIdDetectorConfirmFragment(idCardImage: TVImageClass): BaseIDDetectorConfirmFragment =
        IDDetectorConfirmFragment.getInstance(isBackSide, idCardImage, presenter.cardQr)

    companion object {
        fun getInstance(
            isBackSide: Boolean
        ) = IDDetectorFragment().apply {
            arguments = bundleOf(
                "KEY_IS_BACK_SIDE" to isBackSide
            )
        }
    }
}
