/*
 * Assembles a VerificationRemoteSource from an ApiService, a LoggerManager and a LogInfo built
 * from fixed strings. Both dependencies go through the same two-step lookup: the active scope is
 * tried first, and the global registry is used only when the scope is absent or returns null. Each
 * branch prints a trace line, so the console shows where every dependency came from.
 */
package com.ralnonex.tvcoresdk.internal.deps

import com.ralnonex.apisdk.ApiService
import com.ralnonex.tvcoresdk.external.LoggerManager
import com.ralnonex.tvcoresdk.internal.data.sources.VerificationRemoteSource
import com.ralnonex.tvcoresdk.internal.domain.entity.LogInfo

internal class FlashDataSourceProvider(definition: ScopeDefinition) : () -> VerificationRemoteSource {

    override fun invoke(): VerificationRemoteSource {
        // Each dependency is looked up in the active scope first, then in the global registry
        val serviceLocator = ServiceLocator.getInstance()
        val serviceClass = ApiService::class
        val serviceName = serviceClass.java.simpleName
        // The safe call makes a missing scope behave exactly like a scope that lacks the entry.
        var foundService: Any? = serviceLocator.scope?.get(serviceClass)
        if (foundService != null) {
            println("ServiceLocator => Loaded $serviceName from scope")
        } else {
            println("ServiceLocator => Missing $serviceName in scope")
            foundService = serviceLocator.get(serviceClass)
            println("ServiceLocator => Loaded $serviceName from global")
        }
        // This cast throws if the located object is null or of another type, and the logger is
        // then never looked up.
        val service = foundService as ApiService

        val loggerLocator = ServiceLocator.getInstance()
        val loggerClass = LoggerManager::class
        val loggerName = loggerClass.java.simpleName
        var foundLogger: Any? = loggerLocator.scope?.get(loggerClass)
        if (foundLogger != null) {
            println("ServiceLocator => Loaded $loggerName from scope")
        } else {
            println("ServiceLocator => Missing $loggerName in scope")
            foundLogger = loggerLocator.get(loggerClass)
            println("ServiceLocator => Loaded $loggerName from global")
        }
        val logger = foundLogger as LoggerManager

        // Three fixed strings are passed in this order; the first is the same tag that
        // LivenessDetectorProvider passes to LivenessDetector.
        val logInfo = LogInfo(
            "selfie_flash",
            "api_verify_portrait_sanity_sync",
            "api_verify_face_liveness_sync"
        )
        // The argument order must match the VerificationRemoteSource constructor: service, logger,
        // then log info.
        return VerificationRemoteSource(
            service,
            logger,
            logInfo
        )
    }
}
