/*
 * Dependency-registration hook handed to the core SDK through
 * LocalClientConfigImpl.diRegistration. When invoked, it declares a scope for MsbFlashFragment on
 * the global ServiceLocator instance and passes FlashFragmentRegistrar as that scope's setup.
 */
package com.ralnonex.tvsdk.msb

import android.app.Activity
import androidx.fragment.app.Fragment
import com.ralnonex.tvcoresdk.internal.deps.ServiceLocator

internal object DiRegistrationAction : (ServiceLocator) -> Unit {
    override fun invoke(locator: ServiceLocator) {
        registerFlashFragment()
    }

    private fun registerFlashFragment() {
        val flashFragmentClass = MsbFlashFragment::class
        // Only activities and fragments can own a scope
        if (!Activity::class.java.isAssignableFrom(flashFragmentClass.java) &&
                !Fragment::class.java.isAssignableFrom(flashFragmentClass.java)) {
            // Thrown only if MsbFlashFragment is neither an Activity nor a Fragment subclass, so
            // registration stops before any scope is declared.
            throw UnsupportedClassVersionError(flashFragmentClass.toString())
        }
        ServiceLocator.getInstance().declareScope(flashFragmentClass, FlashFragmentRegistrar)
    }
}
