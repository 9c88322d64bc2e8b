package com.ralnonex.tvsdk.msb

import com.ralnonex.tvcoresdk.external.selfie.flash.FlashFaceFragment
import com.ralnonex.tvcoresdk.external.TVSDKConfiguration.TVLivenessMode

internal object MsbFlashFragmentFactory : (TVLivenessMode) -> FlashFaceFragment {
    /**
     * The only factory that passes the liveness mode on, through MsbFlashFragment's secondary
     * constructor.
     */
    override fun invoke(mode: TVLivenessMode): FlashFaceFragment {
        return MsbFlashFragment(mode)
    }
}
