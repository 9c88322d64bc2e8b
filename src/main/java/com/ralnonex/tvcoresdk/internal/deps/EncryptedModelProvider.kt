/*
 * Creates a TFLiteClassifier for the "CloseEyesEncryptedModel" name and returns it as an
 * ImagePointEstimator, after resolving a Context through ServiceLocator. The Context comes from
 * the active scope when that scope holds one, and otherwise from the global registry. Each branch
 * prints a trace line.
 */
package com.ralnonex.tvcoresdk.internal.deps

import android.content.Context
import com.ralnonex.tvcoresdk.tflite.ImagePointEstimator
import com.ralnonex.tvcoresdk.tflite.TFLiteClassifier

internal class EncryptedModelProvider(definition: ScopeDefinition) : () -> ImagePointEstimator {

    override fun invoke(): ImagePointEstimator {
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
        // This cast throws if the lookup yields null or a value that is not a Context.
        val context = foundContext as Context
        // The remaining arguments are fixed positional values, and a new classifier is built on
        // every invoke.
        return TFLiteClassifier(
            context,
            "CloseEyesEncryptedModel",
            false,
            1,
            48
        )
    }
}
