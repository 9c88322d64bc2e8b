/*
 * Builds the ID-card capture screen by passing shouldAutoNext unchanged to
 * IDDetectorFragment.getInstance.
 */
package com.ralnonex.tvsdk.msb

import com.ralnonex.tvcoresdk.external.idcard.CoreIDDetectorFragment

internal object IdDetectorFragmentFactory : (Boolean) -> CoreIDDetectorFragment {

    override fun invoke(shouldAutoNext: Boolean): CoreIDDetectorFragment {
        return IDDetectorFragment.getInstance(shouldAutoNext)
    }
}
