/*
 * Wraps a HostService in a new FrameBatchSender on each call. The HostService is taken from the
 * active scope, or else from the global registry, and a line is printed naming the source that
 * supplied it.
 */
package com.ralnonex.tvcoresdk.internal.deps

import com.ralnonex.tvcoresdk.internal.data.service.HostService
import com.ralnonex.tvcoresdk.internal.data.sources.FrameBatchSender

internal class HostDataSourceProvider(definition: ScopeDefinition) : () -> FrameBatchSender {

    override fun invoke(): FrameBatchSender {
        // Look up in the active scope first, then in the global registry
        val serviceLocator = ServiceLocator.getInstance()
        val serviceClass = HostService::class
        val serviceName = serviceClass.java.simpleName
        // With no active scope, the safe call yields null, which takes the global branch just like
        // a missing entry.
        var foundService: Any? = serviceLocator.scope?.get(serviceClass)
        if (foundService != null) {
            println("ServiceLocator => Loaded $serviceName from scope")
        } else {
            println("ServiceLocator => Missing $serviceName in scope")
            foundService = serviceLocator.get(serviceClass)
            println("ServiceLocator => Loaded $serviceName from global")
        }
        // This cast throws if the located value is null or not a HostService, so no sender is
        // created.
        val service = foundService as HostService
        return FrameBatchSender(
            service
        )
    }
}
