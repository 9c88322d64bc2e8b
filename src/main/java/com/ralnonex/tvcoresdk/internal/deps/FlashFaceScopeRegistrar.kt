/*
 * Checks that FlashFaceFragment is an Activity or Fragment subclass and throws
 * UnsupportedClassVersionError if not, then declares it as a scope in the global ServiceLocator
 * with ModuleDeclaration's factories.
 */
package com.ralnonex.tvcoresdk.internal.deps

import android.app.Activity
import androidx.fragment.app.Fragment
import com.ralnonex.tvcoresdk.external.selfie.flash.FlashFaceFragment

object FlashFaceScopeRegistrar {

    fun registerFlashFaceScope() {

        val scopeClass = FlashFaceFragment::class

        if (!Activity::class.java.isAssignableFrom(scopeClass.java) && !Fragment::class.java.isAssignableFrom(scopeClass.java)) {
            throw UnsupportedClassVersionError(scopeClass.toString())
        }

        ServiceLocator.getInstance().declareScope(scopeClass, ModuleDeclaration)
    }

}
