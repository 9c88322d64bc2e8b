/*
 * Supplies the active-liveness screen: for every liveness mode it passes in, invoking this
 * function object returns a new FaceDetectorActiveFragment.
 */
package com.ralnonex.tvsdk.msb

import com.ralnonex.tvcoresdk.external.selfie.BaseFaceDetectorActiveFragment
import com.ralnonex.tvcoresdk.external.TVSDKConfiguration.TVLivenessMode

internal object ActiveFaceFragmentFactory : (TVLivenessMode) -> BaseFaceDetectorActiveFragment {
    override fun invoke(mode: TVLivenessMode): BaseFaceDetectorActiveFragment {
        return FaceDetectorActiveFragment()
    }
}
