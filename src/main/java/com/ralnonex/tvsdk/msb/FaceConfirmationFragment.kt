/*
 * Supplies the confirmation screen shown after selfie capture, built by a factory that packs the
 * captured images into the fragment's arguments.
 */
package com.ralnonex.tvsdk.msb

import androidx.core.os.bundleOf
import com.ralnonex.tvcoresdk.external.SelfieImage
import com.ralnonex.tvcoresdk.external.selfie.BaseFaceConfirmationFragment
import java.util.ArrayList

class FaceConfirmationFragment : BaseFaceConfirmationFragment() {

    companion object {
        fun getInstance(selfieImages: ArrayList<SelfieImage>): FaceConfirmationFragment {

            return FaceConfirmationFragment().apply {
                // The platform keeps arguments when it recreates the fragment, which values passed
                // through a constructor would not survive.
                arguments = bundleOf(
                    "KEY_SELFIE_IMAGES" to selfieImages
                )
            }
        }
    }
}
