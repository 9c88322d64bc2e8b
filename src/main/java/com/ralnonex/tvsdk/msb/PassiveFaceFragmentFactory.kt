package com.ralnonex.tvsdk.msb

import com.ralnonex.tvcoresdk.external.selfie.BaseFaceDetectorPassiveFragment
import com.ralnonex.tvcoresdk.external.TVSDKConfiguration.TVLivenessMode

internal object PassiveFaceFragmentFactory : (TVLivenessMode) -> BaseFaceDetectorPassiveFragment {
    /**
     * mode is not used, so every liveness mode gets the same passive fragment.
     */
    override fun invoke(mode: TVLivenessMode): BaseFaceDetectorPassiveFragment {
        return FaceDetectorPassiveFragment()
    }
}
