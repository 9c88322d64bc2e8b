/*
 * Shows the ID check error screen with this module's own layout, taking the card image and API
 * errors from the factory.
 */
package com.ralnonex.tvsdk.msb

import android.graphics.Bitmap
import com.ralnonex.apisdk.data.TVApiError
import com.ralnonex.tvcoresdk.external.BaseIDDetectorErrorFragment
import com.ralnonex.tvsdk.R

class IDDetectorErrorFragment : BaseIDDetectorErrorFragment() {
    override val layoutResId: Int = R.layout.tv_msb_fragment_id_detector_error

    companion object {
        fun getInstance(bitmap: Bitmap?, errors: List<TVApiError>?) : IDDetectorErrorFragment {
            // Unlike the other factories here, errors and the bitmap are set directly as
            // properties rather than as arguments, and either may be null.
            val checkIDErrorFragment = IDDetectorErrorFragment()
            checkIDErrorFragment.errors = errors
            checkIDErrorFragment.idCardBitmap = bitmap

            return checkIDErrorFragment
        }
    }
}
