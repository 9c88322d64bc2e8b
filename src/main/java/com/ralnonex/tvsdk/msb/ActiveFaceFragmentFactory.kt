package com.ralnonex.tvsdk.msb

import androidx.fragment.app.Fragment
import com.ralnonex.tvcoresdk.external.TVSDKConfiguration.TVLivenessMode

internal object ActiveFaceFragmentFactory : (TVLivenessMode) -> Fragment {
    /**
     * mode is not used, so every liveness mode gets the same active fragment.
     */
    override fun invoke(mode: TVLivenessMode): Fragment {
        return FaceDetectorActiveFragment()
    }
}
