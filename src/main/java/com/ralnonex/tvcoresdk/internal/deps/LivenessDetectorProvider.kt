/*
 * Creates a LivenessDetector bound to a Context taken from the active scope, or from the global
 * registry when the scope lacks one. Each path is logged to standard output.
 */
package com.ralnonex.tvcoresdk.internal.deps

import android.content.Context
import com.ralnonex.tvcoresdk.internal.LivenessDetector

internal class LivenessDetectorProvider(definition: ScopeDefinition) : () -> LivenessDetector {

    override fun invoke(): LivenessDetector {
        // Look up in the active scope first, then in the global registry
        val serviceLocator = ServiceLocator.getInstance()
        val contextClass = Context::class
        val contextName = contextClass.java.simpleName
        var foundContext: Any? = serviceLocator.scope?.get(contextClass)
        if (foundContext != null) {
            println("ServiceLocator => Loaded $contextName from scope")
        } else {
            println("ServiceLocator => Missing $contextName in scope")
            foundContext = serviceLocator.get(contextClass)
            println("ServiceLocator => Loaded $contextName from global")
        }
        // This cast fails with an exception when the located object is null or not a Context.
        val context = foundContext as Context
        // The fixed second argument is the same tag that FlashDataSourceProvider puts first in its
        // LogInfo.
        return LivenessDetector(
            context,
            "selfie_flash"
        )
    }
}
