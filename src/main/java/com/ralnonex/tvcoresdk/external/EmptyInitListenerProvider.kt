/*
 * Each invocation creates a new TVInitializeListener whose error and success handlers are empty,
 * so initialization outcomes are dropped.
 */
package com.ralnonex.tvcoresdk.external

internal object EmptyInitListenerProvider : () -> BaseTrustVisionSDK.TVInitializeListener {
    override fun invoke(): BaseTrustVisionSDK.TVInitializeListener =
        object : BaseTrustVisionSDK.TVInitializeListener {
            override fun onInitError(error: TVDetectionError) {
            }

            override fun onInitSuccess() {
            }
        }
}
