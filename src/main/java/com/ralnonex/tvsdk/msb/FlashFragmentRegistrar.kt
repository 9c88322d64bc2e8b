/*
 * Sets up the flash fragment's scope. It first checks that the scope class extends
 * FlashFaceFragment, then adds FlashFaceFragment to the scope's classes, and then binds
 * ClientService to ClientServiceProvider in the scope's locator.
 */
package com.ralnonex.tvsdk.msb

import com.ralnonex.tvcoresdk.external.selfie.flash.FlashFaceFragment
import com.ralnonex.tvcoresdk.internal.data.service.ClientService
import com.ralnonex.tvcoresdk.internal.deps.ScopeDefinition

internal object FlashFragmentRegistrar : (ScopeDefinition) -> Unit {
    fun registerFragment(scope: ScopeDefinition){
        // If the scope class is not a FlashFaceFragment subclass, require throws
        // IllegalArgumentException naming both classes, and nothing is added to the scope.
        require(FlashFaceFragment::class.java.isAssignableFrom(scope.getScopeClass().java)) { "${scope.getScopeClass().java.name} is not extended from ${FlashFaceFragment::class.java.name}" }
        scope.getScopeClasses().add(FlashFaceFragment::class)
        // Assigning into the map replaces any ClientService factory already in this locator.
        scope.locator.factories[ClientService::class] = ClientServiceProvider
    }

    override fun invoke(scope: ScopeDefinition) {
        registerFragment(scope)
    }
}
