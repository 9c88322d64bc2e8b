package com.ralnonex.tvsdk.msb

import androidx.fragment.app.Fragment

internal object IdDetectorFragmentFactory : (Boolean) -> Fragment {

    /**
     * Forwards shouldAutoNext unchanged to IDDetectorFragment.getInstance.
     */
    override fun invoke(shouldAutoNext: Boolean): Fragment {
        return IDDetectorFragment.getInstance(shouldAutoNext)
    }
}
