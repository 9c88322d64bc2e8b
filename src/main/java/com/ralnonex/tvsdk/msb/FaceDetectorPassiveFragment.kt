/*
 * Customises the core passive-liveness selfie screen by routing its result to this module's
 * confirmation fragment and leaving the camera background unchanged on errors.
 */
package com.ralnonex.tvsdk.msb

import com.ralnonex.tvcoresdk.external.SelfieImage
import com.ralnonex.tvcoresdk.external.selfie.BaseFaceConfirmationFragment
import com.ralnonex.tvcoresdk.external.selfie.BaseFaceDetectorPassiveFragment
import java.util.ArrayList

class FaceDetectorPassiveFragment : BaseFaceDetectorPassiveFragment() {

    override fun changeCameraBackground(isError: Boolean) {
        // do nothing
    }

    override fun getFaceConfirmationFragment(selfieImages: ArrayList<SelfieImage>): BaseFaceConfirmationFragment =
        FaceConfirmationFragment.getInstance(selfieImages)
}
