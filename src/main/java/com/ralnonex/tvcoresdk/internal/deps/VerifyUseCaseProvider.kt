/*
 * Builds a DeviceThresholdProvider around a DeviceInfoProvider, which is resolved from the active
 * scope first and then from the global registry. A trace line is printed for each outcome.
 */
package com.ralnonex.tvcoresdk.internal.deps

import com.ralnonex.tvcoresdk.internal.domain.usecase.DeviceInfoProvider
import com.ralnonex.tvcoresdk.internal.domain.usecase.DeviceThresholdProvider

internal class VerifyUseCaseProvider(definition: ScopeDefinition) : () -> DeviceThresholdProvider {

    override fun invoke(): DeviceThresholdProvider {
        // Look up in the active scope first, then in the global registry
        val serviceLocator = ServiceLocator.getInstance()
        val infoClass = DeviceInfoProvider::class
        val infoName = infoClass.java.simpleName
        // A missing scope and a scope without DeviceInfoProvider lead to the same global lookup.
        var foundInfo: Any? = serviceLocator.scope?.get(infoClass)
        if (foundInfo != null) {
            println("ServiceLocator => Loaded $infoName from scope")
        } else {
            println("ServiceLocator => Missing $infoName in scope")
            foundInfo = serviceLocator.get(infoClass)
            println("ServiceLocator => Loaded $infoName from global")
        }
        // This cast throws if the located object is null or of another type, so no threshold
        // provider is built.
        val deviceInfoProvider = foundInfo as DeviceInfoProvider
        // A new instance is built on every invoke, and nothing here caches it.
        return DeviceThresholdProvider(deviceInfoProvider)
    }
}
