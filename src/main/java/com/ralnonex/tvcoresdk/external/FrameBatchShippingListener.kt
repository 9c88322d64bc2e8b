package com.ralnonex.tvcoresdk.external

/**
 * Told when a batch of captured frames has been shipped (uploaded), so the screen can go on.
 */
interface FrameBatchShippingListener {
    fun onCompleted()
}
