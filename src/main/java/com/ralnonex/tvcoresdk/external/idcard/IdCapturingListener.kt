/*
 * Forwards the end of frame batch shipping to the presenter's onFinishIDCapturing, posted through
 * the fragment's main handler.
 */
package com.ralnonex.tvcoresdk.external.idcard

import com.ralnonex.tvcoresdk.external.FrameBatchShippingListener

internal class IdCapturingListener(private val fragment: CoreIDDetectorFragment) :
    FrameBatchShippingListener {

    override fun onCompleted() {
        fragment.fragmentMainHandler.post { fragment.presenter.onFinishIDCapturing() }
    }

}
