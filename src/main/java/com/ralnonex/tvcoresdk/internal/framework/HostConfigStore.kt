/*
 * Holds the host app's callback and configuration objects as process-wide singleton state and
 * exposes them through the HostService interface. Each value is stored by its setter and returned
 * as is by the matching getter. The setters must run before any getter: reading a property whose
 * setter was never called throws UninitializedPropertyAccessException because the backing fields
 * are lateinit. A later setter call replaces the earlier value for all readers.
 */
package com.ralnonex.tvcoresdk.internal.framework

import com.ralnonex.tvcoresdk.external.TVCapturingCallbackInterface
import com.ralnonex.tvcoresdk.external.TVInitializeConfiguration
import com.ralnonex.tvcoresdk.external.TVSDKConfiguration
import com.ralnonex.tvcoresdk.internal.data.service.HostService

object HostConfigStore : HostService {
    private lateinit var hostCapturingCallback: TVCapturingCallbackInterface
    private lateinit var hostInitConfigs: TVInitializeConfiguration
    private lateinit var hostConfigs: TVSDKConfiguration
    fun setCapturingCallback(callback : TVCapturingCallbackInterface){
        hostCapturingCallback = callback
    }
    fun setInitConfigs(initConfigs : TVInitializeConfiguration){
        hostInitConfigs = initConfigs
    }
    fun setConfigs(configs : TVSDKConfiguration){
        hostConfigs = configs
    }
    override val capturingCallback: TVCapturingCallbackInterface get() {
        return hostCapturingCallback
    }

    override val configs: TVSDKConfiguration get() {
        return hostConfigs
    }

    override val initConfigs: TVInitializeConfiguration get() {
        return hostInitConfigs
    }
}
