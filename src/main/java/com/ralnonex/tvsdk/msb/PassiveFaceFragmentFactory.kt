package com.ralnonex.tvsdk.msb

import androidx.fragment.app.Fragment
import com.ralnonex.tvcoresdk.external.TVSDKConfiguration.TVLivenessMode

internal object PassiveFaceFragmentFactory : (TVLivenessMode) -> Fragment {
    /**
     * mode is not used, so every liveness mode gets the same passive fragment.
     */
    override fun invoke(mode: TVLivenessMode): Fragment {
        return FaceDetectorPassiveFragment()
    }
}
