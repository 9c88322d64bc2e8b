/*
 * Customises the core active-liveness selfie screen by supplying this module's step-view helper
 * and confirmation screen, and by driving its own progress overlay. The overlay is looked up in
 * bindingView. Until then, or if the layout lacks it, the null-safe calls make showing and hiding
 * do nothing.
 */
package com.ralnonex.tvsdk.msb

import android.content.Context
import android.view.View
import com.ralnonex.tvcoresdk.external.SelfieImage
import com.ralnonex.tvcoresdk.external.selfie.BaseFaceConfirmationFragment
import com.ralnonex.tvcoresdk.external.selfie.BaseFaceDetectorActiveFragment
import com.ralnonex.tvcoresdk.external.selfie.BaseLivenessActiveModeUIHelper
import com.ralnonex.tvsdk.R
import java.util.ArrayList

class FaceDetectorActiveFragment : BaseFaceDetectorActiveFragment() {
    private var groupProgressBar: View? = null

    // liveness action codes to pick random steps from
    override val stepsToRandom = arrayListOf(7, 5, 6)

    override fun bindingView(view: View) {
        super.bindingView(view)
        groupProgressBar = view.findViewById(R.id.group_progress_bar)
    }

    override fun getActiveModeUIHelper(context: Context?, layoutGesture: View?): BaseLivenessActiveModeUIHelper =
        LivenessActiveModeUIHelper(context, layoutGesture)

    override fun changeCameraBackground(isError: Boolean) {
        // do nothing
    }

    override fun getFaceConfirmationFragment(selfieImages: ArrayList<SelfieImage>): BaseFaceConfirmationFragment =
        FaceConfirmationFragment.getInstance(selfieImages)

    override fun hideLoading() {
        // The change is posted to the fragment's handler and applied on a later pass. The runnable
        // reads groupProgressBar at that moment, not when it is posted.
        fragmentMainHandler.post {
            groupProgressBar?.visibility = View.GONE
        }
    }

    override fun showLoading(isForceShow: Boolean) {
        // isForceShow is ignored, so the overlay is shown either way.
        fragmentMainHandler.post {
            groupProgressBar?.visibility = View.VISIBLE
        }
    }
}
