/*
 * Base for confirmation screens: it hides the confirm actions and shows a progress bar with a
 * message about the next queued step. It does this only when the local config is not UI-only and
 * the host app is not in ID-capture-only mode. Views are looked up in bindingView and released in
 * unbindingView. Back, close and next-step navigation clear the fragment arguments before passing
 * on to BaseFragment.
 */
package com.ralnonex.tvcoresdk.external

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.ralnonex.tvcoresdk.R
import com.ralnonex.tvcoresdk.internal.TVAppState

abstract class BaseConfirmFragment : BaseFragment() {
    protected var tvDescription: TextView? = null
    protected var groupConfirmActions: View? = null
    protected var progressBar: BaseLoadingProgressBar? = null

    private fun shouldCallApi(): Boolean =
        !configurationByLocal.isUiOnly &&
                !configurationByHostApp.isIdCaptureOnlyMode

    override fun onResume() {
        super.onResume()
        hideLoading()
    }

    override fun bindingView(view: View) {
        tvDescription = view.findViewById(R.id.tv_description)
        groupConfirmActions = view.findViewById(R.id.group_confirm_action)
        progressBar = view.findViewById(R.id.progress_bar)
    }

    protected open fun showProgressBar() {
        progressBar?.visibility = View.VISIBLE
    }

    protected open fun showLoadingScreen() {
        if (!shouldCallApi()) return
        groupConfirmActions?.visibility = View.INVISIBLE
        showProgressBar()
        // The generic message is the default. A READ_CARD_INFO head switches to the selfie message
        // only when actionMode is FULL. A null queue or an empty queue keeps the default, because
        // peek then gives null.
        var textResId = R.string.tv_id_detector_loading_next_step_other
        when (TVAppState.stepQueue?.peek()) {
            TVSDKConfiguration.TVStep.CAPTURE_SELFIE -> {
                textResId = R.string.tv_id_detector_loading_next_step_selfie
            }
            TVSDKConfiguration.TVStep.READ_CARD_INFO -> {
                if (TVAppState.configurationByHostApp.actionMode == TVSDKConfiguration.TVActionMode.FULL) {
                    textResId = R.string.tv_id_detector_loading_next_step_selfie
                }
            }
            TVSDKConfiguration.TVStep.CAPTURE_BACK_ID -> {
                textResId = R.string.tv_id_detector_loading_next_step_back_side
            }
            else -> {}
        }
        tvDescription?.setText(textResId)
        tvDescription?.setTextColor(resources.getColor(R.color.tv_foreground))
    }

    override fun moveToNextStep() {
        // Clearing arguments drops the data this screen was opened with before it is left.
        arguments?.clear()
        super.moveToNextStep()
    }

    override fun onBackPressed() {
        arguments?.clear()
        super.onBackPressed()
    }

    override fun onClickCloseButton() {
        arguments?.clear()
        super.onClickCloseButton()
    }

    override fun unbindingView() {
        progressBar = null
        tvDescription = null
        groupConfirmActions = null
    }

    override fun stop() {}
}
