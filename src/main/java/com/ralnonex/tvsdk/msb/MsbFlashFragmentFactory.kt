package com.ralnonex.tvsdk.msb

import androidx.fragment.app.Fragment
import com.ralnonex.tvcoresdk.external.TVSDKConfiguration.TVLivenessMode

internal object MsbFlashFragmentFactory : (TVLivenessMode) -> Fragment {
    /**
     * The only factory that passes the liveness mode on, through MsbFlashFragment's secondary
     * constructor.
     */
    override fun invoke(mode: TVLivenessMode): Fragment {
        return MsbFlashFragment(mode)
    }
}
