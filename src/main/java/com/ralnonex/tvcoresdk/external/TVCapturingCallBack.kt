/*
 * Gives default implementations: readIdCardImage returns no NFC params, and frame batches are
 * ignored.
 */
package com.ralnonex.tvcoresdk.external

abstract class TVCapturingCallBack : TVCapturingCallbackInterface {
    override fun readIdCardImage(image: TVImageClass): TVNfcParams? {
        return null
    }

    override fun onNewFrameBatch(frameBatch: FrameBatch) {
    }
}
