/*
 * Gives internal code read-only access to the capture callback, the SDK configuration and the
 * initialization configuration supplied by the implementer.
 */
package com.ralnonex.tvcoresdk.internal.data.service

import com.ralnonex.tvcoresdk.external.TVCapturingCallbackInterface
import com.ralnonex.tvcoresdk.external.TVInitializeConfiguration
import com.ralnonex.tvcoresdk.external.TVSDKConfiguration

internal interface HostService {
    val capturingCallback: TVCapturingCallbackInterface
    val configs: TVSDKConfiguration
    val initConfigs: TVInitializeConfiguration
}
