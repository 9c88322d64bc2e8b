/*
 * Wraps a ViewModel instance in a ViewModelFactory and returns it as a ViewModelProvider.Factory.
 * The instance is found in the active scope, or else in the global registry.
 */
package com.ralnonex.tvcoresdk.internal.deps

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.ralnonex.tvcoresdk.internal.base.ViewModelFactory

internal class ViewModelFactoryProvider(definition: ScopeDefinition) : () -> ViewModelProvider.Factory {

    override fun invoke(): ViewModelProvider.Factory {
        // Look up in the active scope first, then in the global registry
        val serviceLocator = ServiceLocator.getInstance()
        // The lookup key is the ViewModel base class, so only an entry registered under ViewModel
        // itself matches; FlashFaceViewModelProvider returns its result typed as ViewModel.
        val modelClass = ViewModel::class
        val modelName = modelClass.java.simpleName
        var foundModel: Any? = serviceLocator.scope?.get(modelClass)
        if (foundModel != null) {
            println("ServiceLocator => Loaded $modelName from scope")
        } else {
            println("ServiceLocator => Missing $modelName in scope")
            foundModel = serviceLocator.get(modelClass)
            println("ServiceLocator => Loaded $modelName from global")
        }
        // This cast throws on null or on a value that is not a ViewModel, before the factory is
        // created.
        val model = foundModel as ViewModel
        return ViewModelFactory(
            model
        )
    }
}
